package io.moreless.tide2.animation

import android.content.ContentResolver
import android.provider.Settings

/**
 * The system animator duration scale (developer options), so delays can follow it as animations
 * do: 1 by default, 0 when animations are off.
 */
object AnimatorScale {

    @JvmStatic
    fun durationScale(resolver: ContentResolver): Float {
        return Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    }
}
