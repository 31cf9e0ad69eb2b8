/*
 * Adds identifying headers to each outgoing OkHttp request: language, user agent, app and device
 * details, carrier codes and the current network type. Every value is read again on each request,
 * so a change to locale or connectivity shows up on the next call.
 */
package io.moreless.tide2.header

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import io.moreless.tide2.R
import io.moreless.tide2.extension.addEncodedHeader
import io.moreless.tide2.init.DeviceIdGenerator
import io.moreless.tide2.init.DeviceInfo
import java.util.Locale
import okio.ByteString
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.Version

class HeaderInterceptor(private val context: Context) : Interceptor {

    companion object UserAgent {

        /**
         * Joins the app token, Android release, device model and incremental build, then appends
         * OkHttp's own user-agent string.
         */
        fun userAgent(): String {
            return "TideAndroid/2.3.5.1 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL +
                " Build/" + Build.VERSION.INCREMENTAL + ") " + Version.userAgent()
        }

    }

    @SuppressLint("HardwareIds")
    override fun intercept(chain: Interceptor.Chain): Response {

        // The device ID is looked up on every request rather than cached.
        val deviceId = DeviceInfo.getAndroidId(context)
        val deviceModel = Build.DEVICE.trim()

        val systemVersion = Build.VERSION.RELEASE.trim()

        val systemLocale = Locale.getDefault()
        val systemLanguage = systemLocale.language.trim()
        val systemRegion = systemLocale.country.trim()
        val language = context.getString(R.string.value_language_key_bcp47)
        // header() replaces any existing value with the same name, so these values override
        // headers the caller already set.
        val request = chain.request().newBuilder()
        request.header("Accept-Language", language)
        request.addEncodedHeader("User-Agent", userAgent())
        request.header("ML-AppID", "2")
        request.header("ML-AppVersion", "2.3.5.1")
        request.header("ML-VersionCode", 1064.toString())
        request.addEncodedHeader("ML-DeviceID", deviceId)
        request.addEncodedHeader("ML-DeviceProductID", deviceModel)
        request.addEncodedHeader("ML-SystemVersion", systemVersion)
        request.addEncodedHeader("ML-SystemLanguage", systemLanguage)
        request.addEncodedHeader("ML-SystemRegion", systemRegion)
        // The value comes from the configuration's MCC and MNC, e.g. "310-260", or "0-0" when
        // undefined. It is sent Base64-encoded.
        request.header("ML-Carrier", ByteString.encodeUtf8(mccMnc()).base64())
        request.header("ML-NetworkStatus", networkStatus())

        // This extra identity header is sent only when that device flag is set.
        if (DeviceIdGenerator.isOnePlus) {
            request.header("ML-OnePlus-Identity", DeviceIdGenerator.getDeviceId(context))
        }

        // The modified request continues down the chain, and its response is returned unchanged.
        return chain.proceed(request.build())
    }

    private fun mccMnc(): String {
        val configuration = context.resources.configuration
        return "${configuration.mcc}-${configuration.mnc}"
    }

    /**
     * Maps the active network to "wifi", "mobile" or "unknown", and returns "none" when no network
     * is active.
     */
    private fun networkStatus(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return try {
            val activeNetworkInfo = manager.activeNetworkInfo ?: return "none"
            when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_MOBILE -> "mobile"
                else -> "unknown"
            }
        } catch (e: SecurityException) {
            "unknown"
        }
    }

}
