/*
 * Renders a daily note into an offscreen bitmap for sharing, either as a tall card with the user's
 * details or as a plain square card. Each render builds a context with fixed density, font scale
 * and a dark theme, inflates a data binding and measures it to size the output. A background task
 * then loads the daily photo and stacks drawables over it. On the UI thread the binding is filled
 * and drawn into the bitmap, which resolves the returned promise. Any failure in the background
 * task rejects the promise.
 */
package io.moreless.tide2.task.share

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import io.moreless.tide2.R
import io.moreless.tide2.binding.LayoutShareDailyNoteBinding
import io.moreless.tide2.binding.ShareDailyNoteSquareBinding
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.blur.toDeferredBitmap
import io.moreless.tide2.card.ViewDataBindingKt
import io.moreless.tide2.card.showAllViews
import io.moreless.tide2.playback.ImageUrlsKt
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.util.PromiseUtils
import io.moreless.tide2.drawable.BlurBackgroundDrawable
import java.util.concurrent.TimeUnit
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi

object ShareImageBuilder {

    /**
     * Carries the background task's results to the UI callback; the type parameter lets each
     * renderer keep its own drawable type, and the plain render passes a null avatar.
     */
    private data class ImageTempData<out Image>(
            val background: Image,
            val avatar: Image?,
            val output: Bitmap
    )

    /**
     * Builds the tall card with the gradient background, the avatar or a fallback logo, the user's
     * share data, and the QR group only when showQr is true.
     */
    @SuppressLint("InflateParams")
    fun renderShareImage(origContext: Context, dailyPic: DailyPic, showQr: Boolean): Promise<Bitmap, Exception> {
        val context = createRenderContext(origContext)
        val user = SessionManager.getInstance(context).user
        val shareBinding = LayoutShareDailyNoteBinding.inflate(LayoutInflater.from(context))!!
        val shareRoot = shareBinding.root
        /**
         * Both specs are zero, which is MeasureSpec.UNSPECIFIED, so the size comes from the
         * layout's own dimensions; that size drives the photo request and the output bitmap.
         */
        shareRoot.measure(0, 0)
        val viewWidth = shareRoot.measuredWidth
        val viewHeight = shareRoot.measuredHeight
        val deferred = deferred<Bitmap, Exception>()
        /**
         * This runs off the main thread because loadDailyPhoto blocks until the photo arrives or
         * times out.
         */
        task {
            val background = gradientLayers(context, dailyPic, viewWidth, viewHeight)
            val avatar = ShareImageFactory.INSTANCE.createAvatarDrawable(context, user)
            val output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            ImageTempData<Drawable>(background, avatar, output)
        } successUi { (background, avatar, output) ->
            shareBinding.root.background = background
            // A null avatar falls back to the bundled round logo.
            if (avatar != null) {
                shareBinding.shareIcon.setImageDrawable(avatar)
            } else {
                shareBinding.shareIcon.setImageResource(R.drawable.ic_share_logo_tide_round)
            }
            shareBinding.setNote(dailyPic)
            shareBinding.setShareData(user)
            shareBinding.contentView.showAllViews()
            shareBinding.group.setVisibilityIf(showQr)
            // The view is never attached, so the group's visibility has to be pushed to its views by hand
            shareBinding.group.updatePreLayout(shareRoot as ConstraintLayout)
            ViewDataBindingKt.drawInto(shareBinding, output)
            deferred.resolve(output)
        } fail {
            deferred.reject(it)
        }
        return deferred.promise
    }

    /**
     * Builds the square card: photo, darkening layer and gradient, with the note bound and no user
     * details.
     */
    @SuppressLint("InflateParams")
    fun renderPlainShareImage(origContext: Context, dailyPic: DailyPic): Promise<Bitmap, Exception> {
        val context = createRenderContext(origContext)
        val shareBinding = ShareDailyNoteSquareBinding.inflate(LayoutInflater.from(context))
        val shareRoot = shareBinding.root
        shareRoot.measure(0, 0)
        val viewWidth = shareRoot.measuredWidth
        val viewHeight = shareRoot.measuredHeight
        val deferred = deferred<Bitmap, Exception>()
        task {
            val background = overlayLayers(context, dailyPic, viewWidth, viewHeight)
            val output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            ImageTempData<LayerDrawable>(background, null, output)
        } successUi { (background, _, output) ->
            shareBinding.root.background = background
            shareBinding.setShareNote(dailyPic)
            ViewDataBindingKt.drawInto(shareBinding, output)
            deferred.resolve(output)
        } fail {
            deferred.reject(it)
        }
        return deferred.promise
    }

    /**
     * Fixing density and font scale keeps the output's pixel size independent of the device and
     * the user's text size. For example, a view 360dp wide renders at 360 × 480 / 160 = 1080 px.
     */
    fun createRenderContext(origContext: Context): Context {
        // Use a fixed DPI for rendering
        val origConfig = origContext.resources.configuration
        val config = Configuration(origConfig).apply {
            densityDpi = 480
            fontScale = 1.0f
        }
        return ContextThemeWrapper(origContext.createConfigurationContext(config), R.style.Theme_Tide_Dark)
    }

    /**
     * LayerDrawable draws its layers in array order, so the gradient is painted over the photo.
     */
    private fun gradientLayers(context: Context, dailyPic: DailyPic, width: Int, height: Int) = LayerDrawable(arrayOf<Drawable>(
            loadDailyPhoto(context, dailyPic, width, height),
            GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                            ContextCompat.getColor(context, R.color.bg_daily_share_gradient_start),
                            ContextCompat.getColor(context, R.color.bg_daily_share_gradient_end))
            )
    ))

    /**
     * Same as gradientLayers, but with a translucent black layer between the photo and the
     * gradient to darken the photo.
     */
    private fun overlayLayers(context: Context, dailyPic: DailyPic, width: Int, height: Int) = LayerDrawable(arrayOf<Drawable>(
            loadDailyPhoto(context, dailyPic, width, height),
            ColorDrawable(Color.parseColor("#1e000000")),
            GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                            ContextCompat.getColor(context, R.color.bg_daily_share_gradient_start),
                            ContextCompat.getColor(context, R.color.bg_daily_share_gradient_end))
            )
    ))

    /**
     * Requests a thumbnail cropped to the render's pixel size, decodes it through Fresco and
     * blocks on get(). A rejected fetch makes get() throw, which fails the calling task. Call it
     * only off the main thread.
     */
    fun loadDailyPhoto(context: Context, dailyPic: DailyPic, width: Int, height: Int): BitmapDrawable {
        val res = context.resources
        val uri = ImageUrlsKt.cropThumbnailUrl(dailyPic, width, height,
                BlurBackgroundDrawable.defaultInsets,
                0.8f,
                0f, "webp"
        )

        // No caller context is passed to the pipeline.
        val request = ImageRequest.fromUri(uri)
        val fetchDataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null)
        // The wait is limited to five seconds, so a slow network cannot hang the render task.
        return BitmapDrawable(res,
                PromiseUtils.withTimeout(fetchDataSource.toDeferredBitmap(), 5L, TimeUnit.SECONDS).get())
    }
}
