package io.moreless.tide2.graphic.drawable

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/**
 * The light layer laid over the daily pic behind the home screen. It can be shown or hidden (with a
 * 300 ms fade) and its alpha follows the home scroll.
 */
class HomeLayerDrawable(context: Context) : ColorDrawable(Color.argb(0xCC, 0xFF, 0xFF, 0xFF)) {
    private var layerVisible = true
    private var layerAlpha = 255
    private var animator: ValueAnimator? = null

    fun setLayerVisible(visible: Boolean, animate: Boolean) {
        animator?.cancel()
        layerVisible = visible
        val target = if (visible) layerAlpha else 0
        if (animate) {
            animator = ValueAnimator.ofInt(alpha, target).setDuration(300).apply {
                addUpdateListener { alpha = it.animatedValue as Int }
                start()
            }
        } else {
            alpha = target
        }
    }

    fun setLayerAlpha(alpha: Int) {
        layerAlpha = alpha
        if (layerVisible) {
            animator?.cancel()
            this.alpha = alpha
        }
    }
}
