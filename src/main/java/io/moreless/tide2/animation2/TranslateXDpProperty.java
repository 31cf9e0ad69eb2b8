/*
 * Animates a view's horizontal translation in density-independent pixels. Writes go through
 * DimensionsKt.dipToPx with the view's display metrics before setting TRANSLATION_X, and reads
 * divide the pixel translation by the display density.
 */
package io.moreless.tide2.animation2;

import android.util.DisplayMetrics;
import android.view.View;

import io.moreless.tide2.util.DimensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TranslateXDpProperty extends RelativeProperty<View, Float, Float> {
    public static final TranslateXDpProperty INSTANCE = new TranslateXDpProperty();

    private TranslateXDpProperty() {
        super(float.class, "translateXDp", View.TRANSLATION_X);
    }

    @Override
    public Float toAbsolute(View obj, Float value) {
        return dpToPx(obj, value.floatValue());
    }

    @Override
    public Float toRelative(View obj, Float value) {
        return pxToDp(obj, value.floatValue());
    }

    protected Float dpToPx(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        DisplayMetrics s = obj.getResources().getDisplayMetrics();
        return DimensionsKt.dipToPx(s, value);
    }

    protected Float pxToDp(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        DisplayMetrics s = obj.getResources().getDisplayMetrics();
        // Metrics are fetched on each call, so the result follows the view's current resources;
        // with density 2.0, a 30 px translation reads back as 15.
        return value / s.density;
    }
}
