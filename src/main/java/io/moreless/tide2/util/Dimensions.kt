/*
 * Converts dip and sp to pixels with TypedValue.applyDimension; the Context and Resources
 * overloads only reach the display metrics. Dip scales by density and sp by scaled density, so
 * 16dip at density 2 gives 32px.
 */
package io.moreless.tide2.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

fun DisplayMetrics.dipToPx(dip: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, this)
}

fun DisplayMetrics.spToPx(sp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this)
}

fun Context.dipToPx(dip: Float): Float = resources.dipToPx(dip)
fun Context.spToPx(sp: Float): Float = resources.spToPx(sp)

fun Resources.dipToPx(dip: Float): Float = displayMetrics.dipToPx(dip)
fun Resources.spToPx(sp: Float): Float = displayMetrics.spToPx(sp)
