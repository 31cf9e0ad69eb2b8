/*
 * Moshi adapters for @RgbaColor ints and int arrays, stored as "r,g,b,a" strings where red, green
 * and blue run from 0 to 255 and alpha is a fraction from 0 to 1. Single values and arrays share
 * one string format through rgbaToString and parseRgba.
 */
package io.moreless.tide2.json

import android.graphics.Color
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import io.moreless.tide2.annotation.RgbaColor
import java.util.LinkedList
import java.util.Locale

object RgbaColorJson {

    @ToJson
    fun toJson(@RgbaColor value: Int): String {
        return value.rgbaToString()
    }

    @FromJson
    @RgbaColor
    fun fromJson(str: String?): Int {
        // A null or empty string decodes to a fully transparent color instead of failing.
        return if (str.isNullOrEmpty()) Color.TRANSPARENT else str.parseRgba()
    }

    @ToJson
    fun toJson(writer: JsonWriter, @RgbaColor value: IntArray?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.beginArray()
            value.forEach {
                writer.value(it.rgbaToString())
            }
            writer.endArray()
        }
    }

    @FromJson
    @RgbaColor
    fun fromJson(reader: JsonReader): IntArray? {
        return if (reader.peek() == JsonReader.Token.NULL) {
            // The null token has to be consumed so the reader can move past it.
            reader.nextNull<Any>()
            null
        } else {
            reader.beginArray()
            val colors = LinkedList<Int>()
            while (reader.hasNext()) {
                colors.add(reader.nextString().parseRgba())
            }
            reader.endArray()
            colors.toIntArray()
        }
    }

    private fun Int.rgbaToString(): String {
        // Locale.US keeps the decimal point a dot so parseRgba's toFloat can read it back; alpha
        // 128 gives 0.50196, written as "0.50".
        val alpha = String.format(Locale.US, "%.2f", Color.alpha(this) / 255f)
        return "${Color.red(this)},${Color.green(this)},${Color.blue(this)},$alpha"
    }

    private fun String.parseRgba(): Int {
        val parts = split(",").map { it.trim() }
        require(parts.size == 4) { "Invalid RGBA format `$this`" }
        // toInt truncates, so "0.50" becomes 127, not 128, and alpha can drift by one in a round
        // trip.
        val a = (parts[3].toFloat() * 255).toInt()
        val r = parts[0].toInt()
        val g = parts[1].toInt()
        val b = parts[2].toInt()
        return Color.argb(a, r, g, b)
    }

}
