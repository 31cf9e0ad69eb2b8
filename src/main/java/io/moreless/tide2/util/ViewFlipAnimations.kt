@file:JvmName("ViewFlipAnimations")

package io.moreless.tide2.util

import android.animation.ObjectAnimator
import android.view.View
import io.moreless.tide2.animation.FadeAnimators
import io.moreless.tide2.init.VisibilityAnimator
import java.util.concurrent.TimeUnit

/**
 * Registers the buttons' show and hide animations with the animator: a fade in when [view] is
 * shown, a fade out when it goes GONE or INVISIBLE, from the [fromVisibility] the animator is given.
 */
@JvmOverloads
fun VisibilityAnimator.animateButtons(view: View, fromVisibility: Int = 0) {
    setAnimator(view, View.VISIBLE, FadeAnimators.INSTANCE.createFadeIn(300L, TimeUnit.MILLISECONDS, 0L, TimeUnit.MILLISECONDS), true, fromVisibility)
    setAnimator(view, View.GONE, FadeAnimators.INSTANCE.createFadeOut(300L, TimeUnit.MILLISECONDS, 0L, TimeUnit.MILLISECONDS), false, fromVisibility)
    setAnimator(view, View.INVISIBLE, FadeAnimators.INSTANCE.createFadeOut(300L, TimeUnit.MILLISECONDS, 0L, TimeUnit.MILLISECONDS), false, fromVisibility)
}

/**
 * Registers a flip for [view] with the animator: it turns in about its horizontal axis when shown
 * and out when it goes GONE ([horizontal]; else about its vertical axis).
 */
fun VisibilityAnimator.flipVisibility(view: View, horizontal: Boolean) {
    val property = if (horizontal) View.ROTATION_X else View.ROTATION_Y
    setAnimator(view, View.VISIBLE, ObjectAnimator.ofFloat(null, property, 90f, 0f).setDuration(300L), true, 0)
    setAnimator(view, View.GONE, ObjectAnimator.ofFloat(null, property, 0f, 90f).setDuration(300L), false, 0)
}
