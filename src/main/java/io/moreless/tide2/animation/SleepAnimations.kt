/*
 * Each public factory returns a new animator with no target, built from three helpers: a
 * decelerating fade-in, an accelerating fade-out, and a decelerating fade combined with a vertical
 * slide that ends at translationY 0. Delays stagger the pieces. For example, the begin button
 * enters at 200 ms and finishes at 800 ms, while the sleep info starts at 800 ms and ends at 1400
 * ms.
 */
package io.moreless.tide2.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

/**
 * The sleep screen's own view animators (its transition codes and plain fade-out are
 * AnimationPresets'). All are built without a target: the visibility animator or the caller sets it.
 */
object SleepAnimations {
    private fun fadeIn(duration: Long, delay: Long = 0L): Animator =
            ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 1f).apply {
                this.duration = duration
                startDelay = delay
                interpolator = DecelerateInterpolator()
            }

    private fun fadeOut(duration: Long): Animator =
            ObjectAnimator.ofFloat(null, View.ALPHA, 1f, 0f).apply {
                this.duration = duration
                interpolator = AccelerateInterpolator()
            }

    /**
     * Alpha and translationY run in one animator, so they share duration, delay and interpolator;
     * a negative fromY starts above the resting place.
     */
    private fun slideFadeIn(fromY: Float, duration: Long, delay: Long = 0L): Animator =
            ObjectAnimator.ofPropertyValuesHolder(null as Any?,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, 0f)).apply {
                this.duration = duration
                startDelay = delay
                interpolator = DecelerateInterpolator()
            }

    fun modeIndicatorEnter(): Animator = slideFadeIn(-48f, 500L)

    fun modeIndicatorReturn(): Animator = fadeIn(500L, 300L)

    fun beginButtonEnter(): Animator = slideFadeIn(96f, 600L, 200L)

    /**
     * The same slide as beginButtonEnter, but starting at 500 ms instead of 200 ms.
     */
    fun beginButtonReturn(): Animator = slideFadeIn(96f, 600L, 500L)

    /**
     * When it ends, the button is left at alpha 0 and scale 0.6.
     */
    fun beginButtonExit(): Animator =
            ObjectAnimator.ofPropertyValuesHolder(null as Any?,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.6f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.6f)).apply {
                duration = 400L
                interpolator = AccelerateInterpolator()
            }

    /**
     * Resets the scale the exit left behind before the button is shown again.
     */
    fun beginButtonPulse(): ObjectAnimator =
            ObjectAnimator.ofPropertyValuesHolder(null as Any?,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f)).apply {
                // Each cycle swells to 1.08 and back over 2000 ms, and the cycle repeats until the
                // animator is cancelled.
                duration = 2000L
                repeatCount = ValueAnimator.INFINITE
            }

    fun clockContainerEnter(): Animator = fadeIn(800L, 400L)

    fun clockContainerExit(): Animator = fadeOut(500L)

    fun sleepInfoEnter(): Animator = slideFadeIn(48f, 600L, 800L)

    fun toolbarEnter(): Animator = fadeIn(300L)

    fun toolbarExit(): Animator = fadeOut(300L)
}
