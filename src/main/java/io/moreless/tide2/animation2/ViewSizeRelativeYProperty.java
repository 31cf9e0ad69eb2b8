/*
 * Animates one view's vertical translation as a fraction of a different view's measured height,
 * fixed at construction. It reports the same property name as TranslateYRelativeProperty.
 */
package io.moreless.tide2.animation2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewSizeRelativeYProperty extends RelativeProperty<View, Float, Float> {
    /**
     * Read on every conversion, so the target's latest measured height is used; a height of 1000
     * maps 0.1 to 100 px on the animated view.
     */
    private final View sizeTarget;

    public ViewSizeRelativeYProperty(View sizeTarget) {
        super(float.class, "translateYRelative", View.TRANSLATION_Y);
        this.sizeTarget = sizeTarget;
    }

    @Override
    public Float toAbsolute(View obj, Float value) {
        return toAbsolute(obj, value.floatValue());
    }

    @Override
    public Float toRelative(View obj, Float value) {
        return toRelative(obj, value.floatValue());
    }

    // Scales by the size target's height rather than the animated view's own height.
    protected Float toAbsolute(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        return value * sizeTarget.getMeasuredHeight();
    }

    protected Float toRelative(View obj, float value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        return value / sizeTarget.getMeasuredHeight();
    }
}
