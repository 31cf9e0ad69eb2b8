/*
 * Callback that puts the first target of the animator it receives back at the start of
 * createBounceIn's slide: TranslateYDpProperty set to 60 dp and alpha set to 0. Scale is not
 * written. The reset is skipped when the target is null or not a View.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.view.View;

import io.moreless.tide2.animation2.TranslateYDpProperty;
import io.moreless.tide2.animation3.AnimatorExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResetScaleAction extends Lambda implements Function1 {
    public static final ResetScaleAction INSTANCE = new ResetScaleAction();

    @Override
    public Object invoke(Object o) {
        resetScale((Animator) o);
        return Unit.INSTANCE;
    }

    public final void resetScale(Animator it) {
        Object firstTarget = AnimatorExtKt.firstTarget(it);
        View view = (View) (!(firstTarget instanceof View) ? null : firstTarget);
        if (view != null) {
            TranslateYDpProperty.INSTANCE.set(view, Float.valueOf(60.0f));
            View.ALPHA.set(view, Float.valueOf(0.0f));
        }
    }

    ResetScaleAction() {
        super(1);
    }
}
