/*
 * Callback bound to one AnimatorSet. Whatever animator it is handed, it reads that set's first
 * target and sets alpha to 0 and translationY to 0 pixels, which is the start state of the
 * PulseAnimations sequence. Nothing happens when that target is missing or not a View.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import io.moreless.tide2.animation3.AnimatorExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResetViewAction extends Lambda implements Function1 {
    final AnimatorSet set;

    @Override
    public Object invoke(Object o) {
        resetView((Animator) o);
        return Unit.INSTANCE;
    }

    public final void resetView(Animator it) {
        Object firstTarget = AnimatorExtKt.firstTarget((Animator) this.set);
        View view = (View) (!(firstTarget instanceof View) ? null : firstTarget);
        if (view != null) {
            view.setAlpha(0.0f);
            view.setTranslationY(0.0f);
        }
    }

    ResetViewAction(AnimatorSet animatorSet) {
        super(1);
        this.set = animatorSet;
    }
}
