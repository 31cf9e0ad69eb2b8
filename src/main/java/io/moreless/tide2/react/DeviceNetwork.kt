/*
 * Reports device facts as short strings: the active network's kind and a language key read from
 * resources.
 */
package io.moreless.tide2.react

import android.content.Context
import android.net.ConnectivityManager
import io.moreless.tide2.R

object DeviceNetwork {
    fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // With no active network, the method returns "not".
        if (networkInfo == null) return "not"
        // Only Wi-Fi and mobile are mapped. Every other network type, such as Ethernet, returns
        // the literal "unknow".
        return when (networkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "wwan"
            else -> "unknow"
        }
    }

    fun getLanguageKey(context: Context): String {
        // The key comes from a string resource, so it follows whichever resource locale the
        // context resolves.
        return context.getString(R.string.value_language_key_iso639)
    }
}
