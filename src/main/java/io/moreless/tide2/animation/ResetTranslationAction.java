/*
 * Callback that restores createTranslateFade's start values on the first target of the animator it
 * receives: a relative Y offset of -0.4 and alpha 0. The reset is skipped when that target is null
 * or not a View, so an animator without a target ends without error.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.view.View;

import io.moreless.tide2.animation2.TranslateYRelativeProperty;
import io.moreless.tide2.animation3.AnimatorExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResetTranslationAction extends Lambda implements Function1 {
    public static final ResetTranslationAction INSTANCE = new ResetTranslationAction();

    @Override
    public Object invoke(Object o) {
        resetTranslation((Animator) o);
        return Unit.INSTANCE;
    }

    public final void resetTranslation(Animator it) {
        Object firstTarget = AnimatorExtKt.firstTarget(it);
        View view = (View) (!(firstTarget instanceof View) ? null : firstTarget);
        if (view != null) {
            TranslateYRelativeProperty.INSTANCE.set(view, Float.valueOf(-0.4f));
            View.ALPHA.set(view, Float.valueOf(0.0f));
        }
    }

    ResetTranslationAction() {
        super(1);
    }
}
