package io.moreless.tide2.util;

import android.os.Looper;

/**
 * Range starting at [start] and holding [length] values.
 */
fun rangeOfLength(start: Int, length: Int): IntRange {
    // End is exclusive, so start 3 and length 4 give 3..6, and length 0 gives an empty range.
    return start until length + start
}

fun assertMainThread() {
    // Kotlin assert only checks when JVM assertions are enabled. Otherwise this does nothing.
    assert(Thread.currentThread() == Looper.getMainLooper().thread)
}
