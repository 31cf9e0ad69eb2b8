package io.moreless.tide2.util;

import java.lang.ref.WeakReference;

import lI.lIlI.llI_2;

/**
 * Holds the value weakly, so getValue returns null once it is collected. Null is stored as no
 * reference at all.
 */
public final class WeakReferenceDelegate<T> {
    private WeakReference<T> weakRef;

    public WeakReferenceDelegate(T t) {
        weakRef = t != null ? new WeakReference<>(t) : null;
    }

    public final T getValue(Object thisRef, llI_2<?> property) {
        WeakReference<T> reference = weakRef;
        return reference != null ? reference.get() : null;
    }

    public final void setValue(Object thisRef, llI_2<?> property, T t) {
        weakRef = t != null ? new WeakReference<>(t) : null;
    }
}
