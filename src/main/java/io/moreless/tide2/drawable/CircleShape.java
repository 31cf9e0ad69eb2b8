package io.moreless.tide2.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * The largest circle centred in the shape's bounds; a stroke stays inside them.
 */
public final class CircleShape extends Shape {
    @Override
    public void draw(Canvas canvas, Paint paint) {
        float inset = paint.getStyle() == Paint.Style.FILL ? 0f : paint.getStrokeWidth() / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - inset, paint);
    }
}
