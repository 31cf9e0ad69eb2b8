/*
 * Builds preset lists of BubbleView.BubbleAttr, with every dimension scaled from the size argument
 * so one call fits the preset to any view size. The singleton INSTANCE holds no state, and each
 * call returns a new list. The pink preset has two bubbles with linear gradients, the purple one a
 * single linear-gradient bubble, and the green one two bubbles with the same radial gradient.
 */
package io.moreless.tide2.llll.mode;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import io.moreless.tide2.view.BubbleView;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BubbleAttrs {
    public static final BubbleAttrs INSTANCE = new BubbleAttrs();

    private BubbleAttrs() {
    }

	public final List<BubbleView.BubbleAttr> createPinkBubbles(float size) {
        // Example for size 100: the first bubble is 98 by 98 with a rectangle from (0, -31.36) to
        // (31.36, 0), and the second is 56 by 56 with (0, -13.44) to (13.44, 0).
        float firstSize = 0.98F * size;
        float secondSize = 0.56F * size;
        return CollectionsKt.listOf(new BubbleView.BubbleAttr[]{new BubbleView.BubbleAttr((BubbleView.BubbleAttr.Gradient)(new BubbleView.BubbleAttr.LinearGradientShader(new PointF(0.6F, 0.0F), new PointF(0.5F, 1.0F), Color.parseColor("#ff8eac"), Color.parseColor("#ffe2c7"))), new PointF(firstSize, firstSize), new RectF(0.0F, -0.3136F * size, 0.3136F * size, 0.0F), 0.48F, 7.0F), new BubbleView.BubbleAttr((BubbleView.BubbleAttr.Gradient)(new BubbleView.BubbleAttr.LinearGradientShader(new PointF(1.0F, 0.0F), new PointF(0.0F, 1.0F), Color.parseColor("#ffa4c7"), Color.parseColor("#ffd6c7"))), new PointF(secondSize, secondSize), new RectF(0.0F, -0.1344F * size, 0.1344F * size, 0.0F), 0.48F, 3.0F)});
    }

	public final List<BubbleView.BubbleAttr> createPurpleBubbles(float size) {
        // For size 100 the bubble is 96 by 96, and its rectangle spans (0, -48) to about (24.96,
        // 0).
        float bubbleSize = 0.96F * size;
        return CollectionsKt.listOf(new BubbleView.BubbleAttr((BubbleView.BubbleAttr.Gradient)(new BubbleView.BubbleAttr.LinearGradientShader(new PointF(0.5F, 0.0F), new PointF(0.5F, 1.0F), Color.parseColor("#9880ff"), Color.parseColor("#ffbaf6"))), new PointF(bubbleSize, bubbleSize), new RectF(0.0F, -0.48F * size, size * 0.24959998F, 0.0F), 0.64F, 7.0F));
    }

	public final List<BubbleView.BubbleAttr> createGreenBubbles(float size) {
        // Both green bubbles share the height 0.96*size but differ in width; for size 100 they are
        // 86 by 96 and 90 by 96.
        float firstWidth = 0.86F * size;
        float height = 0.96F * size;
        float secondWidth = 0.9F * size;
        return CollectionsKt.listOf(new BubbleView.BubbleAttr[]{new BubbleView.BubbleAttr((BubbleView.BubbleAttr.Gradient)(new BubbleView.BubbleAttr.RadialGradientShader(new PointF(0.5F, 0.5F), Color.parseColor("#82f886"), Color.parseColor("#1ed672"))), new PointF(firstWidth, height), new RectF(0.0F, -0.48F * size, 0.1152F * size, 0.0F), 0.64F, 7.0F), new BubbleView.BubbleAttr((BubbleView.BubbleAttr.Gradient)(new BubbleView.BubbleAttr.RadialGradientShader(new PointF(0.5F, 0.5F), Color.parseColor("#82f886"), Color.parseColor("#1ed672"))), new PointF(secondWidth, height), new RectF(0.0F, -0.384F * size, 0.41279998F * size, 0.0F), 0.64F, 7.0F)});
    }
}
