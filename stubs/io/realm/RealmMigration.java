// Stand-in for Realm's io.realm.RealmMigration (Realm is a native engine and is not served here):
// the schema step Realm.getInstance runs when a file is older than its configuration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
