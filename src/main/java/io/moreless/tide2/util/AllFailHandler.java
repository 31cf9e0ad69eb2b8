package io.moreless.tide2.util;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lI.lll.I.llII;
import lI.lll.l.llIl;

final class AllFailHandler extends llIl implements llII {
    public static final AllFailHandler INSTANCE = new AllFailHandler();

    /**
     * Attaches one fail handler to each input promise. All of them share a single counter, so
     * these handlers reject the combined promise at most once.
     */
    public final <V, E> void I(ll.I.I.llII<V, E> $this$attachFailHandlers, List<? extends ll.I.I.lIIlIl<?, ? extends E>>
            promises) {
        lI.lll.l.llII.l($this$attachFailHandlers, "$receiver");
        lI.lll.l.llII.l(promises, "promises");

        // A new counter on each call keeps separate combinations independent.
        final AtomicInteger failCount = new AtomicInteger(0);
        Iterator iterator = promises.iterator();

        while (iterator.hasNext()) {
            ll.I.I.lIIlIl promise = (ll.I.I.lIIlIl) iterator.next();

            promise.fail((lI.lll.I.l_2) (new FirstResultHandler($this$attachFailHandlers, failCount)));
        }

    }

    public Object I(Object p1, Object p2) {
        this.I((ll.I.I.llII) p1, (List) p2);
        return lI.lIIII.I;
    }

    AllFailHandler() {
        super(2);
    }
}
