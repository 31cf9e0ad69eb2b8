/*
 * Stores a value, replacing any value already held for that key.
 */
package io.moreless.tide2.util;

import android.util.SparseIntArray;

fun SparseIntArray.putSparseValue(key: Int, value: Int) {
    put(key, value)
}
