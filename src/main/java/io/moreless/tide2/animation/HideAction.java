/*
 * Function1 callback bound to one button. Invoking it with an animator passes the button and false
 * to ViewKt.setVisibilityIf, then returns Unit as Function1 requires. The argument must be an
 * Animator or the cast throws, although the argument is otherwise unused.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.view.View;

import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.view.TideButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HideAction extends Lambda implements Function1 {
    final TideButton button;

    @Override
    public Object invoke(Object o) {
        onHide((Animator) o);
        return Unit.INSTANCE;
    }

    public final void onHide(Animator it) {
        ViewKt.setVisibilityIf((View) this.button, false);
    }

    HideAction(TideButton tideButton) {
        super(1);
        this.button = tideButton;
    }
}
