/*
 * Drives a view's horizontal and vertical scale together as one float, shared through the single
 * INSTANCE. Reads report only scaleX, so a view scaled unevenly reads back its X factor.
 */
package io.moreless.tide2.animation2;

import android.util.Property;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleXYProperty extends Property<View, Float> {
    public static final ScaleXYProperty INSTANCE = new ScaleXYProperty();

    private ScaleXYProperty() {
        super(float.class, "scaleXY");
    }

    @Override
    public Float get(View view) {
        return getScaleXY(view);
    }

    public Float getScaleXY(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return view.getScaleX();
    }

    @Override
    public void set(View view, Float value) {
        // The Float is unboxed here, so a null value throws NullPointerException.
        setScaleXY(view, value);
    }

    public void setScaleXY(View view, float value) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        view.setScaleX(value);
        view.setScaleY(value);
    }
}
