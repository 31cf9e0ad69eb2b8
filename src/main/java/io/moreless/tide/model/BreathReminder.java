/*
 * Realm model with three private text fields, name, tag and detail, read and written through the
 * same-named pairs I, l and lI. The fields are declared in a different order from BreathNote, but
 * the accessor mapping is the same.
 */
package io.moreless.tide.model;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.io_moreless_tide_model_BreathReminderRealmProxyInterface;

public class BreathReminder extends RealmObject implements io_moreless_tide_model_BreathReminderRealmProxyInterface {
    public BreathReminder() {
        // Injects the Realm object context only for a proxy instance.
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

    private String tag;
    private String detail;
    private String name;
}
