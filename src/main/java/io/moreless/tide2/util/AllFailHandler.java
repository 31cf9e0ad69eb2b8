/*
 * Attaches a failure handler to every promise in a list so that the first failure among them
 * rejects one shared deferred; collectAll in PromiseUtils uses the singleton for its result. Each
 * handler is a FirstResultHandler built around the same AtomicInteger, which keeps later failures
 * from rejecting again.
 */
package io.moreless.tide2.util;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class AllFailHandler extends Lambda implements Function2 {
    public static final AllFailHandler INSTANCE = new AllFailHandler();

    public final <V, E> void I(nl.komponents.kovenant.Deferred<V, E> $this$attachFailHandlers, List<? extends nl.komponents.kovenant.Promise<?, ? extends E>>
            promises) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($this$attachFailHandlers, "$receiver");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(promises, "promises");

        // One counter per call, shared by every handler created below, so separate calls never
        // interfere.
        final AtomicInteger failCount = new AtomicInteger(0);
        Iterator iterator = promises.iterator();

        while (iterator.hasNext()) {
            nl.komponents.kovenant.Promise promise = (nl.komponents.kovenant.Promise) iterator.next();

            promise.fail((kotlin.jvm.functions.Function1) (new FirstResultHandler($this$attachFailHandlers, failCount)));
        }

    }

    public Object invoke(Object p1, Object p2) {
        this.I((nl.komponents.kovenant.Deferred) p1, (List) p2);
        return kotlin.Unit.INSTANCE;
    }

    AllFailHandler() {
        super(2);
    }
}
