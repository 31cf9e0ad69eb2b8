/*
 * Creates untargeted alpha fades with optional start delays and reads the system animator duration
 * scale. The $default bridges fill masked arguments, giving 300 ms with no delay, and then call
 * the full methods. A delayed fade gets a listener that seeks it back to time 0; for an
 * ObjectAnimator with a target, this writes the start alpha again. createFadeInWithReset adds that
 * listener whatever the delay.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.View;

import io.moreless.tide2.util.AnimatorCallbacks;
import io.moreless.tide2.animation3.AnimatorExtKt;

import java.util.concurrent.TimeUnit;

public final class FadeAnimators {
    public static final FadeAnimators INSTANCE = new FadeAnimators();

    private FadeAnimators() {
    }

    /**
     * Reads the global animator_duration_scale setting and falls back to 1.0 when it is not set.
     */
    public final float getAnimatorDurationScale(ContentResolver contentResolver) {
        return Settings.Global.getFloat(contentResolver, "animator_duration_scale", 1.0f);
    }

    /**
     * Each mask bit replaces one argument: 1 sets duration to 300, 2 sets its unit to
     * milliseconds, 4 sets delay to 0, and 8 sets the delay unit to milliseconds. For example,
     * mask 10 keeps the given duration and delay and uses milliseconds for both. marker is
     * ignored.
     */
    public static /* synthetic */ ObjectAnimator createFadeIn$default(FadeAnimators fadeAnimators, long duration, TimeUnit durationUnit, long delay, TimeUnit delayUnit, int mask, Object marker) {
        return fadeAnimators.createFadeIn((mask & 1) != 0 ? 300 : duration, (mask & 2) != 0 ? TimeUnit.MILLISECONDS : durationUnit, (mask & 4) != 0 ? 0 : delay, (mask & 8) != 0 ? TimeUnit.MILLISECONDS : delayUnit);
    }

    public final ObjectAnimator createFadeIn(long duration, TimeUnit durationUnit, long delay, TimeUnit delayUnit) {
        ObjectAnimator fadeInOnly =
                (ObjectAnimator) AnimatorExtKt.withDuration(
                        ObjectAnimator.ofFloat(null, View.ALPHA, 0.0f, 1.0f),
                duration, durationUnit);
        // A zero or negative delay leaves the start delay untouched and adds no reset listener.
        if (delay > 0) {
            AnimatorExtKt.withStartDelay(fadeInOnly, delay, delayUnit);

            // a delayed fade resets its play time from a listener
            fadeInOnly.addListener((Animator.AnimatorListener) new AnimatorCallbacks(
                    null, null, null, null,
                    ResetPlayTimeOnFadeInEnd.INSTANCE,
                    null));
        }
        return fadeInOnly;
    }

    /**
     * Uses the same mask layout as createFadeIn$default; with no bits set, every passed argument
     * is used as given.
     */
    public static /* synthetic */ ObjectAnimator createFadeOut$default(FadeAnimators fadeAnimators, long duration, TimeUnit durationUnit, long delay, TimeUnit delayUnit, int mask, Object marker) {
        return fadeAnimators.createFadeOut((mask & 1) != 0 ? 300 : duration, (mask & 2) != 0 ? TimeUnit.MILLISECONDS : durationUnit, (mask & 4) != 0 ? 0 : delay, (mask & 8) != 0 ? TimeUnit.MILLISECONDS : delayUnit);
    }

    public final ObjectAnimator createFadeOut(long duration, TimeUnit durationUnit, long delay, TimeUnit delayUnit) {
        ObjectAnimator fadeOutOnly =
                (ObjectAnimator) AnimatorExtKt.withDuration(
                        ObjectAnimator.ofFloat(null, View.ALPHA, 1.0f, 0.0f),
                        duration, durationUnit);
        // Only a positive delay adds the delay and the listener; seeking this animator to time 0
        // restores alpha 1 on its target.
        if (delay > 0) {
            AnimatorExtKt.withStartDelay(fadeOutOnly, delay, delayUnit);

            // a delayed fade resets its play time from a listener
            fadeOutOnly.addListener((Animator.AnimatorListener) new AnimatorCallbacks(
                    null, null, null, null,
                    ResetPlayTimeOnFadeOutEnd.INSTANCE,
                    null));
        }
        return fadeOutOnly;
    }

    /**
     * Unlike createFadeIn, this applies the delay and the reset listener even when the delay is 0
     * or negative.
     */
    public final ObjectAnimator createFadeInWithReset(long duration, TimeUnit durationUnit, long delay, TimeUnit delayUnit) {
        ObjectAnimator fadeInOnly =
                (ObjectAnimator) AnimatorExtKt.withStartDelay(
                        AnimatorExtKt.withDuration(
                                ObjectAnimator.ofFloat(null, View.ALPHA, 0.0f, 1.0f),
                        duration, durationUnit), delay, delayUnit);

        fadeInOnly.addListener((Animator.AnimatorListener) new AnimatorCallbacks(
                null, null, null, null,
                ResetPlayTimeAfterFadeIn.INSTANCE,
                null));

        return fadeInOnly;
    }
}
