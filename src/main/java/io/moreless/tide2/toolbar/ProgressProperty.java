/*
 * Exposes a ProgressBar's progress as an Android Property named "progress" so animators can drive
 * it. The untyped get and set cast their arguments and route through the typed getProgress and
 * setProgress, which check for a null view.
 */
package io.moreless.tide2.toolbar;

import android.util.Property;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressProperty extends Property {
    public static final ProgressProperty INSTANCE = new ProgressProperty();

    private ProgressProperty() {
        super(int.class, "progress");
    }

    @Override
    public Object get(Object object) {
        return getProgress((ProgressBar) object);
    }

    @Override
    public void set(Object object, Object value) {
        // Any Number is accepted and truncated to int, so an animated value of 42.7 sets progress
        // 42.
        setProgress((ProgressBar) object, ((Number) value).intValue());
    }

    public Integer getProgress(ProgressBar view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        return view.getProgress();
    }

    public void setProgress(ProgressBar view, int value) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        view.setProgress(value);
    }
}
