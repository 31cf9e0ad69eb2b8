package io.moreless.tide2.drawable

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * Two layers shown one over the other: at progress 0 only the first shows, at 1 only the second.
 */
class CrossfadeDrawable(layers: Array<Drawable>) : LayerDrawable(layers) {
    private var animator: ValueAnimator? = null

    var progress = 0f
        private set

    init {
        // The layers come from resources: their alpha must not reach other users of the same state.
        mutate()
        applyProgress(0f)
    }

    fun animateTo(target: Float, animate: Boolean = true) {
        animator?.cancel()
        if (!animate || target == progress) {
            applyProgress(target)
            return
        }
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = 600L
            addUpdateListener { applyProgress(it.animatedValue as Float) }
            start()
        }
    }

    private fun applyProgress(value: Float) {
        progress = value
        getDrawable(0).alpha = ((1f - value) * 255).toInt()
        getDrawable(1).alpha = (value * 255).toInt()
        invalidateSelf()
    }
}
