/*
 * Builds one repeating untargeted sequence: fade in, move on TranslateYDpProperty, fade out, then
 * pause. A ResetViewAction bound to the same set puts the set's first target back to alpha 0 and
 * zero translation.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import io.moreless.tide2.animation2.TranslateYDpProperty;
import io.moreless.tide2.animation3.AnimatorExtKt;

public final class PulseAnimations {
    public static final PulseAnimations INSTANCE = new PulseAnimations();

    private PulseAnimations() {
    }

    public final Animator createPulseSequence() {

        final AnimatorSet set = new AnimatorSet();
        // The steps run back to back. First a 500 ms linear fade-in, then a 1500 ms move from 0 to
        // 64 dp with the default interpolator, then a 500 ms linear fade-out. Last comes a
        // targetless 500 ms ValueAnimator that writes no view property and so only adds time. One
        // pass lasts 3000 ms.
        set.playSequentially(
                AnimatorExtKt.withInterpolator(
                        ObjectAnimator.ofFloat(null, View.ALPHA, 0.0f, 1.0f),
                        new LinearInterpolator()
                ).setDuration(500),

                ObjectAnimator.ofFloat(null, TranslateYDpProperty.INSTANCE, 0.0f, 64.0f)
                        .setDuration(1500),

                AnimatorExtKt.withInterpolator(
                        ObjectAnimator.ofFloat(null, View.ALPHA, 1.0f, 0.0f),
                        new LinearInterpolator()
                ).setDuration(500),
                ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500));

        Animator animator = set;
        AnimatorExtKt.withListeners$default(animator,
                null, null, null, null,
                new ResetViewAction(set), null, 47, null);
        // Mask 1 means the passed 0 is ignored and repeat's own default is used.
        AnimatorExtKt.repeat$default(animator, 0, 1, null);
        return animator;
    }
}
