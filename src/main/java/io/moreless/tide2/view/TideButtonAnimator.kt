/*
 * Wraps two TideButton views in a ViewSwitcher, so that a button's text and icon change through
 * the switcher's in and out animation while the switcher itself carries the elevation and shadow
 * outline. The factory builds each child with its own elevation at 0 and horizontally centred
 * layout params. The init block then reads the styled attributes and applies them through the
 * property setters. setupNextButton fills in the hidden child, switches to it and refreshes the
 * outline. On API 21 and later, TideButtonOutlineProvider builds that outline from the visible
 * button's rect and corner radius.
 */
package io.moreless.tide2.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import io.moreless.tide2.R
import io.moreless.tide2.util.invalidateOutlineCompat

class TideButtonAnimator(context: Context, attrs: AttributeSet?) : ViewSwitcher(context, attrs) {
    /**
     * The child not on screen, which is the one showNext will bring in.
     */
    private val nextButton: TideButton
        get() = nextView as TideButton

    /**
     * Elevation lives on the switcher, not on the buttons, so the shadow follows the switcher's
     * outline.
     */
    var buttonElevation: Float
        get() = ViewCompat.getElevation(this)
        set(value) = ViewCompat.setElevation(this, value)
    /**
     * The setter invalidates the outline so that getOutline picks up the new alpha.
     */
    var buttonOutlineAlpha: Float = 1F
        set(value) {
            field = value
            invalidateOutlineCompat(this)
        }

    var buttonPaddingStart: Int = 0
        set(value) {
            field = value
            // Changes only the start padding of each existing child and keeps its other three
            // sides.
            forEachButton { ViewCompat.setPaddingRelative(it, value, it.paddingTop, ViewCompat.getPaddingEnd(it), it.paddingBottom) }
        }
    var buttonPaddingEnd: Int = 0
        set(value) {
            field = value
            forEachButton { ViewCompat.setPaddingRelative(it, ViewCompat.getPaddingStart(it), it.paddingTop, value, it.paddingBottom) }
        }

    init {
        setFactory {
            TideButton(context, attrs).also {
                // Set default button elevation to 0.
                // Next call of <code>buttonElevation = ...</code> will do the work
                it.buttonElevation = 0F
                it.layoutParams = FrameLayout.LayoutParams(context, attrs).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            outlineProvider = TideButtonOutlineProvider()
        }

        // Runs after setFactory has already added the children, so the padding setters reach them.
        // Defaults are 0 padding, 0 elevation and alpha 1.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.TideButtonAnimator)
        buttonPaddingEnd = arr.getDimensionPixelSize(R.styleable.TideButtonAnimator_buttonPaddingEnd, 0)
        buttonPaddingStart = arr.getDimensionPixelSize(R.styleable.TideButtonAnimator_buttonPaddingStart, 0)
        buttonElevation = arr.getDimension(R.styleable.TideButtonAnimator_buttonElevation, 0F)
        buttonOutlineAlpha = arr.getFloat(R.styleable.TideButtonAnimator_buttonOutlineAlpha, 1F)
        arr.recycle()
    }

    fun showNextButton(text: CharSequence, @DrawableRes icon: Int) = setupNextButton {
        it.text = text
        it.setIcon(icon)
    }

    fun setupNextButton(setup: (TideButton) -> Unit) {
        // The hidden button is set up before showNext, so its new content is in place as it
        // animates in.
        setup(nextButton)
        showNext()

        // Done after showNext because getOutline reads currentView, which now points at the new
        // button.
        invalidateOutlineCompat(this)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class TideButtonOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            with(view as TideButtonAnimator) {
                // The shadow takes the displayed button's shape, not the switcher's bounds.
                val (outlineRect, radius) = (currentView as TideButton).outlineRectAndRadius
                outline.setRoundRect(outlineRect, radius)

                outline.alpha = buttonOutlineAlpha
            }
        }
    }

    private fun forEachButton(block: (TideButton) -> Unit) {
        repeat(childCount) { index ->
            block(getChildAt(index) as TideButton)
        }
    }
}
