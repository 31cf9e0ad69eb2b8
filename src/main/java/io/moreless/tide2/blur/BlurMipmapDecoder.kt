package io.moreless.tide2.blur

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.facebook.common.references.CloseableReference
import com.facebook.common.references.ResourceReleaser
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.QualityInfo
import io.moreless.tide2.util.BitmapBlurKt

/**
 * Decodes an image together with its blurred mip levels: level n is the picture scaled down by
 * 2^(n+1) and blurred by the share of the radius that BitmapBlurKt gives pass n of blurLevel.
 * Options that are not BlurMipmapDecodeOptions give no blurred levels.
 */
object BlurMipmapDecoder : ImageDecoder {

    private val releaser = ResourceReleaser<Bitmap> { it.recycle() }

    override fun decode(encodedImage: EncodedImage, length: Int, qualityInfo: QualityInfo,
                        options: ImageDecodeOptions): CloseableImage? {
        val original = encodedImage.inputStream.use { BitmapFactory.decodeStream(it) } ?: return null
        val levels = (options as? BlurMipmapDecodeOptions)?.blurLevel ?: 0
        val radius = (options as? BlurMipmapDecodeOptions)?.blurRadius ?: 0F
        val blurred = Array(levels) { pass ->
            BitmapBlurKt.blurScaled(original, pass, levels, radius, 3,
                    android.view.animation.LinearInterpolator(), Bitmap.Config.ARGB_8888)
        }
        val originalRef = CloseableReference.of(original, releaser)
        val blurredRefs = Array(levels) { CloseableReference.of(blurred[it], releaser) }
        try {
            return BlurredBitmapImage(0, originalRef, blurredRefs, qualityInfo,
                    encodedImage.rotationAngle, encodedImage.exifOrientation)
        } finally {
            // The image holds clones of the references.
            originalRef.close()
            blurredRefs.forEach { it.close() }
        }
    }
}
