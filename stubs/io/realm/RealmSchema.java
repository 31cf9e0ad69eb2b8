// Stand-in for Realm's io.realm.RealmSchema (Realm is a native engine and is not served here):
// the classes (tables) of a realm file, by name.
package io.realm;

import org.json.JSONObject;

public class RealmSchema {
    private final JSONObject tables;

    RealmSchema(JSONObject tables) {
        this.tables = tables;
    }

    /**
     * The class of that name, or null when the file has no such class.
     */
    public RealmObjectSchema get(String className) {
        return tables.has(className) ? new RealmObjectSchema(tables.optJSONArray(className)) : null;
    }
}
