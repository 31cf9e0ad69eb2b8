/*
 * Callback that returns the first target of the animator it receives to a fixed start:
 * TranslateYDpProperty set to the stored translationY, then alpha 0. createSlideUpIn passes 24,
 * matching the 24 dp start of its slide.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.view.View;

import io.moreless.tide2.animation2.TranslateYDpProperty;
import io.moreless.tide2.animation3.AnimatorExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResetAlphaAction extends Lambda implements Function1 {
    final float translationY;

    @Override
    public Object invoke(Object o) {
        resetAlpha((Animator) o);
        return Unit.INSTANCE;
    }

    public final void resetAlpha(Animator it) {
        Object firstTarget = AnimatorExtKt.firstTarget(it);
        // A null or non-View target becomes null, and the reset is skipped instead of throwing.
        View view = (View) (!(firstTarget instanceof View) ? null : firstTarget);
        if (view != null) {
            TranslateYDpProperty.INSTANCE.set(view, Float.valueOf(this.translationY));
            View.ALPHA.set(view, Float.valueOf(0.0f));
        }
    }

    ResetAlphaAction(float translationY) {
        super(1);
        this.translationY = translationY;
    }
}
