/*
 * Callback bound to a button and an int. It passes true to ViewKt.setVisibilityIf, sets alpha to
 * 0, shows the int as decimal text (7 gives "7") and sets ScaleXYProperty to 1. In
 * createButtonFadeIn, this undoes the fade-out and the 1.4 scale before a replay.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.view.View;

import io.moreless.tide2.animation2.ScaleXYProperty;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.view.TideButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ShowTextAction extends Lambda implements Function1 {
    final TideButton button;
    final int value;

    @Override
    public Object invoke(Object o) {
        onShow((Animator) o);
        return Unit.INSTANCE;
    }

    public final void onShow(Animator it) {
        ViewKt.setVisibilityIf((View) this.button, true);
        this.button.setAlpha(0.0f);
        this.button.setText((CharSequence) String.valueOf(this.value));
        ScaleXYProperty.INSTANCE.setScaleXY((View) this.button, 1.0f);
    }

    ShowTextAction(TideButton tideButton, int value) {
        super(1);
        this.button = tideButton;
        this.value = value;
    }
}
