/*
 * Adapts an optional no-argument callback to the one-argument onSettled form that SettleRunnable
 * takes. ScreenLockBehavior.unlock passes it. The settled state is unboxed but ignored, and the
 * callback runs only if non-null.
 */
package io.moreless.tide2.view.behavior;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UnlockCallback extends Lambda implements Function1 {

    final Function0 callback;

    public final void invokeCallback(int state) {
        Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public Object invoke(Object state) {
        this.invokeCallback(((Number) state).intValue());
        return Unit.INSTANCE;
    }


    UnlockCallback(Function0 callback) {
        super(1);
        this.callback = callback;
    }
}
