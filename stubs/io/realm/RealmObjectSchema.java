// Stand-in for Realm's io.realm.RealmObjectSchema (Realm is a native engine and is not served
// here): one class of a realm file. A field added by a migration starts at Realm's default
// value (null, 0 or false) in every stored object.
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmObjectSchema {
    private final JSONArray rows;

    RealmObjectSchema(JSONArray rows) {
        this.rows = rows;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        Object initial = fieldType == String.class ? JSONObject.NULL
                : fieldType == boolean.class ? (Object) Boolean.FALSE : (Object) 0;
        try {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (!row.has(fieldName)) {
                    row.put(fieldName, initial);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
