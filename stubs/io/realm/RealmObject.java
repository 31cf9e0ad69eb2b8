// Stand-in for Realm's io.realm.RealmObject, the base class of Realm model classes (Realm is a
// native engine and is not served here).
package io.realm;

public abstract class RealmObject {
}
