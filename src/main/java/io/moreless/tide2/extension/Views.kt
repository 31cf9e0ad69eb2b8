package io.moreless.tide2.extension

import android.animation.Animator
import android.content.SharedPreferences
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import io.moreless.tide2.R
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.init.VisibilityAnimator
import io.moreless.tide2.model.time.GregorianDate
import org.wellatra.kpreferences.get
import java.util.Calendar
import java.util.Date

/**
 * Lays the window's content out behind the status bar.
 */
fun Window.setLayoutFullscreen() {
    decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/**
 * Lays the window's content out behind the navigation bar.
 */
fun Window.setLayoutHideNavigation() {
    decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/**
 * Shows (VISIBLE) or hides (GONE) the view through the animator registered for that visibility
 * under the given step (the animator's fromVisibility key).
 */
fun View.animateVisible(visible: Boolean, animator: VisibilityAnimator, step: Int = 0) {
    animator.setVisibility(this, if (visible) View.VISIBLE else View.GONE, step, true)
}

/**
 * Runs the block once, at the view's next layout.
 */
fun View.onLayoutChanged(block: (View, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            v.removeOnLayoutChangeListener(this)
            block(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    })
}

/**
 * Inflates the layout into this view group as its last child.
 */
fun ViewGroup.inflateChild(layout: Int): View =
        LayoutInflater.from(context).inflate(layout, this, true)

/**
 * An animator kept on the view (as a tag), so a later call can cancel it.
 */
var View.attachedAnimator: Animator?
    get() = getTag(R.id.attachedAnimator) as? Animator
    set(value) = setTag(R.id.attachedAnimator, value)

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * Measures and lays the view out at exactly the given size, without attaching it.
 */
fun View.layoutToSize(width: Int, height: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, width, height)
}

/**
 * The size from the last measure pass.
 */
fun View.getMeasuredSize(): Point = Point(measuredWidth, measuredHeight)

fun Date.toCalendar(): Calendar = Calendar.getInstance().also { it.time = this }

/**
 * A daily pic date (yyyy-MM-dd) at midnight.
 */
fun String.toCalendar(): Calendar {
    val date = GregorianDate.companion.parse(this)
    return Calendar.getInstance().also {
        it.clear()
        it.set(date.year, date.month - 1, date.day)
    }
}

/**
 * The date the daily pic is shown for: the debug date when one is set, else today.
 */
fun SharedPreferences.dailyPicDate(): java.util.Date = io.moreless.tide2.util.DateKt.readDate(this)
