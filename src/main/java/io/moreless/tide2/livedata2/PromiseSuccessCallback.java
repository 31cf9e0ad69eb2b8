package io.moreless.tide2.livedata2;

import io.moreless.tide2.util.WeakReferenceDelegate;

import lI.lIIII;
import lI.lIlI.llI_2;
import lI.lll.l.llIl;

/**
 * Reaches the target only through a weak reference, so a pending promise does not keep the
 * LiveData alive.
 */
final class PromiseSuccessCallback extends llIl implements lI.lll.I.l_2 {
    final WeakReferenceDelegate weakRef;
    final llI_2 property;

    @Override
    public Object I(Object value) {
        this.deliver(value);
        return lIIII.I;
    }

    public final void deliver(Object it) {
        PromiseLiveData target = (PromiseLiveData) this.weakRef.getValue((Object) null, this.property);
        // If the target has already been collected, the result is dropped.
        if (target != null) {
            target.postSuccess(it);
        }

    }

    PromiseSuccessCallback(WeakReferenceDelegate weakRef, llI_2 property) {
        super(1);
        this.weakRef = weakRef;
        this.property = property;
    }
}
