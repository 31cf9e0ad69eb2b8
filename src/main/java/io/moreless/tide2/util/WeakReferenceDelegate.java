/*
 * Property delegate that holds its value through a WeakReference, so reads return null once the
 * object has been collected. A null value is stored as no reference at all rather than as an empty
 * WeakReference.
 */
package io.moreless.tide2.util;

import java.lang.ref.WeakReference;

import kotlin.reflect.KProperty;

public final class WeakReferenceDelegate<T> {
    private WeakReference<T> weakRef;

    public WeakReferenceDelegate(T t) {
        weakRef = t != null ? new WeakReference<>(t) : null;
    }

    public final T getValue(Object thisRef, KProperty<?> property) {
        WeakReference<T> reference = weakRef;
        return reference != null ? reference.get() : null;
    }

    public final void setValue(Object thisRef, KProperty<?> property, T t) {
        weakRef = t != null ? new WeakReference<>(t) : null;
    }
}
