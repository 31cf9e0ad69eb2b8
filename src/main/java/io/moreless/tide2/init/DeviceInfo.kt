/*
 * Gathers device and locale facts from Android system services, settings and app preferences. The
 * country code falls back to the system locale's country. The Android ID is read once and then
 * kept for the life of the process.
 */
package io.moreless.tide2.init

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityManagerCompat
import android.telephony.TelephonyManager
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.util.LocaleHelper
import io.moreless.tide2.util.localesCompat
import org.wellatra.kpreferences.get
import java.util.Locale

object DeviceInfo {
    /**
     * Set on the first getAndroidId call. An empty string is cached too, so a missing value is
     * never looked up again.
     */
    private var cachedAndroidId: String? = null

    val isHuawei: Boolean
        get() = Build.BRAND.toLowerCase(Locale.US) == "huawei"

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        cachedAndroidId?.let { return it }
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        cachedAndroidId = androidId
        return androidId
    }

    val localeCountry: String
        get() = getSystemLocale().country

    fun getCountryCode(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // CDMA phones skip the network country, so their code comes from the locale. For example,
        // an empty ISO on a device set to en_GB gives "GB".
        var countryCode = if (manager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            manager.networkCountryIso ?: ""
        } else ""
        if (countryCode.isBlank()) {
            countryCode = localeCountry
        }
        return countryCode.toUpperCase(Locale.US)
    }

    fun getSystemLocale(): Locale {
        val configuration = Resources.getSystem().configuration
        // An empty locale list falls back to the JVM default locale rather than indexing into it.
        if (configuration.localesCompat.isEmpty) {
            return Locale.getDefault()
        }
        return configuration.localesCompat[0]
    }

    fun isLowRamDevice(context: Context): Boolean {
        // Devices older than Lollipop are always reported as low-RAM.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return ActivityManagerCompat.isLowRamDevice(am)
    }

    fun getPreferredLocale(context: Context): Locale {
        // A stored language preference wins. When it is null, the app locale derived from system
        // resources is used.
        return DefaultPreferences.INSTANCE.getInstance(context).get(AppPreferences.INSTANCE.language) ?: LocaleHelper.getAppLocale(Resources.getSystem())
    }
}
