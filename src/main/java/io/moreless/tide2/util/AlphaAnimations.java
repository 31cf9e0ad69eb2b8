/*
 * Exposes a drawable's alpha as an android.util.Property named alpha with Integer values, reached
 * through the singleton AlphaProperty.INSTANCE; the outer class holds nothing else.
 */
package io.moreless.tide2.util;

import android.graphics.drawable.Drawable;
import android.util.Property;

import kotlin.jvm.internal.Intrinsics;

public final class AlphaAnimations {
    private AlphaAnimations() {
    }

    public static final AlphaAnimations INSTANCE = new AlphaAnimations();

    public static final class AlphaProperty extends Property {
        private AlphaProperty() {
            super(Integer.TYPE, "alpha");
        }

        public Integer getAlpha(Drawable drawable) {
            Intrinsics.checkParameterIsNotNull(drawable, "drawable");
            // Reads alpha through DrawableCompat rather than from the Drawable directly.
            return android.support.v4.graphics.drawable.DrawableCompat.getAlpha(drawable);
        }

        public void setAlpha(Drawable drawable, int value) {
            Intrinsics.checkParameterIsNotNull(drawable, "drawable");
            drawable.setAlpha(value);
        }

        @Override
        public void set(Object object, Object value) {
            // Accepts any boxed Number and truncates it with intValue, so a Float of 127.9 sets
            // alpha 127.
            this.setAlpha((Drawable) object, ((Number) value).intValue());
        }

        @Override
        public Object get(Object object) {
            return this.getAlpha((Drawable) object);
        }

        public final static AlphaProperty INSTANCE = new AlphaProperty();
    }

}
