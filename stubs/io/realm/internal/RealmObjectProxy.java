// Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of the generated proxy
// classes (Realm is a native engine and is not served here).
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
