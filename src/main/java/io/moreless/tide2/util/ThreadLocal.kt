/*
 * Wraps a factory in a ThreadLocalDelegate for use with by.
 */
package io.moreless.tide2.util;

fun <T> threadLocalOf(obj: () -> T): ThreadLocalDelegate<T> {
    return ThreadLocalDelegate(obj)
}
