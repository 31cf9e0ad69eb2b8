package io.moreless.tide2.task.share;

import lI.lIIII;
import lI.lll.I.l_2;
import lI.lll.l.llIl;

import ll.I.I.llII;

final class ErrorHandler extends llIl implements l_2 {
    final llII deferred;

    @Override
    public Object I(Object o) {
        onError((Exception) o);
        return lIIII.I;
    }

    /**
     * Passes any exception from the earlier steps to deferred, so the caller of createShareImage
     * sees the failure.
     */
    public final void onError(Exception it) {
        lI.lll.l.llII.l(it, "it");
        this.deferred.l(it);
    }

    ErrorHandler(llII deferred) {
        super(1);
        this.deferred = deferred;
    }
}
