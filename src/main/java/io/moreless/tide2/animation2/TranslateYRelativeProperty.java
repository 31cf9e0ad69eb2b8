/*
 * Animates a view's vertical translation as a fraction of its own measured height, so 0.5 moves it
 * down by half its height.
 */
package io.moreless.tide2.animation2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TranslateYRelativeProperty extends RelativeProperty<View, Float, Float> {
    public static final TranslateYRelativeProperty INSTANCE = new TranslateYRelativeProperty();

    private TranslateYRelativeProperty() {
        super(float.class, "translateYRelative", View.TRANSLATION_Y);
    }

    @Override
    public Float toAbsolute(View obj, Float value) {
        return toAbsolute(obj, value.floatValue());
    }

    @Override
    public Float toRelative(View obj, Float value) {
        return toRelative(obj, value.floatValue());
    }

    protected Float toAbsolute(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        // A height of 600 and a value of 0.5 give 300 px; before measurement the height is 0, so
        // writes give 0 and reads divide by zero into Infinity or NaN.
        return value * obj.getMeasuredHeight();
    }

    protected Float toRelative(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        return value / obj.getMeasuredHeight();
    }
}
