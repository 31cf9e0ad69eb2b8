package io.moreless.tide2.extension

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.Property
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import io.moreless.tide2.adapter.BasePagerAdapter
import io.moreless.tide2.init.VisibilityAnimator

object ProgressBarProperties {
    object Progress : Property<ProgressBar, Int>(Int::class.java, "progress") {
        override fun get(bar: ProgressBar): Int = bar.progress

        override fun set(bar: ProgressBar, value: Int) {
            bar.progress = value
        }
    }
}

/**
 * The fragment shown at the position, when the pager's BasePagerAdapter has placed it.
 */
fun ViewPager.fragmentAt(position: Int): Fragment? = (adapter as? BasePagerAdapter)?.getFragment(position)

fun ViewPager.forEachPageFragment(action: (Fragment) -> Unit) {
    (adapter as? BasePagerAdapter)?.forEachFragment(action)
}

/**
 * Moves to the position when the adapter has it; -1 and other positions out of range are ignored.
 */
fun ViewPager.setCurrentItemIfValid(position: Int) = scrollToItemIfValid(position, false)

fun ViewPager.scrollToItemIfValid(position: Int, smoothScroll: Boolean) {
    val count = adapter?.count ?: return
    if (position in 0 until count) {
        setCurrentItem(position, smoothScroll)
    }
}

/**
 * Inflates the layout into this group as its last child.
 */
fun ViewGroup.inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, true)

/**
 * Views whose visibility the animator changes: they take their current visibility as the start of
 * the first change (a missing view is skipped).
 */
fun VisibilityAnimator.register(view: View?) {
    view ?: return
    setVisibility(view, view.visibility, 0, false)
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Shows or hides the view through the animator registered for the transition (hidden as GONE or
 * the given visibility); without animate the change is immediate.
 */
fun View.setVisibleAnimated(visible: Boolean, animator: VisibilityAnimator,
                            hiddenVisibility: Int = View.GONE, transition: Int = 0, animate: Boolean = true) {
    animator.setVisibility(this, if (visible) View.VISIBLE else hiddenVisibility, transition, animate)
}
