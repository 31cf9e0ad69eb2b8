/*
 * Vertical counterpart of the dp translation. Writes convert dp to pixels through
 * DimensionsKt.dipToPx with the view's display metrics and set TRANSLATION_Y; reads divide pixels
 * by density.
 */
package io.moreless.tide2.animation2;

import android.util.DisplayMetrics;
import android.view.View;

import io.moreless.tide2.util.DimensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TranslateYDpProperty extends RelativeProperty<View, Float, Float> {
    public static final TranslateYDpProperty INSTANCE = new TranslateYDpProperty();

    private TranslateYDpProperty() {
        super(float.class, "translateYDp", View.TRANSLATION_Y);
    }

    @Override
    public Float toAbsolute(View obj, Float value) {
        // The float argument selects the protected overload below rather than calling this method
        // again.
        return toAbsolute(obj, value.floatValue());
    }

    @Override
    public Float toRelative(View obj, Float value) {
        return toRelative(obj, value.floatValue());
    }

    protected Float toAbsolute(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        DisplayMetrics s = obj.getResources().getDisplayMetrics();
        return DimensionsKt.dipToPx(s, value);
    }

    protected Float toRelative(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        DisplayMetrics s = obj.getResources().getDisplayMetrics();
        // With density 3.0, a 90 px translation reads back as 30.
        return value / s.density;
    }
}
