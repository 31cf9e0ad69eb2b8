/*
 * Exposes one flag, isEnabled, chosen by a factory from the SDK level and Build.MANUFACTURER. The
 * two subclasses are fixed single instances, so the choice is simply which instance the factory
 * returns.
 */
package io.moreless.tide2.init

import android.app.Application
import android.os.Build
import io.moreless.tide2.lazy.SingletonHolder
import java.util.Locale

abstract class BrandCompat {

    abstract val isEnabled: Boolean

    private class Disabled private constructor() : BrandCompat() {

        companion object {
            val instance = Disabled()
        }

        override val isEnabled = false
    }

    private class Enabled private constructor() : BrandCompat() {

        companion object {
            val instance = Enabled()
        }

        override val isEnabled = true
    }

    /**
     * Always disabled below Android N. From N up, it is enabled only for the listed manufacturer
     * strings, compared after trimming and lowercasing.
     */
    companion object : SingletonHolder<BrandCompat>(create@{ _: Application ->
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return@create Disabled.instance
        }
        when (Build.MANUFACTURER.trim().toLowerCase(Locale.US)) {
            "google", "huawei", "meizu", "samsung", "oneplus" -> {
                Enabled.instance
            }
            else -> Disabled.instance
        }
    })

}
