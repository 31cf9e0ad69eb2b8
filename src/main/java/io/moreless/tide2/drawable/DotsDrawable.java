/*
 * Draws a dot grid over the bounds and shifts it up by an offset that an endlessly repeating
 * animator drives from 0 to one spacing. Each animation update stores the offset and invalidates,
 * and draw reads it. Start and stop only run or cancel that animator, so a stopped grid stays
 * where it last was.
 */
package io.moreless.tide2.drawable;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * The home menu's user-info background: a grid of faint dots that slowly drifts upwards while
 * started (HomeMenuFragment starts it while a user is shown and stops it otherwise).
 */
public final class DotsDrawable extends Drawable implements Animatable {
    public static final Companion Companion = new Companion();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float spacing;
    private final float radius;
    private final ValueAnimator animator;
    private float offset;

    public DotsDrawable(Resources resources) {
        // Spacing and radius are converted from dp once, so the grid keeps its proportions across
        // screen densities.
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.getDisplayMetrics());
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.getDisplayMetrics());
        paint.setColor(0x1F000000);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(4000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The offset wraps back to 0 after one spacing; because rows repeat every spacing,
                // the jump does not show. With 32 px spacing, the grid sits 16 px higher halfway
                // through a cycle.
                offset = (Float) animation.getAnimatedValue() * spacing;
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Rows start half a spacing below the top, raised by the offset, and a row raised above
        // the top is skipped: with spacing 32 and offset 20, the row at top-4 is skipped and the
        // row at top+28 is drawn.
        for (float y = bounds.top + spacing / 2 - offset; y < bounds.bottom; y += spacing) {
            if (y < bounds.top) {
                continue;
            }
            for (float x = bounds.left + spacing / 2; x < bounds.right; x += spacing) {
                canvas.drawCircle(x, y, radius, paint);
            }
        }
    }

    @Override
    public void start() {
        // The guard keeps a repeated start from restarting the drift at zero.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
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

    public static final class Companion {
        private Companion() {
        }
    }
}
