// Stand-in for Realm's io.realm.RealmResults (Realm is a native engine and is not served here):
// the objects a query found, read once when findAll ran.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {
    }
}
