package io.moreless.tide2.animation.property

import android.util.Property
import android.view.View

/**
 * A guide label's offset from its place, in pixels below it.
 */
object GuideOffsetProperty : Property<View, Float>(Float::class.java, "guideOffset") {
    override fun get(view: View): Float = view.translationY

    override fun set(view: View, value: Float) {
        view.translationY = value
    }
}
