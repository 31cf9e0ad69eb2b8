package io.moreless.tide2.util.blur

import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.moreless.tide2.blur.BlurMipmapDecodeOptions

/**
 * Decodes the request through BlurMipmapDecoder with the given radius, so Drawee shows it as a
 * BlurDrawable (see BlurDrawableFactory).
 */
fun applyBlur(builder: ImageRequestBuilder, radius: Float): ImageRequestBuilder {
    return builder.setImageDecodeOptions(BlurMipmapDecodeOptions.builder(radius).build())
}
