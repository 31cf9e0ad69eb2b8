/*
 * Wraps a Drawable's alpha as an android.util.Property that property animators can drive; reads go
 * through DrawableCompat and writes set the drawable's alpha directly.
 */
package io.moreless.tide2.util

import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.util.Property

/**
 * Animatable properties of a Drawable.
 */
object DrawableProperties {
    object Alpha : Property<Drawable, Int>(Int::class.java, "alpha") {
        override fun get(drawable: Drawable): Int = DrawableCompat.getAlpha(drawable)

        override fun set(drawable: Drawable, value: Int) {
            drawable.alpha = value
        }

        /**
         * Plain-call forms of get and set for callers that do not animate.
         */
        fun getAlpha(drawable: Drawable): Int = get(drawable)

        fun setAlpha(drawable: Drawable, value: Int) = set(drawable, value)
    }
}
