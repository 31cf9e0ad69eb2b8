// Stand-in for Realm's io.realm.DynamicRealm (Realm is a native engine and is not served here):
// the untyped view of a realm file that a RealmMigration is handed.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
