package io.moreless.tide2.blur

import android.graphics.Matrix
import android.graphics.Rect
import com.facebook.drawee.drawable.ScalingUtils

/**
 * A scale type that lays the image out as the base scale type does (centre crop when none is
 * given), then zooms it in by scale around the view centre and moves it by translation, a fraction
 * (-1..1 on each axis) of the room the zoom leaves around the view.
 */
class ZoomTransformer(private val base: ScalingUtils.ScaleType?) : ScalingUtils.ScaleType {

    private var scale = 0f
    private var translationX = 0f
    private var translationY = 0f
    private var viewWidth = 0
    private var viewHeight = 0

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setTranslation(x: Float, y: Float) {
        translationX = x
        translationY = y
    }

    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    override fun getTransform(outTransform: Matrix, parentBounds: Rect, childWidth: Int, childHeight: Int,
                              focusX: Float, focusY: Float): Matrix {
        (base ?: ScalingUtils.ScaleType.CENTER_CROP)
                .getTransform(outTransform, parentBounds, childWidth, childHeight, focusX, focusY)
        val zoom = 1 + scale
        outTransform.postScale(zoom, zoom, parentBounds.exactCenterX(), parentBounds.exactCenterY())
        // Half of the extra size sticks out on each side; translation 1 uses all of it.
        outTransform.postTranslate(translationX * viewWidth * scale / 2, translationY * viewHeight * scale / 2)
        return outTransform
    }
}
