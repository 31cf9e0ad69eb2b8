@file:JvmName("ViewFlipAnimations")

package io.moreless.tide2.util

import android.animation.ObjectAnimator
import android.view.View
import io.moreless.tide2.init.VisibilityAnimator

/**
 * Gives the view plain fades under the transition code: in when it shows, out when it hides
 * (INVISIBLE or GONE). An animator registered later for the same code replaces these.
 */
@JvmOverloads
fun VisibilityAnimator.animateButtons(view: View, transition: Int = 0) {
    setAnimator(view, View.VISIBLE, ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300L), true, transition)
    setAnimator(view, View.INVISIBLE, ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(300L), false, transition)
    setAnimator(view, View.GONE, ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(300L), false, transition)
}
