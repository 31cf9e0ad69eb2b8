/*
 * Turns orientation readings into a normalised parallax offset for a BlurBackgroundDrawable.
 * lastPoint keeps a reference angle pair (x holds z, y holds x) that trails the readings by at
 * most 20 and 24 degrees. Each reading's difference from that reference, scaled to -1..1, goes to
 * setSize. reset clears the reference, so the next reading starts again at zero.
 */
package io.moreless.tide2.init;

import android.graphics.PointF;

import io.moreless.tide2.drawable.BlurBackgroundDrawable;

public final class TiltHandler implements OrientationSensor.OrientationListener {

    private final BlurBackgroundDrawable drawable;
    private final float maxOffsetX = 20f;
    private final float maxOffsetY = 24f;
    private final PointF lastPoint = new PointF(Float.NaN, Float.NaN);

    public TiltHandler(BlurBackgroundDrawable drawable) {
        super();

        this.drawable = drawable;
    }

    @Override
    public void onOrientationChanged(float z, float x, float y) {
        if (Float.isNaN(lastPoint.x) || Float.isNaN(lastPoint.y)) {
            lastPoint.set(z, x);
        }

        var diffZ = lastPoint.x - z;
        var diffX = lastPoint.y - x;

        // Wrap differences into the -180..180 degree range
        if (Math.abs(diffZ) > 180) {
            // Example: reference 170 and reading -170 give 340, which becomes -20.
            diffZ -= Math.signum(diffZ) * 360;
        }

        if (Math.abs(diffX) > 180) {
            diffX -= Math.signum(diffX) * 360;
        }

        // Drag the reference point along so it never lags further than the maximum offset
        if (Math.abs(diffZ) > maxOffsetX) {
            // Example: reference 10 and reading 40 give -30, so the reference moves to 20 and sZ
            // clamps to -1.
            lastPoint.x = z + (Math.signum(diffZ) * maxOffsetX);
        }

        if (Math.abs(diffX) > maxOffsetY) {
            lastPoint.y = x + (Math.signum(diffX) * maxOffsetY);
        }

        float sZ = kotlin.ranges.RangesKt.coerceIn(diffZ, -maxOffsetX, maxOffsetX) / maxOffsetX;
        float sX = kotlin.ranges.RangesKt.coerceIn(diffX, -maxOffsetY, maxOffsetY) / maxOffsetY;

        drawable.setSize(sZ, sX);
    }

    public final void reset() {
        lastPoint.set(Float.NaN, Float.NaN);
    }
}
