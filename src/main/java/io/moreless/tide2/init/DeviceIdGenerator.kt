/*
 * Derives a device identifier by HMAC-SHA1 hashing the Android ID, keyed with the first seven
 * characters of the board's PCBA property read via getprop. It returns an empty string when either
 * input is unusable.
 */
package io.moreless.tide2.init

import android.content.Context
import android.os.Build
import okio.ByteString

object DeviceIdGenerator {

    val isOnePlus: Boolean
        get() = "oneplus".equals(Build.BRAND, ignoreCase = true)

    fun getDeviceId(context: Context): String {
        val androidId = DeviceInfo.getAndroidId(context)
        if (androidId.isBlank()) return ""
        val deviceId = readPcbaNumber()
        // The length check keeps substring(0, 7) in hashDeviceId from throwing.
        if (deviceId.length < 7) return ""
        return hashDeviceId(androidId, deviceId)
    }

    fun hashDeviceId(deviceId: String, pcba: String): String {
        val key = ByteString.encodeUtf8(pcba.substring(0, 7))
        return ByteString.encodeUtf8(deviceId).hmacSha1(key).base64()
    }

    private fun readPcbaNumber(): String {
        val process = Runtime.getRuntime().exec(arrayOf("getprop", "ro.boot.pcba_number"))
        process.inputStream.reader().use {
            val pcba = it.readText()
            // Output before the first '0' is dropped. With no '0' the result is empty, which
            // getDeviceId rejects.
            val startIndex = pcba.indexOf('0')
            if (startIndex < 0) return ""
            return pcba.substring(startIndex)
        }
    }
}
