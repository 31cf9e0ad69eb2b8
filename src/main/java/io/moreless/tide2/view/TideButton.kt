package io.moreless.tide2.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.support.annotation.DrawableRes
import android.support.v4.view.ViewCompat
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

/**
 * The app's pill-shaped button: a text with an optional start icon on a rounded background whose
 * fill and border colours and elevation are set from code or data binding.
 */
class TideButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    // Null while the superclass constructor runs, which already calls drawableStateChanged.
    private var backgroundShape: GradientDrawable? = null

    var buttonBackgroundColor: ColorStateList? = null
        set(value) {
            field = value
            updateBackground()
        }

    var buttonBackgroundBorderColor: ColorStateList? = null
        set(value) {
            field = value
            updateBackground()
        }

    var buttonElevation: Float
        get() = ViewCompat.getElevation(this)
        set(value) = ViewCompat.setElevation(this, value)

    /**
     * The rounded rectangle the button is drawn in and its corner radius, half the height.
     */
    val outlineRectAndRadius: Pair<Rect, Float>
        get() = Pair(Rect(0, 0, width, height), height / 2F)

    init {
        // Keeps a background colour given in the layout as the fill.
        val shape = GradientDrawable()
        backgroundShape = shape
        buttonBackgroundColor = ViewCompat.getBackgroundTintList(this)
        background = shape
        isAllCaps = false
    }

    fun setIcon(@DrawableRes icon: Int) {
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, icon, 0, 0, 0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        backgroundShape?.cornerRadius = h / 2F
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateBackground()
    }

    private fun updateBackground() {
        val backgroundShape = backgroundShape ?: return
        val state = drawableState
        backgroundShape.setColor(buttonBackgroundColor?.getColorForState(state,
                buttonBackgroundColor!!.defaultColor) ?: 0)
        val border = buttonBackgroundBorderColor
        if (border != null) {
            backgroundShape.setStroke(Math.max(1, (resources.displayMetrics.density).toInt()),
                    border.getColorForState(state, border.defaultColor))
        } else {
            backgroundShape.setStroke(0, 0)
        }
        invalidate()
    }
}
