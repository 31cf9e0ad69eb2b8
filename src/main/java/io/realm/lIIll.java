package io.realm;

import io.realm.internal.ObserverPairList;
import io.realm.internal.OsObject;
import io.realm.internal.PendingRow;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.UncheckedRow;

import java.util.List;

/**
 * Holds the realm, row and listener state that a proxy object works with.
 *
 * @param <E> model class to which this state corresponds.
 */
public final class lIIll<E extends RealmModel> implements PendingRow.FrontEnd {

    /**
     * A single stateless callback shared by all instances.
     */
    private static I_2 lIII = new I_2();

    private BaseRealm lII;

    private Row lI;
    private List<String> llI;

    /**
     * Set from the context's accept-default-value flag. While construction is running, setters
     * drop their writes when this is false.
     */
    private boolean lIl;

    // Stays set until the proxy constructor has finished.
    private boolean l = true;

    private OsObject ll;
    private E I;
    private ObserverPairList<OsObject.ObjectObserverPair> lll = new ObserverPairList<>();

    public lIIll() {
    }

    public lIIll(E model) {
        this.I = model;
    }

    public BaseRealm I() {
        return lII;
    }

    public void I(BaseRealm realm) {
        this.lII = realm;
    }

    public Row l() {
        return lI;
    }

    public void I(Row row) {
        this.lI = row;
    }

    public boolean lI() {
        return lIl;
    }

    public void I(boolean loaded) {
        this.lIl = loaded;
    }

    public List<String> ll() {
        return llI;
    }

    public void I(List<String> excludeFields) {
        this.llI = excludeFields;
    }

    public boolean lII() {
        return l;
    }

    /**
     * Ends the construction phase and drops the exclude list.
     */
    public void lIl() {
        this.l = false;
        this.llI = null;
    }

    // Hands the model to every pending observer pair.
    private void llI() {
        lll.foreach(lIII);
    }

    // Moves the pending observer pairs to an OsObject once the shared realm is open and the row is attached.
    private void lll() {
        // Does nothing until the shared realm is open and the row is attached, so pending pairs
        // wait in lll until then.
        if (lII.sharedRealm == null || lII.sharedRealm.isClosed() || !lI.isAttached()) {
            return;
        }

        // Happens only once. After the hand-over lll is null, and the OsObject holds the observer
        // pairs.
        if (ll == null) {
            ll = new OsObject(lII.sharedRealm, (UncheckedRow) lI);
            ll.setObserverPairs(lll);
            lll = null;
        }
    }

    @Override
    public void onQueryFinished(Row row) {
        this.lI = row;
        llI();
        if (row.isAttached()) {
            lll();
        }
    }

    /**
     * Throws IllegalArgumentException unless object is valid, managed, and held by the same realm
     * instance as this state. The check compares references, not paths.
     */
    public void I(RealmModel object) {
        if (!RealmObject.isValid(object) || !RealmObject.isManaged(object)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) object).realmGet$proxyState().I() != I()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
    }

    private static class I_2 implements ObserverPairList.Callback<OsObject.ObjectObserverPair> {
        @Override
        public void onCalled(OsObject.ObjectObserverPair pair, Object observer) {
            pair.onChange((RealmModel) observer, null);
        }
    }
}
