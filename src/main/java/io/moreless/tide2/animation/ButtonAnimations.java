/*
 * Builds view animations, mostly created with a null target, and maps a pair of scheduler phases
 * to an integer code. Callers must attach a view before starting these animators, because the
 * reset lambdas read that view back through AnimatorExtKt.firstTarget. Each builder pairs its
 * motion with a callback that writes the animated properties back to their start values, so the
 * same animator can be replayed.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import io.moreless.tide.core.PhaseScheduler;
import io.moreless.tide2.animation2.ScaleXYProperty;
import io.moreless.tide2.animation2.TranslateYDpProperty;
import io.moreless.tide2.animation3.AnimatorExtKt;
import io.moreless.tide2.animation3.AnimatorSetsKt;
import io.moreless.tide2.view.TideButton;

import java.util.concurrent.TimeUnit;

public final class ButtonAnimations {
    public static final ButtonAnimations INSTANCE = new ButtonAnimations();

    private ButtonAnimations() {
    }

    /**
     * Plays a 300 ms fade-in after a 250 ms delay, then fades out while scaling from 1 to 1.4 over
     * 1000 ms. Under the Kotlin default mask 45, only the second and fifth callback slots are
     * supplied: HideAction and ShowTextAction. ShowTextAction sets alpha back to 0 and scale back
     * to 1, and writes value as the button text.
     */
    public final Animator createButtonFadeIn(final TideButton target, final int value) {
        Animator sequence = AnimatorSetsKt.sequentially(
                AnimatorExtKt.withStartDelay(
                        AnimatorExtKt.withDuration(ObjectAnimator.ofFloat(target, View.ALPHA, 0.0f, 1.0f),
                                300, TimeUnit.MILLISECONDS),
                        250, TimeUnit.MILLISECONDS),
                AnimatorExtKt.withDuration(
                        AnimatorSetsKt.together(
                                ObjectAnimator.ofFloat(target, View.ALPHA, 1.0f, 0.0f),
                                ObjectAnimator.ofFloat(target, ScaleXYProperty.INSTANCE, 1.0f, 1.4f)),
                        1000, TimeUnit.MILLISECONDS));
        return AnimatorExtKt.withListeners$default(sequence, null, new HideAction(target), null,
                null, new ShowTextAction(target, value), null, 45, null);
    }

    /**
     * Slides from 24 dp to 0 while fading in, both over 400 ms after a 600 ms delay, so both end
     * together at 1000 ms. The casts throw unless the helpers return the ObjectAnimator they were
     * given. ResetAlphaAction(24f) restores the 24 dp offset and alpha 0.
     */
    public final Animator createSlideUpIn() {
        ObjectAnimator translateUp = (ObjectAnimator) AnimatorExtKt.withStartDelay(
                AnimatorExtKt.withDuration(
                        ObjectAnimator.ofFloat(null, TranslateYDpProperty.INSTANCE, 24.0f, 0.0f),
                        400, TimeUnit.MILLISECONDS),
                600, TimeUnit.MILLISECONDS);
        ObjectAnimator fadeIn = (ObjectAnimator) AnimatorExtKt.withStartDelay(
                AnimatorExtKt.withDuration(
                        ObjectAnimator.ofFloat(null, View.ALPHA, 0.0f, 1.0f),
                        400, TimeUnit.MILLISECONDS),
                600, TimeUnit.MILLISECONDS);
        Animator together = AnimatorSetsKt.together(translateUp, fadeIn);
        return AnimatorExtKt.withListeners$default(together, null, null, null,
                null, new ResetAlphaAction(24.0f), null, 47, null);
    }

    /**
     * The 60 dp slide runs from 400 ms to 1000 ms, while scale and alpha grow from 0 to 1 during
     * the first 800 ms. Mask 47 supplies only the fifth callback slot, ResetScaleAction.
     */
    public final Animator createBounceIn() {
        ObjectAnimator translateUp = (ObjectAnimator) AnimatorExtKt.withStartDelay(
                AnimatorExtKt.withDuration(
                        ObjectAnimator.ofFloat(null, TranslateYDpProperty.INSTANCE, 60.0f, 0.0f),
                        600, TimeUnit.MILLISECONDS),
                400, TimeUnit.MILLISECONDS);
        ObjectAnimator scaleXY = (ObjectAnimator) AnimatorExtKt.withDuration(
                ObjectAnimator.ofFloat(null, ScaleXYProperty.INSTANCE, 0.0f, 1.0f),
                800, TimeUnit.MILLISECONDS);
        ObjectAnimator fadeIn = (ObjectAnimator) AnimatorExtKt.withDuration(
                ObjectAnimator.ofFloat(null, View.ALPHA, 0.0f, 1.0f),
                800, TimeUnit.MILLISECONDS);
        Animator together = AnimatorSetsKt.together(translateUp, scaleXY, fadeIn);
        return AnimatorExtKt.withListeners$default(together, null, null, null,
                null, ResetScaleAction.INSTANCE, null, 47, null);
    }

    /**
     * Returns 2 when both phases are IDLE, 4 when entering FINALE from another phase, 5 when going
     * to IDLE from a non-IDLE phase, and 3 when leaving IDLE for a phase other than FINALE.
     * Everything else returns 0, for example FINALE to FINALE.
     */
    public final int getTransitionCode(PhaseScheduler.Phase state, PhaseScheduler.Phase oldState) {
        if (state != PhaseScheduler.Phase.IDLE || oldState != PhaseScheduler.Phase.IDLE) {
            if (state == PhaseScheduler.Phase.FINALE && oldState != PhaseScheduler.Phase.FINALE) {
                return 4;
            }
            // Reached with at most one phase IDLE. State IDLE with a non-IDLE oldState gives 5,
            // and two non-IDLE phases give 0.
            if (state == PhaseScheduler.Phase.IDLE || oldState != PhaseScheduler.Phase.IDLE) {
                return (state != PhaseScheduler.Phase.IDLE || oldState == PhaseScheduler.Phase.IDLE) ? 0 : 5;
            }
            // Here oldState is IDLE and state is neither IDLE nor FINALE, because FINALE was
            // caught above.
            return 3;
        }
        return 2;
    }

    /**
     * Fades in over 300 ms and slides from 30 dp to 0 over 600 ms, both after a 1000 ms delay.
     * Mask 10 defaults only the two time units to milliseconds, and the positive delay also gives
     * the fade its play-time reset listener.
     */
    public final Animator createDelayedTranslateUp() {
        return AnimatorSetsKt.together(
                FadeAnimators.createFadeIn$default(FadeAnimators.INSTANCE,
                300, (TimeUnit) null, 1000, (TimeUnit) null, 10, (Object) null),
                AnimatorExtKt.withStartDelay(
                            AnimatorExtKt.withDuration(
                                    ObjectAnimator.ofFloat(null, TranslateYDpProperty.INSTANCE, 30.0f, 0.0f),
                                    600, TimeUnit.MILLISECONDS),
                                    1000, TimeUnit.MILLISECONDS));
    }
}
