package io.moreless.tide.model;

import io.realm.internal.llIl;
import io.realm.lIllII;
import io.realm.lllII;

/**
 * The same shape as BreathNote: the I, l and lI overloads set and read name, tag and detail.
 */
public class BreathReminder extends lllII implements lIllII {
    public BreathReminder() {
        if (this instanceof llIl) {
            ((llIl) (this)).v_();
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
