/*
 * Builds untargeted animators that move views by a relative translation. createTranslateFade pairs
 * a vertical slide with a fade-in and a listener that restores both start values. The two other
 * methods animate only the relative X translation, between 0 and 1, over 350 ms.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.moreless.tide2.animation2.TranslateXRelativeProperty;
import io.moreless.tide2.animation2.TranslateYRelativeProperty;
import io.moreless.tide2.animation3.AnimatorExtKt;
import io.moreless.tide2.animation3.AnimatorSetsKt;

import java.util.concurrent.TimeUnit;

public final class PropertyAnimations {
    public static final PropertyAnimations INSTANCE = new PropertyAnimations();

    private PropertyAnimations() {
    }

    /**
     * Slides from a relative Y offset of -0.4 to 0 while fading from 0 to 1.
     * AnimatorSet.setDuration(300) gives both children 300 ms, and the accelerate-decelerate
     * interpolator eases them.
     */
    public final AnimatorSet createTranslateFade() {
        AnimatorSet set = AnimatorSetsKt.together(
                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, -0.4f, 0.0f),
                ObjectAnimator.ofFloat(null, View.ALPHA, 0.0f, 1.0f))
                .setDuration(300);

        Animator animator = AnimatorExtKt.withListeners$default(
                AnimatorExtKt.withInterpolator(set, new AccelerateDecelerateInterpolator()),
                null, null, null, null,
                ResetTranslationAction.INSTANCE, null,
                47, null);

        // The cast throws unless withListeners$default returns an AnimatorSet. Mask 47 supplies
        // only the fifth callback slot, ResetTranslationAction.
        return (AnimatorSet) animator;
    }

    /**
     * Animates TranslateXRelativeProperty from 1 to 0 over 350 ms; alpha is not animated.
     */
    public final Animator createFadeOutOnly() {
        Animator animator = AnimatorExtKt.withDuration(
                ObjectAnimator.ofFloat(null, TranslateXRelativeProperty.INSTANCE, 1.0f, 0.0f),
                350, TimeUnit.MILLISECONDS);
        return animator;
    }

    /**
     * Animates TranslateXRelativeProperty from 0 to 1 over 350 ms; alpha is not animated.
     */
    public final Animator createFadeInOnly() {
        Animator animator = AnimatorExtKt.withDuration(
                ObjectAnimator.ofFloat(null, TranslateXRelativeProperty.INSTANCE, 0.0f, 1.0f),
                350, TimeUnit.MILLISECONDS);
        return animator;
    }
}
