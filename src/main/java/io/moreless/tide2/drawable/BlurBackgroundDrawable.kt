/*
 * Paints a Fresco-loaded picture between two freely set drawable layers, and supplies static
 * helpers that build and recognise its image request and place the image in a view. Callers
 * install a controller from createController. matchesRequest lets them skip rebuilding when the
 * current controller already targets the same full-size URL. Offset and size go to the
 * ZoomTransformer that serves as the hierarchy's scale type, and each bounds change pushes the
 * view size to it and resizes both layers. Each blur factor is written to the hierarchy, the
 * constant state and any drawable findTideDrawable returns, so reads agree whichever source
 * answers.
 */
package io.moreless.tide2.drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.DailyPicDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.moreless.tide2.R
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.blur.ZoomTransformer
import io.moreless.tide2.util.blur.applyBlur
import io.moreless.tide2.util.DrawableFinder.findTideDrawable
import io.moreless.tide2.playback.ImageUrlsKt.sizedUrl

/**
 * The window background of the mode screens: a background layer, the day's picture blurred by
 * blurFactor (or transitionBlurFactor, whichever is larger) and an overlay layer faded by the
 * overlay alpha. Keeps the horizontal offset and both blur factors in its constant state, so
 * newDrawable() rebuilds a copy that starts from the same values.
 */
