/*
 * String helpers that test for an @ character and parse into a Uri.
 */
package io.moreless.tide2.util;

import android.net.Uri;

fun String.containsAtSign(): Boolean{
    return "@" in this
}

fun String.parseUri(): Uri{
    return Uri.parse(this)
}
