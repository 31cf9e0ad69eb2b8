package io.moreless.tide2.util

import android.view.View

/**
 * Adds the given system UI visibility flags, keeping those already set.
 */
@Suppress("DEPRECATION")
fun View.addSystemUiFlags(flags: Int) {
    systemUiVisibility = systemUiVisibility or flags
}

/**
 * Clears the given system UI visibility flags, keeping the others.
 */
@Suppress("DEPRECATION")
fun View.removeSystemUiFlags(flags: Int) {
    systemUiVisibility = systemUiVisibility and flags.inv()
}

/**
 * Sets one system UI visibility flag when value is true and clears it otherwise; the other flags
 * stay as they are.
 */
@Suppress("DEPRECATION")
fun View.setSystemUiFlag(flag: Int, value: Boolean) {
    systemUiVisibility = if (value) systemUiVisibility or flag else systemUiVisibility and flag.inv()
}

// ---- View helpers used by the views, drawables and animations (io.moreless.tide2.view etc.) ----

/**
 * Shows the view when visible is true; otherwise gives it hiddenVisibility (GONE unless told
 * INVISIBLE).
 */
@JvmOverloads
fun View.setVisibilityIf(visible: Boolean, hiddenVisibility: Int = View.GONE) {
    visibility = if (visible) View.VISIBLE else hiddenVisibility
}

/**
 * Clips the content to the outline from API 21; below that there is no outline to clip to.
 */
fun View.setClipToOutlineCompat(clip: Boolean) {
    if (android.os.Build.VERSION.SDK_INT >= 21) {
        clipToOutline = clip
    }
}

/**
 * Asks the outline provider again from API 21.
 */
fun invalidateOutlineCompat(view: View) {
    if (android.os.Build.VERSION.SDK_INT >= 21) {
        view.invalidateOutline()
    }
}

/**
 * True when the event's screen position lies within the view's bounds on screen.
 */
fun View.isTouchInside(event: android.view.MotionEvent): Boolean {
    val location = IntArray(2)
    getLocationOnScreen(location)
    val x = event.rawX
    val y = event.rawY
    return x >= location[0] && x < location[0] + width && y >= location[1] && y < location[1] + height
}

/**
 * True when (x, y), in the view's own coordinates, lies within the circle inscribed in its
 * bounds.
 */
fun View.isPointInCircle(x: Float, y: Float): Boolean {
    val radius = Math.min(width, height) / 2F
    val dx = x - width / 2F
    val dy = y - height / 2F
    return dx * dx + dy * dy <= radius * radius
}

/**
 * Writes this view's bounds, in the coordinates of other, into outRect.
 */
fun View.getRectRelativeTo(outRect: android.graphics.Rect, other: View) {
    val location = IntArray(2)
    val otherLocation = IntArray(2)
    getLocationInWindow(location)
    other.getLocationInWindow(otherLocation)
    val left = location[0] - otherLocation[0]
    val top = location[1] - otherLocation[1]
    outRect.set(left, top, left + width, top + height)
}

/**
 * Draws the part of this view inside rect into a new bitmap of the rect's size.
 */
fun View.getDrawingCacheBitmap(rect: android.graphics.Rect): android.graphics.Bitmap {
    val bitmap = android.graphics.Bitmap.createBitmap(rect.width(), rect.height(),
            android.graphics.Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)
    canvas.translate(-rect.left.toFloat(), -rect.top.toFloat())
    draw(canvas)
    return bitmap
}

/**
 * Shows the view, or hides it as [hiddenVisibility], through [animator]'s registered animators
 * for that change (plain visibility change when none is registered).
 */
@JvmOverloads
fun View.animateVisibility(visible: Boolean, animator: io.moreless.tide2.init.VisibilityAnimator,
                           hiddenVisibility: Int = View.GONE, delayFactor: Int = 0, animated: Boolean = true) {
    animator.setVisibility(this, if (visible) View.VISIBLE else hiddenVisibility, delayFactor, animated)
}

/** The animator running on this view (kept in a view tag), or null. */
fun View.getCurrentAnimator(): android.animation.Animator? =
        getTag(io.moreless.tide2.R.id.tide_current_animator) as? android.animation.Animator

fun View.setCurrentAnimator(animator: android.animation.Animator?) {
    setTag(io.moreless.tide2.R.id.tide_current_animator, animator)
}

/** Measures the view at exactly this size. */
fun View.measureExactly(width: Int, height: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
}

/** The holder bound at [position] when the pager's adapter is a PagerHolderAdapter, else null. */
fun android.support.v4.view.ViewPager.getItemAt(position: Int): Any? =
        (adapter as? io.moreless.tide2.adapter.PagerHolderAdapter<*>)?.getHolder(position)
