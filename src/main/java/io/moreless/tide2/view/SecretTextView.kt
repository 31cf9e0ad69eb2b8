/*
 * Hides and reveals text character by character. Each character gets an alpha span and a random
 * offset in [0, 1). A reveal progress running from -1 to 1 sets every span's alpha to (offset +
 * progress) × 255, clamped to 0..255, so characters fade in at staggered moments. An
 * ObjectAnimator drives that progress through RevealProgressProperty when tintCompoundDrawables is
 * called, while textVisible jumps straight to either end.
 */
package io.moreless.tide2.view

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.util.Property
import io.moreless.tide2.R

class SecretTextView : TideTextView {

    companion object {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        animator.duration = animDuration
        val a = context.obtainStyledAttributes(attrs, R.styleable.SecretTextView)
        textVisible = a.getBoolean(R.styleable.SecretTextView_textVisible, false)
        a.recycle()
    }

    var textVisible = false
        set(value) {
            // Cancelling first stops a running animation from overwriting the end value set here.
            cancelAnimation()
            field = value
            revealProgress = if (value) 1.0F else -1.0F
        }

    private val animator: ObjectAnimator = ObjectAnimator.ofFloat(this, RevealProgressProperty, -1.0F, 1.0F)

    var animDuration: Long = 1800
        set(value) {
            field = value
            animator.duration = value
        }

    override fun setText(text: CharSequence?, type: BufferType) {
        // Text is always stored as SPANNABLE, which the casts in initSpans depend on, and each new
        // text gets fresh spans and offsets.
        super.setText(text, BufferType.SPANNABLE)
        initSpans()
    }

    fun tintCompoundDrawables() {
        animator.start()
    }

    fun cancelAnimation() {
        if (animator.isRunning || animator.isStarted) {
            animator.cancel()
        }
    }

    private fun initSpans() {
        // New Spans
        spans = Array((text as Spannable).length, { AlphaSpan() })
        offsets = DoubleArray((text as Spannable).length, { i -> Math.random() })
        var i = 0
        // set spans to text
        spans?.forEach {
            (text as Spannable).setSpan(it, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            i++
        }
        // Reassigning runs the setter, so the new spans take the current progress at once.
        revealProgress = revealProgress
    }

    private var offsets: DoubleArray? = null
    private var spans: Array<AlphaSpan>? = null

    private var revealProgress: Float = 0f
        set(value) {
            field = value
            val spans = this.spans
            val offsets = this.offsets
            if (spans != null && offsets != null) {
                // With offset 0.3, a progress of -0.5 gives -51 and so alpha 0, while a progress
                // of 0.2 gives 127. At -1 every alpha is 0, and at 1 every alpha is 255.
                spans.forEachIndexed { index, span ->
                    span.alpha = (offsets[index] + value).times(255).toInt().coerceIn(0, 255)
                }
            }
            // Changing a span's alpha alone does not redraw the text.
            invalidate()
        }

    private class AlphaSpan(var alpha: Int = 255) : CharacterStyle() {

        override fun updateDrawState(tp: TextPaint) {
            tp.alpha = alpha
        }

    }

    private object RevealProgressProperty : Property<SecretTextView, Float>(java.lang.Float.TYPE, "revealProgress") {

        override fun set(target: SecretTextView, value: Float) {
            target.revealProgress = value
        }

        override fun get(target: SecretTextView): Float {
            return target.revealProgress
        }

    }

}
