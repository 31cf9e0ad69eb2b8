@file:JvmName("ViewFlipAnimations")

package io.moreless.tide2.util

import android.animation.ObjectAnimator
import android.view.View
import io.moreless.tide2.init.VisibilityAnimator

/**
 * Registers the show and hide animations of a row of buttons with the animator: shown, it fades
 * in over 300 ms; hidden (GONE), it fades out over 200 ms.
 */
fun VisibilityAnimator.animateButtons(view: View) {
    setAnimator(view, View.VISIBLE, ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300), true, 0)
    setAnimator(view, View.GONE, ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(200), true, 0)
}
