/*
 * Holds a value computed once, on the first get call, by running the initializer with that call's
 * argument. Double-checked locking on a volatile field keeps concurrent callers to one initializer
 * run. Arguments passed to later calls are ignored, and the initializer is released after it runs.
 */
package io.moreless.tide2.lazy;

import kotlin.jvm.internal.Intrinsics;

public class LazyValue<T, A> {

    private kotlin.jvm.functions.Function1<? super A, ? extends T> initializer;

    private volatile T value;

    public final T get(A arg) {
        // Lock-free fast path: a non-null volatile read means initialization has already finished.
        T v1 = value;
        if (v1 != null) {
            return v1;
        }

        synchronized (this) {
            // Checks again under the lock, because another thread may have finished initializing
            // while this one waited.
            T v2 = value;
            if (v2 != null) {
                return v2;
            }
            kotlin.jvm.functions.Function1<? super A, ? extends T> init = initializer;
            if (init == null) Intrinsics.throwNpe();
            T initialized = init.invoke(arg);
            value = initialized;
            // Drops the initializer so anything it captured can be collected.
            initializer = null;
            return initialized;
        }
    }

    public LazyValue(kotlin.jvm.functions.Function1<? super A, ? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "creator");
        this.initializer = initializer;
    }

}
