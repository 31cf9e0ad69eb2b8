/*
 * Writes a locale list into a Configuration by API level: below 17 the public locale field, up to
 * 23 a ConfigurationLocale helper, and from N the whole list, so before N only the first locale is
 * kept.
 */
package io.moreless.tide2.util;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.os.ConfigurationCompat;
import android.support.v4.os.LocaleListCompat;

val Configuration.localesCompat: LocaleListCompat get() = ConfigurationCompat.getLocales(this)

fun Configuration.setLocales(value: LocaleListCompat) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        locale = value[0]
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        ConfigurationLocale.INSTANCE.setLocale(this, value[0])
    } else {
        ConfigurationLocales.setConfigurationLocales(this, value)
    }
}
