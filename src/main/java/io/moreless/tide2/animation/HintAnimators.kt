package io.moreless.tide2.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * The hint that invites a swipe: the target fades in, floats up by 24 px and back, then fades out,
 * over and over until cancelled. The caller sets the target.
 */
object HintAnimators {
    fun create(): Animator {
        val alpha = ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 1f, 1f, 0f).setDuration(1600)
        alpha.repeatCount = ValueAnimator.INFINITE
        val float = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, 0f, -24f, 0f).setDuration(1600)
        float.repeatCount = ValueAnimator.INFINITE
        return AnimatorSet().apply { playTogether(alpha, float) }
    }
}
