/*
 * Lays the text out once, at construction and at its own measured width, then draws it inside the
 * bounds minus the padding, where Gravity.apply places the text's box. The intrinsic size is the
 * layout's size plus padding, with the height raised to minHeight. The setters only store and
 * invalidate, so they take effect at the next measure or draw. Instances are made only through the
 * Factory.
 */
package io.moreless.tide2.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

/**
 * A line of text as a drawable (such as the membership badge's label): as large as the text plus
 * its padding, at least minHeight tall, the text placed in its bounds by the gravity.
 */
public final class TextLayoutDrawable extends Drawable {
    public static final Factory COMPANION = new Factory();

    private final TextPaint paint;
    private final StaticLayout layout;
    private final Rect padding = new Rect();
    private final Rect textBounds = new Rect();
    private int gravity = Gravity.START | Gravity.TOP;
    private int minHeight;

    private TextLayoutDrawable(TextPaint paint, CharSequence text) {
        this.paint = paint;
        // The width is the text's desired width rounded up, so the text fits without wrapping
        // beyond its own line breaks; a 40.3 px text gets a 41 px layout.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        this.layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        invalidateSelf();
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // With a 41 px layout and 8 px of padding on each side, this is 57.
        return layout.getWidth() + padding.left + padding.right;
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.max(minHeight, layout.getHeight() + padding.top + padding.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Rect container = new Rect(bounds.left + padding.left, bounds.top + padding.top,
                bounds.right - padding.right, bounds.bottom - padding.bottom);
        // Passing the layout direction lets START and END resolve to the right side in
        // right-to-left layouts; the placed box is written into the reused textBounds.
        Gravity.apply(gravity, layout.getWidth(), layout.getHeight(), container, textBounds,
                getLayoutDirection());
        // Save and restore keep the translate from shifting whatever is drawn after this drawable.
        canvas.save();
        canvas.translate(textBounds.left, textBounds.top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // This paint is the one passed in and used by the layout, so the alpha change also reaches
        // the caller's TextPaint.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static final class Factory {
        private Factory() {
        }

        public TextLayoutDrawable create(TextPaint paint, CharSequence text) {
            return new TextLayoutDrawable(paint, text);
        }
    }
}
