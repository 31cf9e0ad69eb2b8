/*
 * Turns a breath-mode style into a one-element list of bubble attributes whose radial gradient
 * runs from the style's first color to its last.
 */
package io.moreless.tide2.playback;

import android.graphics.PointF;
import android.graphics.RectF;

import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.view.BubbleView;

import java.util.List;

public final class BubbleFactoryKt {

    public static final List<BubbleView.BubbleAttr> toBubbleAttrs(BreathMode.Style style) {
        // The start point is squeezed from 0..1 into 0.2..1.0, e.g. x 0.5 becomes 0.8*0.5+0.2 =
        // 0.6.
        return kotlin.collections.CollectionsKt.listOf(new BubbleView.BubbleAttr(new BubbleView.BubbleAttr.RadialGradientShader(new PointF((0.8f * style.getColorStartPoint().x) + 0.2f, (0.8f * style.getColorStartPoint().y) + 0.2f), kotlin.collections.ArraysKt.first(style.getColors()), kotlin.collections.ArraysKt.last(style.getColors())), new PointF(1.0f, 1.0f), new RectF(), 0.8f, 3.0f));
    }
}
