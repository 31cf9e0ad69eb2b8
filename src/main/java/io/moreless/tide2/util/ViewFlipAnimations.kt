@file:JvmName("ViewFlipAnimations")

package io.moreless.tide2.util

import android.view.View
import io.moreless.tide2.animation.FadeAnimators
import io.moreless.tide2.init.VisibilityAnimator
import java.util.concurrent.TimeUnit

/**
 * Registers the buttons' show and hide animations with the animator: a fade in when [view] is
 * shown, a fade out when it goes GONE or INVISIBLE.
 */
fun VisibilityAnimator.animateButtons(view: View) {
    setAnimator(view, View.VISIBLE, FadeAnimators.INSTANCE.createFadeIn(300L, TimeUnit.MILLISECONDS, 0L, TimeUnit.MILLISECONDS), true, 0)
    setAnimator(view, View.GONE, FadeAnimators.INSTANCE.createFadeOut(300L, TimeUnit.MILLISECONDS, 0L, TimeUnit.MILLISECONDS), false, 0)
    setAnimator(view, View.INVISIBLE, FadeAnimators.INSTANCE.createFadeOut(300L, TimeUnit.MILLISECONDS, 0L, TimeUnit.MILLISECONDS), false, 0)
}
