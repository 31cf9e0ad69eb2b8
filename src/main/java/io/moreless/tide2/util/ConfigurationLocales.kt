/*
 * Copies a compat locale list into a Configuration by unwrapping it to the platform LocaleList,
 * which exists only from API 24.
 */
package io.moreless.tide2.util

import android.annotation.TargetApi
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.support.v4.os.LocaleListCompat

@TargetApi(Build.VERSION_CODES.N)
object ConfigurationLocales {

    fun setConfigurationLocales(configuration: Configuration, locales: LocaleListCompat) {
        configuration.setLocales(locales.unwrap() as LocaleList)
    }

}
