// Stand-in for Realm's io.realm.RealmQuery (Realm is a native engine and is not served here):
// conditions on Realm field names, joined by AND unless or() stands between two of them.
package io.realm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps conditions in OR-ed groups of AND-ed tests over the JSON rows of one class and, in
 * findAll, builds an instance per matching row by setting its fields through reflection.
 */
public class RealmQuery<E> {
    private final Class<E> clazz;
    private final Map<String, String> fields;
    private final JSONArray rows;
    /**
     * Alternatives joined by or(); each holds conditions joined by AND.
     */
    private final List<List<Condition>> groups = new ArrayList<>();

    RealmQuery(Class<E> clazz, Map<String, String> fields, JSONArray rows) {
        this.clazz = clazz;
        this.fields = fields;
        this.rows = rows;
        groups.add(new ArrayList<Condition>());
    }

    private interface Condition {
        boolean test(JSONObject row);
    }

    private RealmQuery<E> add(final String fieldName, Condition condition) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found");
        }
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    public RealmQuery<E> isNull(final String fieldName) {
        return add(fieldName, row -> row.isNull(fieldName));
    }

    public RealmQuery<E> isEmpty(final String fieldName) {
        return add(fieldName, row -> !row.isNull(fieldName) && row.optString(fieldName).isEmpty());
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (matches(row)) {
                results.add(toObject(row));
            }
        }
        return results;
    }

    private boolean matches(JSONObject row) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                all &= condition.test(row);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * The objects are new unmanaged instances holding copied values, whereas Realm's findAll gives
     * managed objects bound to the open realm.
     */
    private E toObject(JSONObject row) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, String> column : fields.entrySet()) {
                if (row.isNull(column.getKey())) {
                    continue;
                }
                Field field = clazz.getDeclaredField(column.getValue());
                field.setAccessible(true);
                Class<?> type = field.getType();
                Object value = row.get(column.getKey());
                if (type == String.class) {
                    field.set(object, String.valueOf(value));
                } else if (type == double.class) {
                    field.setDouble(object, ((Number) value).doubleValue());
                } else if (type == long.class) {
                    field.setLong(object, ((Number) value).longValue());
                } else if (type == int.class) {
                    field.setInt(object, ((Number) value).intValue());
                } else {
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
