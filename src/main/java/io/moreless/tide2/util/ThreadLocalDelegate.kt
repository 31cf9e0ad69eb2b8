/*
 * Property delegate holding one value per thread. A thread's first read calls the factory, and
 * later reads on that thread return the same value.
 */
package io.moreless.tide2.util;

import kotlin.reflect.KProperty;

class ThreadLocalDelegate<T>(initial: () -> T) {
    private var threadLocal: ThreadLocal<T> = InitialValueThreadLocal(initial)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = threadLocal.get()

    private class InitialValueThreadLocal<T>(private val initial: () -> T) : ThreadLocal<T>() {
        override fun initialValue() = initial()
    }
}
