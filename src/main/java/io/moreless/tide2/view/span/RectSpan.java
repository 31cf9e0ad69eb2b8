/*
 * Draws a faint filled rectangle in place of a text span's glyphs. getSize reserves the width and
 * caches the paint's float font metrics in a field that draw later reads for the rectangle's top,
 * so draw depends on getSize having run first. In relative mode the width is scale times the text
 * size. Otherwise only 100 pixels are reserved, while the drawn rectangle covers scale times the
 * canvas width left after x.
 */
package io.moreless.tide2.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RectSpan extends ReplacementSpan {
    public static final Companion COMPANION = new Companion(null);
    private final float scale;
    private final boolean relative;
    private final Paint.FontMetrics fontMetrics;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        paint.getFontMetrics(fontMetrics);
        if (fontMetricsInt != null) {
            // Copying the paint's own metrics into the caller's object keeps the line height the
            // same as that of ordinary text.
            paint.getFontMetricsInt(fontMetricsInt);
        }
        // Example: with scale 0.5 and text size 40, relative mode reserves 20 pixels.
        return relative ? (int) (this.scale * paint.getTextSize()) : 100;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        float width;
        if (this.relative) {
            width = this.scale * paint.getTextSize();
        } else {
            // Example: with scale 0.5, canvas width 1000 and x 200, the rectangle is 400 wide.
            width = this.scale * (((float) canvas.getWidth()) - x);
        }
        int alpha = paint.getAlpha();
        // Alpha 32 out of 255 gives roughly one-eighth opacity. The original alpha is restored
        // afterward because the same paint draws the surrounding text.
        paint.setAlpha(32);
        // The rectangle starts one leading below the line top and is one text size tall.
        float f = ((float) top) + this.fontMetrics.leading;
        canvas.drawRect(x, f, x + width, f + paint.getTextSize(), paint);
        paint.setAlpha(alpha);
    }

    public RectSpan(float scale, boolean relative) {
        this.scale = scale;
        this.relative = relative;
        this.fontMetrics = new Paint.FontMetrics();
    }

    // Default-arguments constructor: bit 2 of the mask makes relative default to false
    public RectSpan(float scale, boolean relative, int mask, DefaultConstructorMarker marker) {
        // Without bit 2 the passed relative value is kept.
        this(scale, (mask & 2) != 0 ? false : relative);
    }

    public static final class Companion {
        private Companion() {
        }

        /* synthetic */ public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
