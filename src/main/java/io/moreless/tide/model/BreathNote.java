package io.moreless.tide.model;

import io.realm.internal.llIl;
import io.realm.lIlIlI;
import io.realm.lllII;

public class BreathNote extends lllII implements lIlIlI {
    public BreathNote() {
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

    private String name;
    private String tag;
    private String detail;
}
