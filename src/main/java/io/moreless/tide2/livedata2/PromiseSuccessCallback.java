/*
 * Success handler attached by PromiseLiveData.start. It resolves the target through the
 * weak-reference delegate and posts the result with postSuccess. If the target has been collected,
 * the result is dropped.
 */
package io.moreless.tide2.livedata2;

import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;

final class PromiseSuccessCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    final WeakReferenceDelegate weakRef;
    final KProperty property;

    @Override
    public Object invoke(Object value) {
        this.deliver(value);
        return Unit.INSTANCE;
    }

    public final void deliver(Object it) {
        // The receiver argument is null because the delegate is read as a local property described
        // by the KProperty.
        PromiseLiveData target = (PromiseLiveData) this.weakRef.getValue((Object) null, this.property);
        if (target != null) {
            target.postSuccess(it);
        }

    }

    PromiseSuccessCallback(WeakReferenceDelegate weakRef, KProperty property) {
        super(1);
        this.weakRef = weakRef;
        this.property = property;
    }
}