class BlurBackgroundDrawable(
    resources: Resources,
    listener: ScalingUtils.ScaleType? = null
) : HierarchyDrawable(resources, DailyPicDraweeHierarchy(GenericDraweeHierarchyBuilder(resources))) {

    private val drawableState: BlurDrawableState
    /**
     * Installed in init as the hierarchy's actual-image scale type, so the offset, size and view
     * size given to it affect how the picture is placed.
     */
    private val blurProcessor: ZoomTransformer = ZoomTransformer(listener)

    init {
        drawableState = BlurDrawableState(resources)
        hierarchy.setActualImageScaleType(blurProcessor)
    }

    /**
     * The offset is also stored in the constant state so that copies from newDrawable start at the
     * same offset; setScale receives the value unchanged.
     */
    fun setHorizontalOffset(value: Float) {
        blurProcessor.setScale(value)
        drawableState.horizontalOffset = value
        invalidateSelf()
    }

    var blurFactor: Float
        get() {
            // A drawable found by findTideDrawable takes precedence over the hierarchy; the setter
            // writes both the same value, so they differ only if something else changes one of
            // them.
            return (findTideDrawable(this)?.startProgress ?: dailyPicHierarchy.blurFactor)
        }
        set(value) {
            // Written to three places: the hierarchy for drawing, the state for copies, and the
            // found drawable's start progress, which the getter reads first.
            dailyPicHierarchy.blurFactor = value
            drawableState.blurFactor = value
            findTideDrawable(this)?.let {
                it.startProgress = value
            }
        }

    var transitionBlurFactor: Float
        get() {
            return (findTideDrawable(this)?.endProgress ?: dailyPicHierarchy.transitionBlurFactor)
        }
        set(value) {
            // Mirrors the blurFactor setter, with the found drawable's endProgress in place of
            // startProgress.
            dailyPicHierarchy.transitionBlurFactor = value
            drawableState.transitionBlurFactor = value
            findTideDrawable(this)?.let {
                it.endProgress = value
            }
        }

    private val dailyPicHierarchy: DailyPicDraweeHierarchy
        get() = hierarchy as DailyPicDraweeHierarchy

    /**
     * Passed straight to setTranslation; unlike the view size, this value is not updated when the
     * bounds change.
     */
    fun setSize(width: Float, height: Float) {
        blurProcessor.setTranslation(width, height)
        invalidateSelf()
    }

    /** Drawn under the picture: shows while no picture is loaded (see ServiceActivity). */
    val backgroundLayer = Layer()

    /** Drawn over the picture, faded by the overlay alpha. */
    val overlayLayer = Layer()

    /**
     * Stored unclamped; applyAlpha clamps it only when converting to a 0..255 drawable alpha.
     */
    private var overlayAlpha = 1f

    fun setOverlayAlpha(alpha: Float) {
        overlayAlpha = alpha
        overlayLayer.applyAlpha()
        invalidateSelf()
    }

    var controller: DraweeController?
        get() = holderHierarchy
        set(value) {
            holderHierarchy = value
        }

    /**
     * Draw order sets the stacking: background layer, then the hierarchy's picture drawn by super,
     * then the overlay on top.
     */
    override fun draw(canvas: Canvas) {
        backgroundLayer.draw(canvas)
        super.draw(canvas)
        overlayLayer.draw(canvas)
    }

    /**
     * Layers are sized only here and in setDrawable, so without these calls they would keep their
     * old bounds after a resize.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        blurProcessor.setViewSize(bounds.width(), bounds.height())
        backgroundLayer.applyBounds()
        overlayLayer.applyBounds()
    }

    /**
     * One drawable drawn at the full bounds; its invalidations reach the host through this
     * drawable's callback.
     */
    inner class Layer {

        private var drawable: Drawable? = null

        fun setDrawable(drawable: Drawable?) {
            // Detaches the previous drawable so its later invalidations no longer redraw this
            // drawable.
            this.drawable?.callback = null
            this.drawable = drawable
            drawable?.callback = this@BlurBackgroundDrawable
            applyBounds()
            // Only the overlay is faded; the background layer keeps whatever alpha its drawable
            // already has.
            if (this === overlayLayer) applyAlpha()
            invalidateSelf()
        }

        internal fun applyBounds() {
            drawable?.bounds = bounds
        }

        internal fun applyAlpha() {
            // For example, 0.5 gives 127 (127.5 truncated), 1.3 clamps to 255 and -0.2 clamps to
            // 0.
            drawable?.alpha = (overlayAlpha.coerceIn(0f, 1f) * 255).toInt()
        }

        internal fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }
    }

    override fun setChangingConfigurations(configs: Int) {
        super.setChangingConfigurations(configs)
        // Forwards the same flags to the shared state through setChangingConfigurations2.
        drawableState.setChangingConfigurations2(configs)
    }

    /**
     * Returns the same state object on every call, so values set later also reach copies made
     * afterwards.
     */
    override fun getConstantState(): ConstantState {
        return drawableState
    }

    private class BlurDrawableState(resources: Resources) : HierarchyDrawable.HierarchyState(resources) {

        var horizontalOffset = 0f
        var blurFactor = 0f
        var transitionBlurFactor = 0f

        /**
         * Falls back to the state's own resources when res is null. Copies carry only the offset
         * and the two blur factors; layers, overlay alpha, size and controller start at their
         * defaults.
         */
        override fun newDrawable(res: Resources?): Drawable {
            return BlurBackgroundDrawable(res ?: resources, null).also {
                it.setHorizontalOffset(horizontalOffset)
                it.blurFactor = blurFactor
                it.transitionBlurFactor = transitionBlurFactor
            }
        }

        override fun newDrawable(): Drawable {
            return newDrawable(null)
        }
    }

    interface BoundsCalculator {

        fun computeBounds(imageWidth: Int, imageHeight: Int, bounds: Rect)
    }

    class InsetsBoundsCalculator(
        private val left: Float,
        private val top: Float,
        private val right: Float,
        private val bottom: Float
    ) : BoundsCalculator {

        /**
         * Only portrait images are handled; otherwise bounds is left as passed in. With
         * defaultInsets (0.01, 0, 0.01, 0) and imageHeight 980, width = 980 / 0.98 = 1000, giving
         * bounds (10, 0, 10, 0).
         */
        override fun computeBounds(imageWidth: Int, imageHeight: Int, bounds: Rect) {
            if (imageWidth < imageHeight) {
                val width = imageHeight / (1 - left - right)
                bounds.set(
                    (left * width).toInt(),
                    (top * width).toInt(),
                    (right * width).toInt(),
                    (bottom * width).toInt()
                )
            }
        }
    }

    companion object {

        /**
         * Insets are 1% on the left and right and none on the top or bottom.
         */
        val defaultInsets = InsetsBoundsCalculator(0.01f, 0.00f, 0.01f, 0.00f)

        fun matchesRequest(
            displaySize: Point,
            dailyPic: DailyPic,
            callerContext: DraweeController?
        ): Boolean {
            // A null controller, or one of another kind, never matches.
            if (callerContext !is AbstractDraweeController<*, *>) return false
            // Builds the same string that createController stores as the caller context of the
            // full-size request, so a match means that picture is already requested.
            return callerContext.callerContext == sizedUrl(dailyPic, displaySize, defaultInsets, 0.8f, 1)
        }

        fun createController(
            resources: Resources,
            displaySize: Point,
            dailyPic: DailyPic,
            callerContext: DraweeController?
        ): DraweeController {
            val url = Uri.parse(sizedUrl(dailyPic, displaySize, defaultInsets, 0.8f, 1))
            // Same arguments as the full-size URL except the last, which gives the low-resolution
            // image loaded first.
            val thumbnailUrl = Uri.parse(sizedUrl(dailyPic, displaySize, defaultInsets, 0.8f, 2))
            // setOldController lets Fresco reuse the passed controller instead of creating a new
            // one.
            val lowResController =
                Fresco.newDraweeControllerBuilder().setOldController(callerContext)
                    .setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(thumbnailUrl).build())
            val requestBuilder =
                ImageRequestBuilder.newBuilderWithSource(url)
            return lowResController.setImageRequest(
                applyBlur(
                    requestBuilder,
                    resources.getDimension(R.dimen.blur_radius_background_image)
                ).build()
            )
                .setCallerContext(url.toString()).build()
        }

        fun computeWidth(imageWidth: Int, imageHeight: Int, insetsRect: Rect, scale: Float): Int {
            // For a landscape image, 1600 wide with scale 0.8 gives 2000 plus the left and right
            // insets.
            return if (imageWidth < imageHeight) {
                imageHeight + insetsRect.top + insetsRect.bottom
            } else {
                ((imageWidth / scale).toInt() + insetsRect.left + insetsRect.right)
            }
        }

        /**
         * The part of a laid-out image (see layoutImage, centred) that the view shows, in image
         * coordinates. A crop narrower than ratioLimit (width / height) loses rows top and bottom
         * evenly; 0 sets no limit.
         */
        fun computeCrop(
            imageWidth: Int,
            imageHeight: Int,
            viewWidth: Int,
            viewHeight: Int,
            insetsRect: Rect,
            scale: Float,
            ratioLimit: Float,
            result: Rect
        ) {
            layoutImage(viewWidth, viewHeight, imageWidth, imageHeight, insetsRect, scale, 0.5f, result)
            // Inverts the image rectangle: the view's (0, 0, viewWidth, viewHeight) expressed in
            // image coordinates.
            result.set(-result.left, -result.top, viewWidth - result.left, viewHeight - result.top)
            // Rect.intersect leaves result unchanged and returns false when there is no overlap.
            result.intersect(0, 0, imageWidth, imageHeight)
            if (ratioLimit > 0 && result.width() < result.height() * ratioLimit) {
                // A 600×1000 crop with ratioLimit 0.75 needs height 800, so 100 rows are removed
                // from each of the top and bottom.
                result.inset(0, (result.height() - (result.width() / ratioLimit).toInt()) / 2)
            }
        }

        fun layoutImage(
            viewWidth: Int,
            viewHeight: Int,
            imageWidth: Int,
            imageHeight: Int,
            insetsRect: Rect,
            scale: Float,
            horizontalOffset: Float,
            result: Rect
        ) {
            // horizontalOffset 0 puts the image's left edge at the left inset; 1 puts its right
            // edge at viewWidth minus the right inset. For example, view 1080, insets 10 and 10,
            // image 900 and offset 0.5 give x = 10 + 160 × 0.5 = 90.
            if (imageWidth < imageHeight) {
                val offsetX =
                    (insetsRect.left + ((viewWidth - insetsRect.left - insetsRect.right - imageWidth) * horizontalOffset).toInt())
                val offsetY = (insetsRect.top)
                result.set(0, 0, imageWidth, imageHeight)
                result.offsetTo(offsetX, offsetY)
            } else {
                val offsetX =
                    (insetsRect.left + ((viewWidth - insetsRect.left - insetsRect.right - imageWidth) * horizontalOffset).toInt())
                // A landscape image is centred vertically and ignores the top inset; a portrait
                // image sits at the top inset.
                val offsetY = ((viewHeight - imageHeight) / 2)
                result.set(0, 0, imageWidth, imageHeight)
                result.offsetTo(offsetX, offsetY)
            }
        }
    }
}
