/*
 * Realm model with three private text fields, name, tag and detail, each read and written through
 * a same-named accessor pair: I, l and lI.
 */
package io.moreless.tide.model;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.io_moreless_tide_model_BreathNoteRealmProxyInterface;

public class BreathNote extends RealmObject implements io_moreless_tide_model_BreathNoteRealmProxyInterface {
    public BreathNote() {
        // The Realm object context is injected only when this instance is a RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) (this)).realm$injectObjectContext();
        }
    }

    // Field accessors required by the Realm proxy interface.
    @Override
    public String I() {
        return name;
    }

    @Override
    public void I(String s) {
        name = s;
    }

    @Override
    public String l() {
        return tag;
    }

    @Override
    public void l(String s) {
        tag = s;
    }

    @Override
    public String lI() {
        return detail;
    }

    @Override
    public void lI(String s) {
        detail = s;
    }

    private String name;
    private String tag;
    private String detail;
}
