/*
 * Draws the plain bitmap stretched over the bounds, then draws one blurred bitmap over it at a
 * partial alpha picked from the two progress values. The progress setters and setAlpha invalidate,
 * so the next draw recomputes that choice. The intrinsic size is the plain bitmap's.
 */
package io.moreless.tide2.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An image and its blurred copies (lightest blur first). The blur shown is the larger of
 * startProgress and endProgress: at 0 the plain image, at 1 the strongest blur, in between the
 * nearest blurred copy faded over the plain image.
 */
public final class BlurDrawable extends Drawable {

    private final Bitmap original;
    private final Bitmap[] blurred;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int alpha = 255;
    private float startProgress;
    private float endProgress;

    public BlurDrawable(Bitmap original, Bitmap[] blurred) {
        this.original = original;
        this.blurred = blurred;
    }

    public final float getStartProgress() {
        return startProgress;
    }

    public final void setStartProgress(float value) {
        startProgress = value;
        invalidateSelf();
    }

    public final float getEndProgress() {
        return endProgress;
    }

    public final void setEndProgress(float value) {
        endProgress = value;
        invalidateSelf();
    }

    @Override public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The alpha is restored on every draw because the blurred-layer step leaves a reduced
        // alpha on the shared paint.
        paint.setAlpha(alpha);
        canvas.drawBitmap(original, null, bounds, paint);
        // Progress is clamped to 0..1; at 0, or with no blurred copies, only the plain image is
        // drawn.
        float progress = Math.max(0f, Math.min(1f, Math.max(startProgress, endProgress)));
        if (progress == 0f || blurred.length == 0) {
            return;
        }
        // With 3 copies and progress 0.5, level is 1.5 and index is ceil(1.5)-1 = 1, so blurred[1]
        // is drawn at half alpha; at progress 1, index is 2 at full alpha.
        float level = progress * blurred.length;
        int index = Math.min(blurred.length - 1, (int) Math.ceil(level) - 1);
        paint.setAlpha(Math.round(alpha * Math.min(1f, level - index)));
        canvas.drawBitmap(blurred[index], null, bounds, paint);
    }

    @Override public int getIntrinsicWidth() {
        return original.getWidth();
    }

    @Override public int getIntrinsicHeight() {
        return original.getHeight();
    }

    @Override public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
