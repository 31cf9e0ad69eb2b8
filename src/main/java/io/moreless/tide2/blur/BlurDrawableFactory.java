package io.moreless.tide2.blur;

import android.graphics.drawable.Drawable;

import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import io.moreless.tide2.drawable.BlurDrawable;

/**
 * Lets Drawee show the images that BlurMipmapDecoder decodes: each BlurredBitmapImage becomes a
 * BlurDrawable over its original and blurred bitmaps.
 */
public final class BlurDrawableFactory implements DrawableFactory {

    @Override public boolean supportsImageType(CloseableImage image) {
        return image instanceof BlurredBitmapImage;
    }

    @Override public Drawable createDrawable(CloseableImage image) {
        BlurredBitmapImage blurred = (BlurredBitmapImage) image;
        return new BlurDrawable(blurred.getOriginalBitmap(), blurred.getBlurredBitmaps());
    }
}
