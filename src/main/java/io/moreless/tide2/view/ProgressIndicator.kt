/*
 * Draws progress as a ring by installing a RingProgressDrawable as the ProgressBar's progress
 * drawable. Its style, colours, stroke width and progress are exposed as indicator properties that
 * read and write the drawable directly. The constructor fills those properties from styled
 * attributes, falling back to Widget_Tide_ProgressArc and to dimension and colour resources.
 * Touches that start outside the circle are not taken by the view.
 */
package io.moreless.tide2.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ProgressBar
import android.support.v4.content.ContextCompat
import io.moreless.tide2.R
import io.moreless.tide2.drawable.RingProgressDrawable
import io.moreless.tide2.util.isPointInCircle

class ProgressIndicator : ProgressBar {

    /**
     * This init block runs before the constructor body, so the setters called there already find
     * the ring drawable.
     */
    init {
        progressDrawable = RingProgressDrawable()
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs, android.R.attr.progressBarStyleHorizontal) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ProgressIndicator, 0,
                R.style.Widget_Tide_ProgressArc)
        indicatorStrokeWidth = a.getDimension(R.styleable.ProgressIndicator_indicator_strokeWidth,
                resources.getDimension(R.dimen.stroke_width_focus_timer_ring))
        indicatorBackgroundColor = a.getColor(R.styleable.ProgressIndicator_indicator_backgroundColor,
                ContextCompat.getColor(context, R.color.stroke_color_bg_focus_timer_ring))
        indicatorProgressColor = a.getColor(R.styleable.ProgressIndicator_indicator_progressColor,
                ContextCompat.getColor(context, R.color.stroke_color_progress_focus_timer_ring))
        indicatorStyle = a.getInt(R.styleable.ProgressIndicator_indicator_style,
                RingProgressDrawable.getRingStyle())
        // With base and pbase both 1, a fraction attribute reads as its plain value, so "40%"
        // gives 0.4. When the attribute is absent, the value is 0.
        indicatorOvalMinimum = a.getFraction(R.styleable.ProgressIndicator_indicator_ovalMinimum,
                1, 1, 0.0F)
        a.recycle()
    }

    /**
     * Each indicator property casts progressDrawable, so it needs the drawable to still be a
     * RingProgressDrawable; any other drawable makes the cast throw.
     */
    var indicatorStyle: Int
        get() = (progressDrawable as RingProgressDrawable).style
        set(value) {
            (progressDrawable as RingProgressDrawable).style = value
        }

    var indicatorProgressColor: Int
        get() = (progressDrawable as RingProgressDrawable).arcColor
        set(value) {
            (progressDrawable as RingProgressDrawable).arcColor = value
        }

    var indicatorBackgroundColor: Int
        get() = (progressDrawable as RingProgressDrawable).color
        set(value) {
            (progressDrawable as RingProgressDrawable).color = value
        }

    var indicatorStrokeWidth: Float
        get() = (progressDrawable as RingProgressDrawable).strokeWidth
        set(value) {
            (progressDrawable as RingProgressDrawable).strokeWidth = value
        }

    var indicatorOvalMinimum: Float
        get() = (progressDrawable as RingProgressDrawable).progress
        set(value) {
            (progressDrawable as RingProgressDrawable).progress = value
        }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Returning false for a down event outside the circle declines the whole gesture, so
            // its later move and up events are not delivered here either.
            if (!isPointInCircle(event.x, event.y)) {
                return false
            }
        }
        return super.dispatchTouchEvent(event)
    }

}
