/*
 * Blurs a bitmap by drawing it into a smaller bitmap and running the image pipeline's native
 * iterative box blur on that smaller copy. blurScaled works out the downscale ratio for a pass,
 * allocates the target through downscale, and hands it to blurInto, which redraws the source into
 * it and blurs it in place. Both methods must derive the same ratio from pass, passes, factor and
 * the interpolator, because blurInto asserts that the output size matches it. The $default
 * variants fill in omitted arguments from a bit mask.
 */
package io.moreless.tide2.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.facebook.imagepipeline.nativecode.NativeBlurFilter;

import kotlin.ranges.RangesKt;
import kotlin.math.MathKt;

public final class BitmapBlurKt {
    /**
     * Shared by both scaling draws; the filter flag samples the source smoothly when it shrinks
     * rather than picking single pixels.
     */
    private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Mask bit 8 replaces radius with 3, bit 0x10 replaces the interpolator with a linear one, and
     * bit 0x20 takes the config from the source bitmap; marker is not read.
     */
    public static Bitmap blurScaled$default(Bitmap bitmap, int pass, int passes, float factor, int radius,
            Interpolator interpolator, Bitmap.Config config, int mask, Object marker) {
        int newRadius = (mask & 8) != 0 ? 3 : radius;
        Interpolator newInterpolator = (mask & 0x10) != 0 ? new LinearInterpolator() : interpolator;
        if ((mask & 0x20) != 0) {
            config = bitmap.getConfig();
        }
        return blurScaled(bitmap, pass, passes, factor, newRadius, newInterpolator, config);
    }

    public static Bitmap blurScaled(Bitmap bitmap, int pass, int passes, float factor, int radius,
            Interpolator interpolator, Bitmap.Config config) {
        // Pass p shrinks each side by 2^(p+1). For example, pass 0 halves it and pass 2 divides it
        // by 8. A sigma above 25 multiplies that by the same repeat factor that blurInto uses.
        int ratioForOne = (int) Math.pow(2.0, pass + 1.0);
        // The interpolator weights progress (pass + 1) / passes; for example factor 100 at pass 1
        // of 4 with a linear interpolator gives 100 * 0.5 / 4 = 12.5.
        float sigma = factor * interpolator.getInterpolation((pass + 1.0F) / passes) / ratioForOne;
        if (sigma > 25) {
            // With factor 400 at pass 0 of 1, sigma is 400 / 2 = 200, so the ratio grows from 2 to
            // 2 * 8 = 16.
            ratioForOne *= (int) Math.ceil((double) sigma / 25);
        }
        // Integer division rounds each side down, so 1001 px at ratio 4 becomes 250 px, the size
        // blurInto asserts.
        Bitmap scaled = downscale(bitmap, config, ratioForOne, true);
        // blurInto redraws from the original bitmap, not from scaled, and recomputes the same
        // ratio.
        blurInto(bitmap, pass, passes, factor, radius, interpolator, scaled);
        return scaled;
    }

    public static void blurInto$default(Bitmap bitmap, int pass, int passes, float factor, int radius,
            Interpolator interpolator, Bitmap output, int mask, Object marker) {
        blurInto(bitmap, pass, passes, factor, (mask & 8) != 0 ? 3 : radius,
                (mask & 0x10) != 0 ? new LinearInterpolator() : interpolator, output);
    }

    public static void blurInto(Bitmap bitmap, int pass, int passes, float factor, int radius,
            Interpolator interpolator, Bitmap output) {
        float ratio = interpolator.getInterpolation((pass + 1.0F) / passes);
        int ratioForOne = (int) Math.pow(2.0, pass + 1.0);
        float sigma = factor * ratio / ratioForOne;
        int scale = ratioForOne;
        int maxSigma = 25;
        // A sigma above the maximum is split into a coarser downscale and a smaller sigma
        if (sigma > maxSigma) {
            // For sigma 60, repeat is 3, so the scale triples and sigma drops to 20, back under
            // 25.
            int repeat = (int) Math.ceil((double) sigma / maxSigma);
            scale *= repeat;
            sigma /= repeat;
        }

        // These checks run only when Kotlin assertions are enabled; output must be exactly the
        // source size divided by scale, rounded down as downscale does.
        if (kotlin._Assertions.ENABLED && !(output.getWidth() == bitmap.getWidth() / scale)) {
            throw new AssertionError("Assertion failed");
        }
        if (kotlin._Assertions.ENABLED && !(output.getHeight() == bitmap.getHeight() / scale)) {
            throw new AssertionError("Assertion failed");
        }

        // Drawing into output's full bounds fits the whole source to whatever size output has.
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), bitmapPaint);
        // The rounded sigma is kept at 1 or more, so 0.4 becomes 1 rather than 0.
        NativeBlurFilter.iterativeBoxBlur(output, radius, RangesKt.coerceAtLeast(MathKt.roundToInt(sigma), 1));
    }

    /**
     * Mask bit 1 takes the config from the source, and bit 2 makes the copy immutable.
     */
    public static Bitmap copyBitmap$default(Bitmap bitmap, Bitmap.Config config, boolean mutable, int mask,
            Object marker) {
        if ((mask & 1) != 0) {
            config = bitmap.getConfig();
        }
        return copyBitmap(bitmap, config, (mask & 2) != 0 ? false : mutable);
    }

    public static Bitmap copyBitmap(Bitmap bitmap, Bitmap.Config config, boolean mutable) {
        return bitmap.copy(config, mutable);
    }

    private static Bitmap downscale(Bitmap src, Bitmap.Config config, int ratioForOne, boolean mutable) {
        // Ratio 1 copies at full size without drawing; blurScaled's ratio is 2 or more for any
        // pass of 0 or above.
        if (ratioForOne == 1) {
            return src.copy(config, mutable);
        }
        // createBitmap returns a mutable bitmap, so the mutable flag only matters on the copy
        // path.
        Bitmap dst = Bitmap.createBitmap(src.getWidth() / ratioForOne, src.getHeight() / ratioForOne, config);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()),
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), bitmapPaint);
        return dst;
    }
}
