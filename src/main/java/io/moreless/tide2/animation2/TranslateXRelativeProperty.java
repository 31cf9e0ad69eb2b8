/*
 * Animates a view's horizontal translation as a fraction of its own measured width, so 1.0 shifts
 * it by one full width.
 */
package io.moreless.tide2.animation2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TranslateXRelativeProperty extends RelativeProperty<View, Float, Float> {
    public static final TranslateXRelativeProperty INSTANCE = new TranslateXRelativeProperty();

    private TranslateXRelativeProperty() {
        super(float.class, "translateXRelative", View.TRANSLATION_X);
    }

    @Override
    public Float toAbsolute(View obj, Float value) {
        // Passing the unboxed float selects the protected overload; passing the Float itself would
        // call this method again.
        return toAbsolute(obj, value.floatValue());
    }

    @Override
    public Float toRelative(View obj, Float value) {
        return toRelative(obj, value.floatValue());
    }

    protected Float toAbsolute(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        return value * obj.getMeasuredWidth();
    }

    protected Float toRelative(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        // A width of 400 turns 100 px into 0.25; before measurement the width is 0, and the float
        // division gives Infinity or NaN.
        return value / obj.getMeasuredWidth();
    }
}
