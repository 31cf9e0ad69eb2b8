/*
 * Kovenant fail callback that rejects a shared deferred only for the failure counted first on a
 * shared AtomicInteger.
 */
package io.moreless.tide2.util;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

// Reject on the first failure.
final class FirstResultHandler extends Lambda implements kotlin.jvm.functions.Function1 {
    final Deferred promise;
    final AtomicInteger failCount;

    public final void deliverFirst(Object reason) {
        // With failures A then B, A gets 1 and rejects; B gets 2 and is dropped.
        if (this.failCount.incrementAndGet() == 1) {
            this.promise.reject(reason);
        }

    }

    public Object invoke(Object reason) {
        this.deliverFirst(reason);
        return kotlin.Unit.INSTANCE;
    }

    FirstResultHandler(Deferred promise, AtomicInteger failCount) {
        super(1);
        this.promise = promise;
        this.failCount = failCount;
    }

}
