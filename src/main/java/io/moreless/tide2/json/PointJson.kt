/*
 * Moshi adapters that write Point and PointF as "x,y" strings and parse them back, trimming spaces
 * around each part.
 */
package io.moreless.tide2.json

import android.graphics.Point
import android.graphics.PointF
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object PointJson {

    @FromJson
    fun pointFFromJson(str: String): PointF {
        // For " 3, 4 " this yields 3.0 and 4.0; parts after the second are ignored, and fewer than
        // two throw IndexOutOfBoundsException.
        val parts = str.split(',').map { it.trim() }
        val x = parts[0].toFloat()
        val y = parts[1].toFloat()
        return PointF(x, y)
    }

    @ToJson
    fun toJson(value: PointF): String {
        return "${value.x},${value.y}"
    }

    @FromJson
    fun pointFromJson(str: String): Point {
        val parts = str.split(',').map { it.trim() }
        val x = parts[0].toInt()
        val y = parts[1].toInt()
        return Point(x, y)
    }

    @ToJson
    fun toJson(value: Point): String {
        return "${value.x},${value.y}"
    }

}
