/*
 * Animates one or more wobbling, slowly rotating loop outlines. Each layer added by addLayer owns
 * twelve random periods, one per path point. On every onDraw the view takes the time since
 * construction and derives a rotation angle over a 40-second cycle. Each layer then rebuilds its
 * four-segment cubic Bezier loop inside the padded bounds set in onLayout, rotates it about the
 * bounds centre and strokes it. Point positions come from the shared BezierHelper instance, which
 * turns elapsed time into a phase per point, moves anchors on small circles and moves control
 * points along their tangents.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.util.PathKt;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntRange;

public final class BezierCircleView extends View {


    public static final BezierCircleView.BezierHelper Companion = new BezierCircleView.BezierHelper((DefaultConstructorMarker)null);
    /**
     * Forty seconds, the time for one full turn of every layer.
     */
    private static final long CYCLE_MILLIS = TimeUnit.SECONDS.toMillis(40L);
    /**
     * Shared by all layers when fillFrequencies draws their periods.
     */
    private static final Random random = new Random();

    private float bezierDeviation = 1.0F;
    private float bezierMovementScale = 1.0F;
    private final RectF bounds = new RectF();
    private final LinkedList<BezierCircleView.BezierLayer> layers = new LinkedList<>();
    private long startTime = -1L;

    public static final Random getRandom() {
        return random;
    }

    public final float getBezierDeviation() {
        return this.bezierDeviation;
    }

    /**
     * Multiplies both the anchor drift radius and the control-point sway in buildPath; invalidate
     * redraws with the new value.
     */
    public final void setBezierDeviation(float value) {
        this.bezierDeviation = value;
        this.invalidate();
    }

    public final float getBezierMovementScale() {
        return this.bezierMovementScale;
    }

    /**
     * Multiplies only the control-point sway, not the anchor drift.
     */
    public final void setBezierMovementScale(float value) {
        this.bezierMovementScale = value;
        this.invalidate();
    }


    public BezierCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BezierCircleView);
        // Styleable index 0 overrides the movement scale, which stays 1.0 when the attribute is
        // absent.
        setBezierMovementScale(array.getFloat(0, this.bezierMovementScale));

        array.recycle();
        // onDraw draws nothing until this is positive.
        this.startTime = System.currentTimeMillis();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.startTime > 0L) {
            long timestamp = System.currentTimeMillis() - this.startTime;
            // For example, 50000 ms elapsed gives 50000 % 40000 = 10000, and 10000 * 360 / 40000 =
            // 90 degrees.
            float rotation = (float)(timestamp % CYCLE_MILLIS) * 360.0F / (float)CYCLE_MILLIS;

            for (BezierCircleView.BezierLayer layer : this.layers) {
                layer.draw(canvas, this.bounds, timestamp, rotation, this.bezierDeviation, this.bezierMovementScale);
            }

            // keeps the animation running
            this.invalidate();
        }

    }

    public final void addLayer(BezierCircleAttr attr) {
        Collection<BezierCircleView.BezierLayer> layerCollection = this.layers;
        Context context = this.getContext();
        // The new layer gets its periods and phase offset now and is drawn from the next frame on;
        // no invalidate is issued here.
        layerCollection.add(new BezierCircleView.BezierLayer(context, attr));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The content box inside the padding, all zeros until the first layout.
        this.bounds.set((float)this.getPaddingLeft(), (float)this.getPaddingTop(), (float)this.getWidth() - (float)this.getPaddingRight(), (float)this.getHeight() - (float)this.getPaddingBottom());
    }

    public static final class BezierHelper {


        /**
         * points and frequencies must each hold at least twelve entries. Anchors sit at indices 0,
         * 3, 6 and 9 (top, right, bottom, left), and each segment uses the two controls between
         * them, ending back at 0. The path is reset first because the same Path is rebuilt every
         * frame.
         */
        public final void buildPath(Path path, RectF rect, PointF[] points, long[] frequencies, long timestamp, long timestampOffset, float deviation, float movementScale) {
            path.reset();
            // 0.5522848 is the cubic Bezier control-point ratio for approximating a circle
            float h = rect.width() * 0.5522848F * 0.4F;
            points[0].set(rect.centerX(), rect.top + rect.height() * 0.1F);
            points[3].set(rect.right - rect.width() * 0.1F, rect.centerY());
            points[6].set(rect.centerX(), rect.bottom - rect.height() * 0.1F);
            points[9].set(rect.left + rect.width() * 0.1F, rect.centerY());
            // A width of 200 at deviation 1 lets each anchor drift on a circle of radius 6.
            float centerDeviation = rect.width() * 0.03F * deviation;
            // Control-point sway scales with the rect size, like centerDeviation.
            float controlDeviation = rect.width() * 0.0045000003F * deviation * movementScale;
            this.offsetPoint(points[0], this.phaseFraction(frequencies, 0, timestamp, timestampOffset), centerDeviation);
            this.offsetPoint(points[3], this.phaseFraction(frequencies, 3, timestamp, timestampOffset), centerDeviation);
            this.offsetPoint(points[6], this.phaseFraction(frequencies, 6, timestamp, timestampOffset), centerDeviation);
            this.offsetPoint(points[9], this.phaseFraction(frequencies, 9, timestamp, timestampOffset), centerDeviation);
            // Controls are placed from the already moved anchors, so the anchors must be offset
            // first; each arm points along the loop's tangent at its anchor and is then swayed
            // only along that tangent.
            points[1].set(points[0].x + h, points[0].y);
            points[2].set(points[3].x, points[3].y - h);
            points[1].offset(this.wave(this.phaseFraction(frequencies, 1, timestamp, timestampOffset), controlDeviation), 0.0F);
            points[2].offset(0.0F, this.wave(this.phaseFraction(frequencies, 2, timestamp, timestampOffset), controlDeviation));
            points[4].set(points[3].x, points[3].y + h);
            points[5].set(points[6].x + h, points[6].y);
            points[4].offset(0.0F, this.wave(this.phaseFraction(frequencies, 4, timestamp, timestampOffset), controlDeviation));
            points[5].offset(this.wave(this.phaseFraction(frequencies, 5, timestamp, timestampOffset), controlDeviation), 0.0F);
            points[7].set(points[6].x - h, points[6].y);
            points[8].set(points[9].x, points[9].y + h);
            points[7].offset(this.wave(this.phaseFraction(frequencies, 7, timestamp, timestampOffset), controlDeviation), 0.0F);
            points[8].offset(0.0F, this.wave(this.phaseFraction(frequencies, 8, timestamp, timestampOffset), controlDeviation));
            points[10].set(points[9].x, points[9].y - h);
            points[11].set(points[0].x - h, points[0].y);
            points[10].offset(0.0F, this.wave(this.phaseFraction(frequencies, 10, timestamp, timestampOffset), controlDeviation));
            points[11].offset(this.wave(this.phaseFraction(frequencies, 11, timestamp, timestampOffset), controlDeviation), 0.0F);
            // Clockwise on screen: top to right, right to bottom, bottom to left, then left back
            // to top.
            PathKt.moveTo(path, points[0]);
            PathKt.cubicTo(path, points[1], points[2], points[3]);
            PathKt.cubicTo(path, points[4], points[5], points[6]);
            PathKt.cubicTo(path, points[7], points[8], points[9]);
            PathKt.cubicTo(path, points[10], points[11], points[0]);
        }

        private final void offsetPoint(PointF point, float fraction, float distance) {
            // The phase fraction becomes an angle in degrees, then in radians; 0.25 gives 90
            // degrees, which moves the point straight down by distance in screen coordinates.
            double radians = (double)(fraction * (float)360) * 3.141592653589793 / 180.0;
            double dx = Math.cos(radians) * (double)distance;
            double dy = Math.sin(radians) * (double)distance;
            point.offset((float)dx, (float)dy);
        }

        /**
         * Each period is drag times a range value times a random sign, and a negative period makes
         * phaseFraction run backwards. drag must keep every product non-zero after truncation to
         * long, because a zero period makes the modulo in phaseFraction throw ArithmeticException.
         */
        public final void fillFrequencies(Random random, long[] array, float drag) {
            array[0] = (long)(drag * (float)this.randomFrequency(random, 60, 70) * this.randomSign(random));
            array[1] = (long)(drag * (float)this.randomFrequency(random, 60, 120) * this.randomSign(random));
            array[2] = (long)(drag * (float)this.randomFrequency(random, 60, 90) * this.randomSign(random));
            array[3] = (long)(drag * (float)this.randomFrequency(random, 60, 90) * this.randomSign(random));
            array[4] = (long)(drag * (float)this.randomFrequency(random, 60, 90) * this.randomSign(random));
            array[5] = (long)(drag * (float)this.randomFrequency(random, 60, 90) * this.randomSign(random));
            array[6] = (long)(drag * (float)this.randomFrequency(random, 80, 90) * this.randomSign(random));
            array[7] = (long)(drag * (float)this.randomFrequency(random, 80, 90) * this.randomSign(random));
            array[8] = (long)(drag * (float)this.randomFrequency(random, 60, 90) * this.randomSign(random));
            array[9] = (long)(drag * (float)this.randomFrequency(random, 60, 90) * this.randomSign(random));
            array[10] = (long)(drag * (float)this.randomFrequency(random, 60, 90) * this.randomSign(random));
            array[11] = (long)(drag * (float)this.randomFrequency(random, 60, 90) * this.randomSign(random));
        }

        // returns 1 or -1
        private final int randomSign(Random random) {
            // nextInt(2) gives 0 or 1, so the result is 1 - 0 or 1 - 2.
            return 1 - random.nextInt(2) * 2;
        }

        private final float wave(float fraction, float distance) {
            // A fraction of 0.25 gives +distance, 0.75 gives -distance, and 0 or 0.5 give 0.
            return (float)(Math.sin((double)(fraction * (float)360) * 3.141592653589793 / 180.0) * (double)distance);
        }

        private final float phaseFraction(long[] frequencies, int i, long timestamp, long timestampOffset) {
            long frequency = frequencies[i];
            // The position within the point's cycle: 4500 ms into a 2000 ms period gives 500 /
            // 2000 = 0.25. With a period of -2000 the remainder keeps the dividend's sign, giving
            // 500 / -2000 = -0.25, so the phase runs the other way.
            return (float)((timestamp + timestampOffset) % frequency) / (float)frequency;
        }

        private final int randomFrequency(Random random, int minSeconds, int maxSeconds) {
            // Bounds of 60 and 70 become 2000 and 2333, the range the value is drawn from.
            int minFrames = minSeconds * 1000 / 30;
            int maxFrames = maxSeconds * 1000 / 30;
            return this.randomRange(random, new IntRange(minFrames, maxFrames));
        }

        // random value within the range, both ends included
        private final int randomRange(Random random, IntRange range) {
            // A range of 2000 to 2333 calls nextInt(334), which yields 0 to 333, so the result is
            // 2000 to 2333.
            return range.getStart().intValue() + random.nextInt(range.getEndInclusive().intValue() + 1 - range.getStart().intValue());
        }

        private BezierHelper() {
        }

        public BezierHelper(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Per-layer settings: drag scales the point periods, strokeColor sets the colour and alpha,
     * and strokeWidth is in dp.
     */
    public static final class BezierCircleAttr {
        private final float drag;
        private final int strokeColor;
        private final float strokeWidth;

        public final float getDrag() {
            return this.drag;
        }

        public final int getStrokeColor() {
            return this.strokeColor;
        }

        public final float getStrokeWidth() {
            return this.strokeWidth;
        }

        public BezierCircleAttr(float drag, int strokeColor, float strokeWidth) {
            this.drag = drag;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof BezierCircleView.BezierCircleAttr) {
                    BezierCircleAttr other = (BezierCircleAttr)o;
                    // Float.compare treats NaN as equal to itself and 0.0 as unequal to -0.0,
                    // which matches the floatToIntBits values used in hashCode.
                    if (Float.compare(this.drag, other.drag) == 0 && this.strokeColor == other.strokeColor && Float.compare(this.strokeWidth, other.strokeWidth) == 0) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return ((Float.floatToIntBits(this.drag) * 31 + this.strokeColor) * 31 + Float.floatToIntBits(this.strokeWidth));
        }

        @Override
        public String toString() {
            return "BezierCircleAttr(drag=" + this.drag + ", strokeColor=" + this.strokeColor + ", strokeWidth=" + this.strokeWidth + ")";
        }
    }

    /**
     * Each layer keeps its own points, path, paint and matrix and reuses them every frame instead
     * of creating them per frame.
     */
    private static final class BezierLayer {
        private final long[] frequencies;
        private final PointF[] points;
        private final Path path;
        private final Paint paint;
        private final Matrix matrix;
        private final long phaseOffset;

        public BezierLayer(Context context, BezierCircleAttr attr) {
            this.frequencies = new long[12];
            PointF[] pointArray = new PointF[12];

            for (int i = 0, length = pointArray.length; i < length; ++i) {
                pointArray[i] = new PointF();
            }

            this.points = pointArray;
            this.path = new Path();
            // Flag 1 is ANTI_ALIAS_FLAG.
            this.paint = new Paint(1);
            this.matrix = new Matrix();
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(attr.getStrokeColor());
            this.paint.setAlpha(Color.alpha(attr.getStrokeColor()));
            float strokeWidthDp = attr.getStrokeWidth();
            Resources resources = context.getResources();
            // Unit 1 is COMPLEX_UNIT_DIP, so the width given in dp becomes pixels for this
            // display.
            this.paint.setStrokeWidth(TypedValue.applyDimension(1, strokeWidthDp, resources.getDisplayMetrics()));
            // A random start between 0 and 33 seconds keeps layers with similar periods out of
            // step.
            this.phaseOffset = (long)(Math.random() * (double)TimeUnit.SECONDS.toMillis(33L));
            BezierCircleView.Companion.fillFrequencies(BezierCircleView.getRandom(), this.frequencies, attr.getDrag());
        }

        public final void updatePath(RectF rect, long timestamp, float deviation, float movementScale) {
            BezierCircleView.Companion.buildPath(this.path, rect, this.points, this.frequencies, timestamp, this.phaseOffset, deviation, movementScale);
        }

        public final void draw(Canvas canvas, RectF rect, long timestamp, float rotation, float deviation, float movementScale) {
            // The path is rebuilt from scratch before it is rotated in place, so rotations never
            // build up from frame to frame.
            this.updatePath(rect, timestamp, deviation, movementScale);
            this.matrix.setRotate(rotation, rect.centerX(), rect.centerY());
            this.path.transform(this.matrix);
            canvas.drawPath(this.path, this.paint);
        }
    }
}
