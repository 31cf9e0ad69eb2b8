package io.moreless.tide2.util

import android.animation.Animator
import android.view.View
import io.moreless.tide2.R

/** The animator now running on this view (kept in a view tag), or null. */
fun View.getCurrentAnimator(): Animator? = getTag(R.id.tag_current_animator) as? Animator

fun View.setCurrentAnimator(animator: Animator?) {
    setTag(R.id.tag_current_animator, animator)
}
