/*
 * Interpolates a PointF linearly between two points for an Android animator. It writes into one
 * shared result point when one is given, and into a fresh point otherwise.
 */
package io.moreless.tide2.animation.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PointEvaluator implements TypeEvaluator<PointF> {
    /**
     * When non-null, this point is overwritten and returned on every call, so a result held from
     * an earlier frame changes on the next one.
     */
    private final PointF result;

    public PointEvaluator(PointF result) {
        this.result = result;
    }

    // Default-argument constructor: bit 0 of the mask means "use no shared result point".
    public PointEvaluator(PointF result, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : result);
    }

    public PointEvaluator() {
        this(null, 1, null);
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        Intrinsics.checkParameterIsNotNull(startValue, "startValue");
        Intrinsics.checkParameterIsNotNull(endValue, "endValue");

        // Each axis moves the same fraction of the way: fraction 0.25 from (0, 0) to (100, 40)
        // gives (25, 10).
        float x = startValue.x + fraction * (endValue.x - startValue.x);
        float y = startValue.y + fraction * (endValue.y - startValue.y);
        if (result == null) {
            return new PointF(x, y);
        } else {
            result.set(x, y);
            return result;
        }
    }
}
