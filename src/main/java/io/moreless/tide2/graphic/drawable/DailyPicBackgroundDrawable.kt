package io.moreless.tide2.graphic.drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.moreless.tide2.drawable.HierarchyDrawable
import io.moreless.tide2.model.DailyPic

/**
 * The daily picture as a window or page background: a Drawee hierarchy (see HierarchyDrawable),
 * centre-cropped, whose picture comes through a controller made by buildController for one screen
 * size. It draws shifted by offsetX and offsetY, so it can follow the daily note's drags.
 */
class DailyPicBackgroundDrawable(resources: Resources) : HierarchyDrawable(resources,
        GenericDraweeHierarchyBuilder(resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build()) {

    private val tempRect = Rect()

    var offsetX = 0f
        set(value) {
            field = value
            invalidateSelf()
        }

    var offsetY = 0f
        set(value) {
            field = value
            invalidateSelf()
        }

    var controller: DraweeController?
        get() = holderHierarchy
        set(value) {
            holderHierarchy = value
        }

    override fun draw(canvas: Canvas) {
        // Offsets never pile up: each draw starts from the unshifted bounds.
        tempRect.set(bounds)
        tempRect.offset(offsetX.toInt(), offsetY.toInt())
        topLevelDrawable.bounds = tempRect
        topLevelDrawable.draw(canvas)
    }

    companion object {

        /**
         * True when the controller was made by buildController for the same picture and size, so
         * it can be kept.
         */
        @JvmStatic
        fun isSameRequest(size: Point, pic: DailyPic, controller: DraweeController?): Boolean {
            val current = controller as? AbstractDraweeController<*, *> ?: return false
            return current.callerContext == requestKey(pic, size)
        }

        /**
         * Loads the picture resized to the screen size; the old controller is handed over, so the
         * drawable keeps showing the old picture until the new one arrives.
         */
        @JvmStatic
        fun buildController(resources: Resources, size: Point, pic: DailyPic,
                            oldController: DraweeController?): DraweeController {
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pic.picUrl))
                    .setResizeOptions(ResizeOptions(size.x.coerceAtLeast(1), size.y.coerceAtLeast(1)))
                    .build()
            return Fresco.newDraweeControllerBuilder()
                    .setOldController(oldController)
                    .setCallerContext(requestKey(pic, size))
                    .setImageRequest(request)
                    .build()
        }

        private fun requestKey(pic: DailyPic, size: Point) = "${pic.picUrl}@${size.x}x${size.y}"
    }
}
