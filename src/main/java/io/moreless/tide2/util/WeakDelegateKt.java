/*
 * Factory for WeakReferenceDelegate; in the $default variant, mask bit 1 starts the delegate
 * empty.
 */
package io.moreless.tide2.util;

public final class WeakDelegateKt {
    /**
     * Create a weak reference object delegate
     * @see WeakReferenceDelegate
     */
    public static <T> WeakReferenceDelegate<T> weakDelegate(T t) {
        return new WeakReferenceDelegate<>(t);
    }

    public static WeakReferenceDelegate weakDelegate$default(Object t, int mask, Object marker) {
        return weakDelegate((mask & 1) != 0 ? null : t);
    }
}
