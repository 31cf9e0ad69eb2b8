/*
 * Builds a 300 ms animator set that plays a view's center offset and alpha together, sliding and
 * fading it either in or out.
 */
package io.moreless.tide2.fragment.focus

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import io.moreless.tide2.animation2.CenterOffsetProperty

class FocusAnimatorFactory(private val view: View) {

    fun createFocusAnimator(i: Int): Animator {
        return AnimatorSet().apply {
            // Index 0 plays the entrance, with offset 1 to 0 and alpha 0 to 1; any other value,
            // such as 1 or -1, plays the reverse exit.
            when (i) {
                0 -> {
                    playTogether(
                            ObjectAnimator.ofFloat(view, CenterOffsetProperty, 1f, 0f),
                            ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f))
                }
                else -> {
                    playTogether(
                            ObjectAnimator.ofFloat(view, CenterOffsetProperty, 0f, 1f),
                            ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f))
                }
            }
            duration = 300
        }
    }

}
