/*
 * Path helpers that take PointF arguments: moveTo starts a contour at a point, and cubicTo adds a
 * curve through two control points that ends at the third.
 */
package io.moreless.tide2.util;

import android.graphics.Path;
import android.graphics.PointF;

public final class PathKt {
    public static void moveTo(Path path, PointF point) {
        path.moveTo(point.x, point.y);
    }

    public static void cubicTo(Path path, PointF point1, PointF point2, PointF point3) {
        path.cubicTo(point1.x, point1.y, point2.x, point2.y, point3.x, point3.y);
    }
}
