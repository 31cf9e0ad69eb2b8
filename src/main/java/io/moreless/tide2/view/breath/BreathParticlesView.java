/*
 * Draws particles around a movable center point. One set moves along radial lines as emitProgress
 * changes. A second set sits at radii set by brownianEmitProgress, and each of its particles
 * drifts by a small random offset over time. The emit methods fill the lists with random Particle
 * values, and the public setters store progress, alpha and radius values and request a redraw.
 * onDraw maps each particle's progress to a radius, alpha and stroke width, advances brownian
 * drift from wall-clock time, and keeps invalidating itself while brownian particles are shown and
 * brownianAnimation is on.
 */
package io.moreless.tide2.view.breath;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.animation.evaluator.PointEvaluator;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class BreathParticlesView extends View {

    /**
     * Fixed description of one particle: its angle around the center and a linear progress
     * function, initial + movement * p. Here p is emitProgress or brownianEmitProgress, depending
     * on which list holds the particle. The brownian field is null for radial particles and holds
     * the drift state for brownian ones.
     */
    public static final class Particle {

        private final double radian;
        private final double initial;
        private final double movement;
        private final double size;
        private final BrownianState brownian;

        public Particle(double radian, double distanceInitial, double distanceMovement,
                        double size, BrownianState brownian) {
            this.radian = radian;
            this.initial = distanceInitial;
            this.movement = distanceMovement;
            this.size = size;
            this.brownian = brownian;
        }

        public double getRadian() {
            return radian;
        }

        public double getInitial() {
            return initial;
        }

        public double getMovement() {
            return movement;
        }

        public BrownianState getBrownian() {
            return brownian;
        }

        @Override
        public boolean equals(Object o) {
            // Value equality over all five fields. Double.compare treats NaN as equal to itself
            // and tells 0.0 from -0.0, which matches hashCode's use of doubleToLongBits.
            if (this != o) {
                if (o instanceof Particle) {
                    Particle other = (Particle) o;
                    if (Double.compare(radian, other.radian) == 0 && Double.compare(initial, other.initial) == 0
                            && Double.compare(movement, other.movement) == 0 && Double.compare(size, other.size) == 0
                            && Intrinsics.areEqual(brownian, other.brownian)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            long radianBits = Double.doubleToLongBits(radian);
            long initialBits = Double.doubleToLongBits(initial);
            long movementBits = Double.doubleToLongBits(movement);
            long sizeBits = Double.doubleToLongBits(size);
            BrownianState brownian = this.brownian;
            // Folds each double's 64 bits into 32 by xoring its halves and combines them with the
            // usual 31 multiplier; a null brownian adds 0.
            return ((((int) (radianBits ^ radianBits >>> 32) * 31
                    + (int) (initialBits ^ initialBits >>> 32)) * 31
                    + (int) (movementBits ^ movementBits >>> 32)) * 31
                    + (int) (sizeBits >>> 32 ^ sizeBits)) * 31 + (brownian != null ? brownian.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Particle(radian=" + radian + ", initial=" + initial + ", movement=" + movement + ", size=" + size
                    + ", brownian=" + brownian + ")";
        }
    }

    /**
     * Mutable drift state: a segment from start to end, traversed over duration milliseconds
     * beginning at startTime. A negative startTime marks a state that has never moved, and restart
     * then replaces it with a first segment from the origin.
     */
    public static final class BrownianState {
        private final PointF start;
        private final PointF end;
        private long startTime;
        private long duration;

        public BrownianState(PointF start, PointF end, long startTime, long duration) {
            this.start = start;
            this.end = end;
            this.startTime = startTime;
            this.duration = duration;
        }

        public PointF getStart() {
            return start;
        }

        public PointF getEnd() {
            return end;
        }

        public float progressAt(long time) {
            // Before the first restart the fraction is 0, so the drift stays at start. Otherwise
            // startTime 1000, duration 3000 and time 2500 give 0.5, and any time past the end
            // clamps to 1.
            if (startTime <= 0) {
                return 0;
            }
            return RangesKt.coerceIn(
                    (float) (time - startTime) / duration,
                    0f, 1f);
        }

        // Picks a new random drift target once the current movement has finished.
        public void restart(int rangeX, int rangeY, long now) {
            // A segment still in progress is left alone, so calling this every frame changes state
            // only after the previous segment has ended; a now exactly at the end still counts as
            // in progress.
            if (startTime >= 0 && now <= startTime + duration) {
                return;
            }
            // The first segment starts at the origin and later ones start where the last ended, so
            // the drift path stays continuous.
            if (startTime < 0) {
                start.set(0, 0);
            } else {
                start.set(end);
            }
            // Targets lie in [0, 8% of the range) on each axis, so drift only moves toward
            // positive x and y. onDraw passes twice maxRadius, so with maxRadius 300 the offset
            // stays under 48 px.
            end.set(
                    randomCoordinate(rangeX),
                    randomCoordinate(rangeY));
            startTime = now;
            // Each segment lasts between 2500 and 4500 ms.
            duration = (long) (2500 + Math.random() * 2000);
        }

        private float randomCoordinate(int max) {
            return (float) (Math.random() * max * 0.08);
        }

        @Override
        public boolean equals(Object o) {
            // Compares the current mutable values, so equality and hashCode of a state change
            // every time restart runs.
            if (this != o) {
                if (o instanceof BrownianState) {
                    BrownianState other = (BrownianState) o;
                    if (Intrinsics.areEqual(start, other.start) && Intrinsics.areEqual(end, other.end)
                            && startTime == other.startTime && duration == other.duration) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PointF start = this.start;
            int result = (start != null ? start.hashCode() : 0) * 31;
            PointF end = this.end;
            result = (result + (end != null ? end.hashCode() : 0)) * 31;
            long startTime = this.startTime;
            long duration = this.duration;
            return (result + (int) (startTime ^ startTime >>> 32)) * 31 + (int) (duration ^ duration >>> 32);
        }

        @Override
        public String toString() {
            return "BrownianState(start=" + start + ", end=" + end + ", startTime=" + startTime + ", duration="
                    + duration + ")";
        }
    }

    /**
     * Shared by every particle. onDraw overwrites its alpha and stroke width before drawing, and
     * the round cap makes each point a dot as wide as the stroke.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Multiplier on the radial particles' alpha; its default of 0 keeps them invisible until it is
     * set.
     */
    private float particleAlphaScale;

    private final ArrayList<Particle> particles = new ArrayList<>();

    private final ArrayList<Particle> brownianParticles = new ArrayList<>();

    /**
     * Alpha for the whole brownian set. At 0 or below, onDraw skips those particles entirely and
     * stops its self-invalidation.
     */
    private float brownianAlphaScale;

    private float brownianEmitProgress;

    /**
     * Pixel distance from the center at progress 0; maxRadius is the distance at progress 1 and
     * also sets the drift range.
     */
    private int minRadius;

    private int maxRadius;

    private int particleColor;

    private float minStrokeWidth;

    private float maxStrokeWidth;

    /**
     * Bounds on how much progress a particle gains per unit of emit progress. With 1 and 2.5, a
     * particle crosses the full radius range within 0.4 to 1 of emit progress.
     */
    private float emitStartDistance;

    private float emitEndDistance;

    /**
     * Alpha fractions at progress 0 and 1, so radial particles grow more opaque as their progress
     * rises.
     */
    private float particleAlphaMin;

    private float particleAlphaMax;

    /**
     * Created once and used for every brownian drift lookup in onDraw.
     */
    private final PointEvaluator interpolator = new PointEvaluator(new PointF());

    private boolean brownianAnimation = true;

    private float emitProgress;

    public float getEmitProgress() {
        return emitProgress;
    }

    public void setEmitProgress(float emitProgress) {
        this.emitProgress = emitProgress;
        invalidate();
    }

    public float getBrownianEmitProgress() {
        return brownianEmitProgress;
    }

    public void setBrownianEmitProgress(float brownianEmitProgress) {
        this.brownianEmitProgress = brownianEmitProgress;
        invalidate();
    }

    public float getParticleAlphaScale() {
        return particleAlphaScale;
    }

    public void setParticleAlphaScale(float particleAlphaScale) {
        this.particleAlphaScale = particleAlphaScale;
        invalidate();
    }

    public float getBrownianAlphaScale() {
        return brownianAlphaScale;
    }

    public void setBrownianAlphaScale(float brownianAlphaScale) {
        this.brownianAlphaScale = brownianAlphaScale;
        invalidate();
    }

    public int getMinRadius() {
        return minRadius;
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
        invalidate();
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
        invalidate();
    }

    public boolean getBrownianAnimation() {
        return brownianAnimation;
    }

    public void setBrownianAnimation(boolean brownianAnimation) {
        this.brownianAnimation = brownianAnimation;
        invalidate();
    }

    private final PointF centerPoint = new PointF(0, 0);
    /**
     * Returns the field itself, not a copy. Callers move the emission center by setting its x and
     * y, which takes effect on the next draw but does not invalidate. It starts at (0, 0), the
     * view's top-left corner.
     */
    public PointF getCenterPoint() {
        return centerPoint;
    }

    /**
     * The paint keeps the color fully opaque; the color's own alpha is applied in onDraw as a
     * factor in every computed alpha.
     */
    private void setParticleColor(int particleColor) {
        this.particleColor = particleColor;
        paint.setColor(ColorUtils.setAlphaComponent(particleColor, 0xff));
        invalidate();
    }

    public BreathParticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);

        // Index 0 is read as the particle color, 1 as the maximum and 2 as the minimum stroke
        // width, with a 1 px fallback for both widths. With no color attribute the fallback is the
        // field's default of 0, whose alpha is 0, so every particle would be drawn fully
        // transparent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BreathParticlesView);
        minStrokeWidth = array.getDimensionPixelSize(2, 1);
        maxStrokeWidth = array.getDimensionPixelSize(1, 1);
        setParticleColor(array.getColor(0, particleColor));

        emitStartDistance = 1f;
        emitEndDistance = 2.5f;
        particleAlphaMin = 0.3f;
        particleAlphaMax = 1.0f;

        // Recycling hands the TypedArray back to the framework, so it must come after the last
        // read.
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = centerPoint.x;
        float centerY = centerPoint.y;

        // These ranges turn progress into pixels, an alpha fraction and a stroke width by linear
        // interpolation from their minimums.
        int radiusRange = maxRadius - minRadius;
        float alphaRange = particleAlphaMax - particleAlphaMin;
        float strokeRange = maxStrokeWidth - minStrokeWidth;
        for (Particle particle : particles) {
            double progress = particle.getInitial() + particle.getMovement() * emitProgress;
            double radius = minRadius + radiusRange * progress;
            // Only progress in (0, 1] is drawn. With minRadius 100 and maxRadius 300, progress 0.5
            // gives radius 200, while progress 1.2 gives 340 and is skipped.
            if (progress <= 0
                    || radius < minRadius
                    || radius > maxRadius) {
                continue;
            }
            float x = centerX + (float) (radius * Math.cos(particle.getRadian()));
            float y = centerY + (float) (radius * Math.sin(particle.getRadian()));
            // Points outside the view's bounds are skipped rather than clipped.
            if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                continue;
            }
            // Alpha is scale × lerp(alphaMin, alphaMax, progress) × the color's alpha, clamped to
            // 0..255. With scale 1, progress 0.5 and an opaque color that is 0.65 × 255, or 165.
            paint.setAlpha(RangesKt.coerceIn(
                    (int) (particleAlphaScale * (particleAlphaMin + alphaRange * progress)
                            * Color.alpha(particleColor)),
                    0, 0xff));
            paint.setStrokeWidth((float) (minStrokeWidth + strokeRange * progress));
            canvas.drawPoint(x, y, paint);
        }

        if (brownianAlphaScale > 0) {
            // Brownian particles share one alpha set before the loop, so they do not fade with
            // progress.
            paint.setAlpha(RangesKt.coerceIn((int) (brownianAlphaScale * Color.alpha(particleColor)), 0, 0xff));

            // Wall-clock time drives the drift, so it keeps moving from frame to frame without any
            // property being animated.
            long now = System.currentTimeMillis();
            for (Particle particle : brownianParticles) {
                BrownianState brownian = particle.getBrownian();
                if (brownian == null) {
                    continue;
                }
                // Starts a new random segment only once the current one has finished.
                brownian.restart(maxRadius * 2, maxRadius * 2, now);
                // Unlike radial particles, this progress is not range-checked, so with
                // brownianEmitProgress at 1 it can approach 1.6 (0.9 + 0.7), past maxRadius.
                double progress = particle.getInitial() + particle.getMovement() * brownianEmitProgress;
                double radius = minRadius + radiusRange * progress;
                PointF drift = interpolator.evaluate(
                        brownian.progressAt(now),
                        brownian.getStart(),
                        brownian.getEnd());
                // The drift offset is added on top of the radial position.
                float x = drift.x + centerX + (float) (radius * Math.cos(particle.getRadian()));
                float y = drift.y + centerY + (float) (radius * Math.sin(particle.getRadian()));
                if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                    continue;
                }

                // The stroke width is clamped because progress here can leave 0..1.
                paint.setStrokeWidth(RangesKt.coerceIn((float) (minStrokeWidth + strokeRange * progress),
                        minStrokeWidth, maxStrokeWidth));
                canvas.drawPoint(x, y, paint);
            }

            // Keep redrawing while brownian particles are animating.
            if (!brownianParticles.isEmpty() && brownianAnimation) {
                // This runs only while brownianAlphaScale is above 0, so setting that scale to 0
                // or turning brownianAnimation off ends the redraw loop.
                invalidate();
            }
        }
    }

    /**
     * Replaces the radial set with outward-moving particles. Initial progress is in [-1.5, 0) and
     * movement in [1, 2.5), so each particle appears once emitProgress lifts its progress above 0.
     * For example, initial -0.75 and movement 2 appear at emitProgress 0.375 and reach maxRadius
     * at 0.875.
     */
    public void emitParticles(int amount) {
        particles.clear();
        float radiusRange = emitEndDistance - emitStartDistance;
        for (int i = 0; i < amount; i++) {
            particles.add(new Particle(
                    Math.random() * 2 * Math.PI,
                    1.5 * (Math.random() - 1),
                    emitStartDistance + Math.random() * radiusRange,
                    0.8 + Math.random() * 0.6, null));
        }
    }

    /**
     * Replaces the radial set with inward-moving particles. Initial progress is in [1, 2) and
     * movement between -1 and -2.5, so progress falls as emitProgress rises. For example, initial
     * 1.5 and movement -2 enter at maxRadius at emitProgress 0.25 and vanish at minRadius at 0.75.
     */
    public void emitInwardParticles(int amount) {
        particles.clear();
        float radiusRange = emitEndDistance - emitStartDistance;
        for (int i = 0; i < amount; i++) {
            particles.add(new Particle(
                    Math.random() * 2 * Math.PI,
                    1 + Math.random(),
                    -(emitStartDistance + Math.random() * radiusRange),
                    0.8 + Math.random() * 0.6, null));
        }
    }

    /**
     * Replaces the brownian set. Each state starts with startTime -1, so its first draw begins the
     * drift from the origin. Initial progress lies in [0.1, 0.9) and movement in [0, 0.7).
     */
    public void emitBrownianParticles(int amount) {
        brownianParticles.clear();
        for (int i = 0; i < amount; i++) {
            BrownianState brownian = new BrownianState(
                    new PointF(0, 0),
                    new PointF(0, 0),
                    -1, -1);
            brownianParticles.add(new Particle(
                    Math.random() * 2 * Math.PI,
                    0.1 + Math.random() * 0.8,
                    Math.random() * 0.7,
                    1, brownian));
        }
    }

    /**
     * Empties the brownian set, so the next onDraw stops its self-invalidation; this method does
     * not invalidate by itself.
     */
    public void clearBrownianParticles() {
        brownianParticles.clear();
    }
}
