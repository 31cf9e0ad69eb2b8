/*
 * Draws a set of soft, gradient-filled shapes inside the view's padded area, turns them slowly,
 * and redraws every frame while animation is on. Callers pass BubbleAttr descriptions to addBubble
 * or setBubbleAttrs, and each one becomes a private Bubble that owns its own path, paint and phase
 * values. Layout works out the padded bounds and an optional rounded-corner path, then resizes
 * every bubble to those bounds, which also rebuilds its shader. On each draw the elapsed time
 * becomes one rotation angle, and that angle goes to every bubble along with the view-wide
 * deviation and movement scale.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import io.moreless.tide2.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class BubbleView extends View {
    public static final Companion companion = new Companion();
    // Duration of one full rotation of the bubbles.
    private static final long cycleMillis = TimeUnit.SECONDS.toMillis(40L);
    /**
     * One generator shared by all bubbles, so each bubble draws its own phase values when it is
     * created; getRandom exposes it to the nested Bubble class.
     */
    private static final Random random = new Random();
    /**
     * Content area inside the padding; it stays empty until the first layout, and updateBounds
     * does nothing while it is empty.
     */
    private final RectF bounds = new RectF();
    private final LinkedList<Bubble> bubbles = new LinkedList<>();
    /**
     * Wall-clock start of the animation, set at the end of the constructor; onDraw measures
     * elapsed time from it.
     */
    private long startTime = -1L;
    /**
     * Rounded rectangle over bounds, rebuilt from cornerRadii on each layout; it stays empty when
     * no radii are set, and an empty path turns off clipping in Bubble.update.
     */
    private final Path cornerPath = new Path();
    private boolean animateEnabled = true;
    /**
     * This value and bubbleMovementScale are handed unchanged to every bubble's path building on
     * each draw.
     */
    private float bubbleDeviation = 1.0F;
    private float bubbleMovementScale = 1.0F;
    /**
     * Eight values, an x and a y radius for each of the four corners, in the order
     * Path.addRoundRect takes them; null means square corners. A change only shows after the next
     * layout.
     */
    private float[] cornerRadii;
    // Time used for drawing while the animation is disabled.
    private long pausedTime;

    /**
     * Attribute index 1 gives one radius for all corners, index 0 the animation switch and index 2
     * the movement scale. The still frame's time is picked at random between 0 and 10 000 ms,
     * which is a rotation of up to 90 degrees.
     */
    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
        // The NaN default marks the attribute as absent, so cornerRadii stays null.
        float dimension = array.getDimension(1, Float.NaN);
        if (!Float.isNaN(dimension)) {
            float[] radii = new float[8];
            int length = radii.length;
            for (int i = 0; i < length; i++) {
                radii[i] = dimension;
            }
            cornerRadii = radii;
        }
        setAnimateEnabled(array.getBoolean(0, animateEnabled));
        setBubbleMovementScale(array.getFloat(2, bubbleMovementScale));
        pausedTime = Math.round(Math.random() * 10000);
        array.recycle();
        startTime = System.currentTimeMillis();
    }

    public static final Random getRandom() {
        return random;
    }

    public final float[] getCornerRadii() {
        return cornerRadii;
    }

    public final void setCornerRadii(float[] cornerRadii) {
        this.cornerRadii = cornerRadii;
    }

    public final boolean getAnimateEnabled() {
        return animateEnabled;
    }

    /**
     * Turning animation on restarts the redraw loop. Turning it off needs no call, because onDraw
     * simply stops asking for new frames. Time is still measured from startTime, so after
     * re-enabling, the angle jumps to the current wall-clock position instead of going on from
     * where it stopped.
     */
    public final void setAnimateEnabled(boolean value) {
        this.animateEnabled = value;
        if (value) {
            invalidate();
        }
    }

    public final float getBubbleDeviation() {
        return bubbleDeviation;
    }

    public final void setBubbleDeviation(float value) {
        this.bubbleDeviation = value;
        invalidate();
    }

    public final float getBubbleMovementScale() {
        return bubbleMovementScale;
    }

    public final void setBubbleMovementScale(float value) {
        this.bubbleMovementScale = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time;
        // While animating, time is the milliseconds since construction; otherwise it is the fixed
        // pausedTime, which gives a still frame.
        if (animateEnabled && startTime > 0L) {
            time = System.currentTimeMillis() - startTime;
        } else {
            time = pausedTime;
        }
        // Example: at 10 000 ms the angle is 10 000 * 360 / 40 000 = 90 degrees; 50 000 ms wraps
        // to 10 000 and gives the same 90 degrees.
        float rotation = time % cycleMillis * 360.0F / cycleMillis;
        for (Bubble bubble : bubbles) {
            bubble.draw(canvas, time, rotation, cornerPath, bubbleDeviation, bubbleMovementScale);
        }
        // Asking for another draw from inside onDraw keeps the animation going frame by frame
        // until animateEnabled becomes false.
        if (animateEnabled) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Right and bottom are measured from the view's width and height, so bounds is the area
        // inside the padding, in view coordinates.
        bounds.set(getPaddingLeft(), getPaddingTop(), (float) getWidth() - getPaddingRight(),
                (float) getHeight() - getPaddingBottom());
        // The path is reset before it is rebuilt, so a layout after the radii are cleared leaves
        // no old corners behind.
        cornerPath.reset();
        if (cornerRadii != null) {
            cornerPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        }
        // Resizing here also covers bubbles added before the first layout, whose resize was
        // skipped while bounds was empty.
        updateBounds();
    }

    /**
     * If bounds is already known, the new bubble is sized at once; updateBounds also resizes every
     * existing bubble again and rebuilds its shader.
     */
    public final void addBubble(BubbleAttr attr) {
        bubbles.add(new Bubble(attr));
        updateBounds();
        invalidate();
    }

    public final void clearBubbles() {
        bubbles.clear();
        invalidate();
    }

    /**
     * Replaces the whole set, and null just leaves the view empty. Each addBubble reruns
     * updateBounds, so adding n attrs makes n passes over a list that keeps growing.
     */
    public final void setBubbleAttrs(List<BubbleAttr> attrs) {
        clearBubbles();
        if (attrs != null) {
            for (BubbleAttr attr : attrs) {
                addBubble(attr);
            }
        }
    }

    private final void updateBounds() {
        if (bounds.isEmpty()) {
            return;
        }
        for (Bubble bubble : bubbles) {
            bubble.resize(bounds);
        }
    }

    public static final List<BubbleAttr> createDefaultAttrs() {
        return companion.createDefaultAttrs();
    }

    /**
     * Describes one bubble: a gradient, a size as fractions of the bounds, offset fractions read
     * by Bubble.resize, an alpha from 0 to 1, and a drag value passed to fillFrequencies when the
     * bubble is built.
     */
    public static final class BubbleAttr {
        private final Gradient gradient;
        private final PointF size;
        private final RectF offset;
        private final float alpha;
        private final float drag;

        public BubbleAttr(Gradient gradient, PointF size, RectF offset, float alpha, float drag) {
            this.gradient = gradient;
            this.size = size;
            this.offset = offset;
            this.alpha = alpha;
            this.drag = drag;
        }

        public final Gradient getGradient() {
            return gradient;
        }

        public final PointF getSize() {
            return size;
        }

        public final RectF getOffset() {
            return offset;
        }

        public final float getAlpha() {
            return alpha;
        }

        public final float getDrag() {
            return drag;
        }

        /**
         * Fields are compared by value, and floats go through Float.compare, so NaN equals NaN
         * while 0.0 and -0.0 differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof BubbleAttr) {
                    BubbleAttr other = (BubbleAttr) o;
                    if ((gradient == null ? other.gradient == null : gradient.equals(other.gradient))
                            && (size == null ? other.size == null : size.equals(other.size))
                            && (offset == null ? other.offset == null : offset.equals(other.offset))
                            && Float.compare(alpha, other.alpha) == 0
                            && Float.compare(drag, other.drag) == 0) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Combines the fields with the factor 31 and uses floatToIntBits, so it matches the
         * Float.compare rules in equals.
         */
        @Override
        public int hashCode() {
            int result = (gradient != null ? gradient.hashCode() : 0) * 31;
            result = (result + (size != null ? size.hashCode() : 0)) * 31;
            return ((result + (offset != null ? offset.hashCode() : 0)) * 31 + Float.floatToIntBits(alpha)) * 31
                    + Float.floatToIntBits(drag);
        }

        @Override
        public String toString() {
            return "BubbleAttr(gradient=" + gradient + ", size=" + size + ", offset=" + offset + ", alpha=" + alpha
                    + ", drag=" + drag + ")";
        }

        /**
         * Turns a bubble's rect into a shader. Subclass positions are fractions of that rect, so
         * the shader must be rebuilt whenever the rect moves or changes size.
         */
        public abstract static class Gradient {
            public abstract Shader createShader(RectF rect, float alpha);
        }

        public static final class LinearGradientShader extends Gradient {
            private final PointF startPos;
            private final PointF endPos;
            private final int startColor;
            private final int endColor;

            public LinearGradientShader(PointF startPos, PointF endPos, int startColor, int endColor) {
                super();
                this.startPos = startPos;
                this.endPos = endPos;
                this.startColor = startColor;
                this.endColor = endColor;
            }

            /**
             * Maps the fractional points into the rect. For a rect from (100,50) to (300,150),
             * with startPos (0,0) and endPos (1,1), the gradient runs from (100,50) to (300,150);
             * CLAMP extends the end colours past those points.
             */
            @Override
            public Shader createShader(RectF rect, float alpha) {
                float x0 = rect.width() * startPos.x + rect.left;
                float y0 = rect.height() * startPos.y + rect.top;
                float x1 = rect.width() * endPos.x + rect.left;
                float y1 = rect.top + rect.height() * endPos.y;
                int[] colors = {startColor, endColor};
                return new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
            }
        }

        public static final class RadialGradientShader extends Gradient {
            private final PointF centerPos;
            private final int centerColor;
            private final int edgeColor;

            public RadialGradientShader(PointF centerPos, int centerColor, int edgeColor) {
                super();
                this.centerPos = centerPos;
                this.centerColor = centerColor;
                this.edgeColor = edgeColor;
            }

            /**
             * The radius is the longer side of the rect. Example: a rect 200 wide and 100 high at
             * the origin, with centre (0.76,0.36), gives a centre of (152,36) and a radius of 200.
             */
            @Override
            public Shader createShader(RectF rect, float alpha) {
                float centerX = rect.width() * centerPos.x + rect.left;
                float centerY = rect.height() * centerPos.y + rect.top;
                float radius = Math.max(rect.width(), rect.height());
                return new RadialGradient(centerX, centerY, radius, centerColor, edgeColor, Shader.TileMode.CLAMP);
            }
        }
    }

    /**
     * Per-bubble drawing state. The 12 phases, 12 points, path, matrix and rect are created once
     * and reused on every frame.
     */
    private static final class Bubble {
        private final BubbleAttr attr;
        private final Path path;
        private final long[] phases;
        private final PointF[] points;
        private final Paint paint;
        private final Matrix matrix;
        private final RectF rect;

        public Bubble(BubbleAttr attr) {
            this.attr = attr;
            path = new Path();
            phases = new long[12];
            PointF[] pointArray = new PointF[12];
            int length = pointArray.length;
            for (int i = 0; i < length; i++) {
                pointArray[i] = new PointF();
            }
            points = pointArray;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            matrix = new Matrix();
            rect = new RectF();
            paint.setStyle(Paint.Style.FILL);
            // The 0–1 alpha is scaled to 0–255 and clamped, so 0.8 gives 204 and values outside
            // the range become 0 or 255.
            paint.setAlpha(Math.max(0, Math.min(255, (int) (attr.getAlpha() * 255))));
            // Phases are filled once per bubble from the shared generator, using the attr's drag.
            BezierCircleView.Companion.fillFrequencies(BubbleView.getRandom(), phases, attr.getDrag());
        }

        /**
         * Rebuilds the path each frame in the rect's coordinates, then rotates it about the rect's
         * own centre, so every bubble turns by the same angle but around its own middle.
         */
        public final void update(long time, float rotation, Path cornerPath, float deviation, float movementScale) {
            BezierCircleView.Companion.buildPath(path, rect, points, phases, time, 0L, deviation, movementScale);
            matrix.setRotate(rotation, rect.centerX(), rect.centerY());
            path.transform(matrix);
            // Clip the bubble to the rounded corners of the view.
            if (!cornerPath.isEmpty() && Build.VERSION.SDK_INT >= 19) {
                // Path.op exists only from API 19, so older devices draw the bubble unclipped. An
                // empty cornerPath also skips this step, since intersecting with it would leave
                // nothing to draw.
                path.op(cornerPath, Path.Op.INTERSECT);
            }
        }

        /**
         * Sizes the rect from the size fractions, then places it. Top takes priority over bottom,
         * and left over right. On an axis where both offsets are 0, the rect stays at 0 in view
         * coordinates, not at the padding. Example: bounds 1000×500 at the origin, size (0.5,0.5),
         * offset.bottom 0.1 gives a rect 250 high with top 500 − 250 + 50 = 300, so it reaches 50
         * past the bottom.
         */
        public final void resize(RectF bounds) {
            rect.set(0.0F, 0.0F, bounds.width() * attr.getSize().x, bounds.height() * attr.getSize().y);
            RectF offset = attr.getOffset();
            if (offset.top != 0.0F) {
                rect.offsetTo(rect.left, bounds.top + bounds.height() * offset.top);
            } else if (offset.bottom != 0.0F) {
                rect.offsetTo(rect.left, bounds.bottom - rect.height() + bounds.height() * offset.bottom);
            }
            if (offset.left != 0.0F) {
                rect.offsetTo(bounds.left + bounds.width() * offset.left, rect.top);
            } else if (offset.right != 0.0F) {
                rect.offsetTo(bounds.right - rect.width() + bounds.width() * offset.right, rect.top);
            }
            // The shader uses absolute coordinates, so it has to be rebuilt every time the rect
            // changes.
            paint.setShader(attr.getGradient().createShader(rect, attr.getAlpha()));
        }

        public final void draw(Canvas canvas, long time, float rotation, Path cornerPath, float deviation,
                float movementScale) {
            update(time, rotation, cornerPath, deviation, movementScale);
            canvas.drawPath(path, paint);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The default set is one bubble that fills the whole bounds (size 1,1 and zero offsets),
         * with a green radial gradient centred at (0.76,0.36), alpha 0.8 and drag 3.
         */
        public final List<BubbleAttr> createDefaultAttrs() {
            PointF size = new PointF(1.0F, 1.0F);
            PointF center = new PointF(0.76F, 0.36F);
            BubbleAttr.RadialGradientShader gradient = new BubbleAttr.RadialGradientShader(center,
                    Color.parseColor("#a4ff9b"), Color.parseColor("#11c149"));
            return Collections.singletonList(new BubbleAttr(gradient, size, new RectF(), 0.8F, 3.0F));
        }
    }
}
