/*
 * Exposes a view's horizontal translation as a fraction of the gap between its own center and its
 * parent's center, so an animator can slide it toward the middle. A fraction of 1 moves the view's
 * center onto the parent's center, and 0 leaves it where layout placed it.
 */
package io.moreless.tide2.animation2

import android.util.Property
import android.view.View

/**
 * Make view always keep the fraction
 * of horizontal center offset to parent
 */
object CenterOffsetProperty : Property<View, Float>(Float::class.java, "alignHorizontalCenter") {

    override fun get(view: View): Float = getCenterFraction(view)

    override fun set(view: View, value: Float) = setCenterFraction(view, value)

    fun getCenterFraction(view: View): Float {
        val parent = view.parent as View
        val centerX = view.left + (view.right - view.left) / 2
        val parentCenterX = (parent.right - parent.left) / 2
        // Centers use integer division, so odd widths round down; for example left 10 and right 31
        // give centerX 20.
        return -view.translationX / (centerX - parentCenterX)
    }

    fun setCenterFraction(view: View, value: Float) {
        // Until the view has a width, its translation is left unchanged.
        if (view.width == 0) return
        val parent = view.parent as View
        val centerX = view.left + (view.right - view.left) / 2
        val parentCenterX = (parent.right - parent.left) / 2
        view.translationX = -value * (centerX - parentCenterX)
        assert(value - (-view.translationX / (centerX - parentCenterX)) < 0.01)
    }
}
