/*
 * Failure handler attached by PromiseLiveData.start. It reaches the live data through a
 * weak-reference delegate, so a pending promise does not keep it alive, and it does nothing once
 * the target has been collected. Depending on the exception and the target's current value, it
 * rethrows, ignores or posts the error.
 */
package io.moreless.tide2.livedata2;

import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.model.Response2;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PromiseFailureCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    final WeakReferenceDelegate weakRef;
    final KProperty property;

    @Override
    public Object invoke(Object value) {
        this.handleError((Exception) value);
        return Unit.INSTANCE;
    }

    public final void handleError(Exception it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        PromiseLiveData target = (PromiseLiveData) this.weakRef.getValue((Object) null, this.property);
        if (target != null) {
            // When AppConfig reports an internal build, runtime exceptions are rethrown out of the
            // UI callback instead of being posted.
            if (AppConfig.INSTANCE.isInternal() && it instanceof RuntimeException) {
                throw (RuntimeException) it;
            } else if (!(it instanceof PromiseLiveData.CancelledException)) {
                // isValid always returns true in PromiseLiveData, so an error is posted only when
                // there is no current value or its data is null; for example, after an earlier
                // success with data, a later failure leaves that data in place.
                if (!target.isValid() || target.getValue() == null || ((Response2) target.getValue()).getData() == null) {
                    target.postError(it);
                }

            }
        }
    }

    PromiseFailureCallback(WeakReferenceDelegate weakRef, KProperty property) {
        super(1);
        this.weakRef = weakRef;
        this.property = property;
    }
}
