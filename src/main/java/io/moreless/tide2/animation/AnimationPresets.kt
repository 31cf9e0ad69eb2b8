/*
 * Builds ready-made property animations for Views, returning a new Animator from each factory
 * call; the ones built here bind no target, so callers must set one (for example with setTarget)
 * before starting. Most presets pair alpha with a shift through TranslateYRelativeProperty or
 * TranslateXRelativeProperty, using AnimatorSet to play the parts together or in order. Several
 * end listeners put the target back to its start values so the animator can be replayed. Timing
 * comes from the delay constants below or fixed millisecond values, and two presets repeat forever
 * until the caller stops them. getTransitionCode maps a pair of SleepPhase values to a small
 * integer.
 */
package io.moreless.tide2.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import io.moreless.tide.session.SleepPhase
import io.moreless.tide2.R
import io.moreless.tide2.animation2.TranslateXRelativeProperty
import io.moreless.tide2.animation2.TranslateYDpProperty
import io.moreless.tide2.animation2.TranslateYRelativeProperty
import io.moreless.tide2.animation3.AnimatorExtKt.firstTarget
import io.moreless.tide2.animation3.AnimatorExtKt.rewind
import io.moreless.tide2.animation3.AnimatorExtKt.repeat
import io.moreless.tide2.animation3.AnimatorSetsKt.together
import io.moreless.tide2.animation3.AnimatorExtKt.withDuration
import io.moreless.tide2.animation3.AnimatorExtKt.withInterpolator
import io.moreless.tide2.animation3.AnimatorExtKt.withListeners
import io.moreless.tide2.animation3.AnimatorExtKt.withStartDelay
import io.moreless.tide2.util.AnimatorCallbacks
import java.util.concurrent.TimeUnit

object AnimationPresets {

