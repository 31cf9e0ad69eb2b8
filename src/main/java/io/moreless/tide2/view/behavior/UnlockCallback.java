package io.moreless.tide2.view.behavior;

import lI.lIIII;
import lI.lll.I.I_2;
import lI.lll.I.l_2;
import lI.lll.l.llIl;

/**
 * Adapter passed to SettleRunnable by unlock. It ignores the settled state and runs callback when
 * one is present.
 */
final class UnlockCallback extends llIl implements l_2 {

    final I_2 callback;

    public final void invokeCallback(int state) {
        I_2 callback = this.callback;
        if (callback != null) {
            callback.t_();
        }
    }

    @Override
    public Object I(Object state) {
        this.invokeCallback(((Number) state).intValue());
        return lIIII.I;
    }


    UnlockCallback(I_2 callback) {
        super(1);
        this.callback = callback;
    }
}
