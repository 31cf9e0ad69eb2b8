/*
 * Draws an animated stack of horizontal bars whose lengths follow a sine wave that moves across
 * the bars over time. Layout sizes the stroke so all bars and the gaps between them fill the
 * view's height. Each draw takes the wave phase from the wall clock, draws every bar, then
 * invalidates itself, so the view redraws continuously while enabled. Bar count, color and cap
 * style come from styled attributes.
 */
package io.moreless.tide2.view.media;

import android.animation.FloatEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import io.moreless.tide2.R;

import kotlin.jvm.internal.Intrinsics;

public final class HorizontalSpectrumView extends View {

    /**
     * Gap between bars, as a fraction of the stroke width.
     */
    final private float spacing;
    final private FloatEvaluator evaluator;
    final private Paint paint;
    final private float[] bars;
    final private float[] amplitudes;

    public HorizontalSpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        spacing = 0.5f;
        evaluator = new FloatEvaluator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSpectrumView);
        // Attribute indices follow the styleable order: 0 is color, 1 is bar count (default 8), 2
        // is cap style.
        final int barCount = a.getInt(1, 8);
        bars = new float[barCount];
        amplitudes = new float[barCount];
        setColor(a.getColor(0, Color.WHITE));
        // Overrides the ROUND cap set above; the default 0 gives a square cap.
        setStyle(a.getInt(2, 0));
        a.recycle();
    }

    private int getStyle() {
        final Paint.Cap cap = paint.getStrokeCap();
        if (cap != null) {
            switch (cap) {
                case SQUARE:
                    return 0;
                case ROUND:
                    return 1;
            }
        }
        return 0;
    }

    /**
     * 0 and any unknown value map to SQUARE, and 1 maps to ROUND.
     */
    private void setStyle(int style) {
        paint.setStrokeCap(
                style == 0 ? Paint.Cap.SQUARE
                        : style == 1 ? Paint.Cap.ROUND
                        : Paint.Cap.SQUARE
        );
    }

    private int getColor() {
        return paint.getColor();
    }

    private void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);
        if (!isEnabled()) {
            return;
        }

        // Phase of the sine wave, one full cycle every 733 ms
        final double max = 733;
        final double a = ((double) (System.currentTimeMillis() % (long) max) / max) * 2d * Math.PI;

        for (int i = 0; i < bars.length; i++) {
            // Spreads the bars over one full wave period: with 8 bars, bar i sits at i/7 of 2π, so
            // the first and last bars always have equal length.
            final double x = (i / (bars.length - 1d)) * 2d * Math.PI;
            final float y = (float) Math.sin(x + a);
            // Maps the sine from [-1, 1] to [0, width], then subtracts half a stroke so the cap
            // stays inside; at the trough the end lands at minus half a stroke.
            final float length = getWidth() * ((y + 1f) / 2f) - paint.getStrokeWidth() / 2;
            // Center of bar i: each bar is one stroke thick with a half-stroke gap, so centers
            // step 1.5 strokes, starting half a stroke down so the first bar touches the top.
            final float top = paint.getStrokeWidth() * (1 + spacing) * i + paint.getStrokeWidth() / 2;
            canvas.drawLine(0, top, length, top, paint);
        }

        // Asking for another frame from inside onDraw keeps the animation going; a disabled view
        // returns early and stops the loop.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Height equals n strokes plus (n-1) gaps; for example, 8 bars in 110 px give 110 / (8 +
        // 3.5) ≈ 9.57 px per stroke.
        paint.setStrokeWidth(getHeight() / (bars.length + (bars.length - 1) * spacing));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Invalidates so that enabling restarts the draw loop and disabling clears the bars on the
        // next draw.
        invalidate();
    }
}