    private val SHORT_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1)

    private val FADE_IN_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2)
    /**
     * Twice the 1000 ms short delay, so 2000 ms, the same as FADE_IN_DELAY_MILLIS.
     */
    private val LONG_DELAY_MILLIS = SHORT_DELAY_MILLIS * 2

    /**
     * Readable from outside but writable only inside this object; within the code shown both stay
     * at 500.
     */
    var fadeDurationMillis = 500L
        private set

    var pulseDurationMillis = 500L
        private set

    fun getLongDelayMillis(): Long {
        return LONG_DELAY_MILLIS
    }

    fun createFadeOutThenIn(): AnimatorSet {

        val set = AnimatorSet()
        val fadeOut = ObjectAnimator.ofFloat<View>(null, View.ALPHA, 1f, 0f)
                .setDuration(300)
        // Runs on fadeOut start; if firstTarget of that animator is a Toolbar, its navigation icon
        // is cleared, and any other target is left alone.
        fadeOut.addListener(AnimatorCallbacks(
                startAction = onStart@{ (firstTarget(it) as? Toolbar)?.navigationIcon = null }))
        val fadeIn = ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0f, 1f).setDuration(300)
        // The delay is measured from the end of fadeOut: 2000 − 300 = 1700 ms, so in sequence
        // fadeIn starts 2000 ms after the set starts and ends at 2300 ms.
        withStartDelay(fadeIn, FADE_IN_DELAY_MILLIS - fadeOut.duration,
                TimeUnit.MILLISECONDS)
        set.playSequentially(fadeOut, fadeIn)

        return set

    }

    fun createFadeOutThenInShort(): AnimatorSet {

        val set = AnimatorSet()
        val fadeOut = ObjectAnimator.ofFloat<View>(null, View.ALPHA, 1f, 0f)
                .setDuration(300)
        fadeOut.addListener(AnimatorCallbacks(
                startAction = onStart@{ (firstTarget(it) as? Toolbar)?.setNavigationIcon(R.drawable.ic_action_toolbar_close) }))
        val fadeIn = ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0f, 1f).setDuration(300)
        // 1000 − 300 = 700 ms, so fadeIn begins 1000 ms after the set starts.
        withStartDelay(fadeIn, SHORT_DELAY_MILLIS - fadeOut.duration,
                TimeUnit.MILLISECONDS)

        set.playSequentially(fadeOut, fadeIn)

        return set

    }

    fun createFadeAndShift(): AnimatorSet {

        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 0.2f, 0f))
        // After the fade-in ends, alpha is forced back to 0, so the view is hidden again. The
        // target must be a View, or the cast throws.
        set.addListener(AnimatorCallbacks(
                endAction = onFinish@{ (firstTarget(it) as View).alpha = 0f }))
        // On an AnimatorSet this duration is given to both children, which have no duration of
        // their own.
        set.duration = 500
        withStartDelay(set, 1, TimeUnit.SECONDS)

        return set

    }

    fun createDelay(): Animator {

        // Delegates to FadeAnimators with a 500 ms and a 1 s argument; what they mean is decided
        // there.
        return FadeAnimators.INSTANCE.createFadeInWithReset(
                500, TimeUnit.MILLISECONDS, 1, TimeUnit.SECONDS)

    }

    fun createFadeInWithShift(): AnimatorSet {

        val set = AnimatorSet()
        // Alpha runs from 1 to 0 here, so the view fades out while the relative Y shift goes from
        // 0 to 0.2.
        set.playTogether(
                ObjectAnimator.ofFloat<View>(null, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 0f, 0.2f))
        set.duration = 500
        // An interpolator set on the AnimatorSet is applied to each child animation.
        set.interpolator = android.support.v4.view.animation.FastOutLinearInInterpolator()

        return set

    }

    fun createFadeInShiftDelayed(): Animator {

        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 0.2f, 0f))
        set.duration = 500
        set.startDelay = 500
        set.interpolator = android.support.v4.view.animation.LinearOutSlowInInterpolator()
        // On end, the shift is put back to 0.2 and alpha to 0, matching the start values, so a
        // replay begins from a hidden, shifted view. The target must be a View.
        set.addListener(AnimatorCallbacks(
                endAction = onFinish@{
                    (firstTarget(it) as View).apply {
                        TranslateYRelativeProperty.INSTANCE[this] = 0.2f
                        alpha = 0f
                    }
                }))

        return set

    }

    fun createShiftFadeOut(): Animator {

        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 0f, 0.5f),
                ObjectAnimator.ofFloat<View>(null, View.ALPHA, 1f, 0f))
        set.duration = 500
        set.interpolator = android.support.v4.view.animation.FastOutLinearInInterpolator()

        return set

    }

    /**
     * Mirrors createShiftFadeOut: it starts at shift 0.5 and alpha 0, exactly where that preset
     * ends, and brings the view back.
     */
    fun createShiftFadeInDelayed(): Animator {

        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 0.5f, 0f),
                ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0f, 1f))
        set.duration = 500
        set.startDelay = 500
        set.interpolator = android.support.v4.view.animation.FastOutSlowInInterpolator()
        set.addListener(AnimatorCallbacks(
                endAction = onFinish@{ rewind(set) }))

        return set

    }

    /**
     * toMillis on a millisecond value returns it unchanged: 750.
     */
    private val BOUNCE_DURATION_MILLIS = TimeUnit.MILLISECONDS.toMillis(750)

    fun createBounce(): Animator {

        // Waits 750 ms and then fades alpha from 0 to 1 over 300 ms, through
        // createFadeOutWithDelay.
        return createFadeOutWithDelay(BOUNCE_DURATION_MILLIS, TimeUnit.MILLISECONDS)

    }

    fun createFadeInThenDelay(): ObjectAnimator {

        // Alpha goes from 0 to 1 over 250 ms after a 750 ms delay. The one lambda given to
        // withListeners sets currentPlayTime to 0, which puts alpha back to its start value 0.
        return withListeners(withStartDelay(withDuration(ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0f, 1f),
                250, TimeUnit.MILLISECONDS),
                750, TimeUnit.MILLISECONDS),
                null, { (it as ObjectAnimator).currentPlayTime = 0 }, null, null, null, null)

    }

    fun createShakeTogether(): AnimatorSet {

        return withInterpolator(together(
                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, -1f, 0f),
                ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0f, 1f))
                .setDuration(BOUNCE_DURATION_MILLIS), AccelerateDecelerateInterpolator())

    }

    fun createShakeAnimator(): ObjectAnimator {

        // The keyframes 0, 12, 0, −12, 0 split 5333 ms into four segments of about 1333 ms.
        // Because the cycle starts and ends at 0, RESTART loops without a jump. It never ends by
        // itself, so the caller must cancel it.
        return ObjectAnimator.ofFloat(null, TranslateYDpProperty.INSTANCE,
                0f, 12f, 0f, -12f, 0f).apply {
            interpolator = LinearInterpolator()
            setDuration(5333)
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
        }

    }

    fun createNudgeAnimator(): Animator {

        return AnimatorSet().apply {
            playSequentially(
                    ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, -0.5f)
                            .setDuration(150),
                    AnimatorSet().apply {
                        playTogether(
                                ObjectAnimator.ofFloat<View>(null, View.ALPHA, 1f, 0f),
                                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 2f))
                        duration = 500
                        interpolator = android.support.v4.view.animation.FastOutLinearInInterpolator()
                    })
            startDelay = 350
        }

    }

    fun createFadeShiftDelayed(): Animator {

        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 2f, 0f))
        set.duration = 500
        set.startDelay = 500
        set.interpolator = android.support.v4.view.animation.LinearOutSlowInInterpolator()
        set.addListener(AnimatorCallbacks(
                endAction = onFinish@{
                    // Calls rewind on the finished set, so the set and its target return to their
                    // start state.
                    rewind(it) }))

        return set

    }

    fun createFadeInHideLater(): ObjectAnimator {

        // Fades alpha from 0 to 1 over 500 ms after a 500 ms delay, with the same currentPlayTime
        // reset as createFadeInThenDelay.
        return withListeners(withStartDelay(ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0f, 1f)
                .setDuration(500),
                500, TimeUnit.MILLISECONDS),
                null, { (it as ObjectAnimator).currentPlayTime = 0 }, null, null, null, null)

    }

    fun createFadeInDelayedWithInterpolator(): Animator {

        val set = AnimatorSet()
        // Alpha starts at 0.3, not 0, so the view is already partly visible while it moves in from
        // shift 2 to 0 over 500 ms.
        set.playTogether(
                ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 2f, 0f),
                ObjectAnimator.ofFloat<View>(null, View.ALPHA, 0.3f, 1f))
        withDuration(set, 500, TimeUnit.MILLISECONDS)
        withInterpolator(set, android.support.v4.view.animation.LinearOutSlowInInterpolator())

        return set

    }

    fun createShakeSequence(): AnimatorSet {

        val set = AnimatorSet()
        // Each step starts where the previous one ended, with the swing shrinking each time: 0 →
        // −0.21 → 0.17 → −0.17 → 0.125 → 0.
        val animators = arrayOf(
                ObjectAnimator.ofFloat(null, TranslateXRelativeProperty.INSTANCE, 0f, -0.21f),
                ObjectAnimator.ofFloat(null, TranslateXRelativeProperty.INSTANCE, -0.21f, 0.17f),
                ObjectAnimator.ofFloat(null, TranslateXRelativeProperty.INSTANCE, 0.17f, -0.17f),
                ObjectAnimator.ofFloat(null, TranslateXRelativeProperty.INSTANCE, -0.17f, 0.125f),
                ObjectAnimator.ofFloat(null, TranslateXRelativeProperty.INSTANCE, 0.125f, 0f))
        for (animator in animators) {
            // Five steps of 120 ms make 600 ms of shaking.
            withDuration(animator, 120, TimeUnit.MILLISECONDS)
            animator.interpolator = android.support.v4.view.animation.FastOutSlowInInterpolator()
        }
        set.playSequentially(
                *animators,
                ValueAnimator.ofFloat(0f, 1f).setDuration(400))
        // Passed to repeat with INFINITE, so the shake keeps cycling until the caller stops it.
        repeat(set, ObjectAnimator.INFINITE)

        return set

    }

    fun createFadeOut(duration: Long): ObjectAnimator {

        // The duration is in milliseconds; a negative value makes setDuration throw
        // IllegalArgumentException.
        return ObjectAnimator
                .ofFloat(null, View.ALPHA, 1f, 0f)
                .setDuration(duration)

    }

    fun createFadeOutWithDelay(delay: Long, delayUnit: TimeUnit): ObjectAnimator {

        // Alpha runs from 0 to 1 over 300 ms, so this fades in after the given delay.
        val animator = ObjectAnimator
                .ofFloat(null, View.ALPHA, 0f, 1f)
                .setDuration(300)
        withStartDelay(animator, delay, delayUnit)
        // On end, currentPlayTime 0 puts alpha back to 0, so the view is visible only while the
        // animator runs.
        animator.addListener(AnimatorCallbacks(
                endAction = onFinish@{ (it as ObjectAnimator).currentPlayTime = 0 }))
        return animator

    }

    /**
     * 1: stays idle, 2: leaves idle, 3: returns to idle, 0: otherwise.
     */
    fun getTransitionCode(state: SleepPhase, oldState: SleepPhase): Int {

        if (state == SleepPhase.IDLE && oldState == SleepPhase.IDLE) {
            return 1
        } else if (state != SleepPhase.IDLE && oldState == SleepPhase.IDLE) {
            return 2
        } else if (state == SleepPhase.IDLE && oldState != SleepPhase.IDLE) {
            return 3
        } else {
            // Reached when neither phase is IDLE, including when both are the same non-IDLE phase.
            // The four branches cover every IDLE/non-IDLE combination.
            return 0
        }

    }

}
