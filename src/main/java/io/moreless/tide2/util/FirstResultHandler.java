package io.moreless.tide2.util;

import java.util.concurrent.atomic.AtomicInteger;

import lI.lll.l.llIl;

import ll.I.I.llII;

// Reject on the first failure.
final class FirstResultHandler extends llIl implements lI.lll.I.l_2 {
    final llII promise;
    final AtomicInteger failCount;

    public final void deliverFirst(Object reason) {
        // Only the caller that raises the shared counter to 1 rejects. Later failures are ignored.
        if (this.failCount.incrementAndGet() == 1) {
            this.promise.l(reason);
        }

    }

    public Object I(Object reason) {
        this.deliverFirst(reason);
        return lI.lIIII.I;
    }

    FirstResultHandler(llII promise, AtomicInteger failCount) {
        super(1);
        this.promise = promise;
        this.failCount = failCount;
    }

}
