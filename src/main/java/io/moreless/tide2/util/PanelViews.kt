package io.moreless.tide2.util

import android.animation.ObjectAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import io.moreless.tide2.init.VisibilityAnimator

/** Fades [view] in when it is shown and out when it is hidden (gone or invisible). */
fun VisibilityAnimator.animateButtons(view: View) {
    setAnimator(view, View.VISIBLE, ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 1F), true, 0)
    setAnimator(view, View.GONE, ObjectAnimator.ofFloat(view, View.ALPHA, 1F, 0F), false, 0)
    setAnimator(view, View.INVISIBLE, ObjectAnimator.ofFloat(view, View.ALPHA, 1F, 0F), false, 0)
}

/** Shows or hides this view through [animator]; hidden means [hiddenVisibility]. */
fun View.animateVisibility(visible: Boolean, animator: VisibilityAnimator, hiddenVisibility: Int = View.GONE) {
    animator.setVisibility(this, if (visible) View.VISIBLE else hiddenVisibility, 0, true)
}

/** The adapter positions now on screen. */
fun LinearLayoutManager.visibleRange(): IntRange =
        findFirstVisibleItemPosition()..findLastVisibleItemPosition()

/** Scrolls so that [position] is the first item on screen. */
fun LinearLayoutManager.scrollToItem(position: Int) {
    scrollToPositionWithOffset(position, 0)
}
