/*
 * Failure callback of the share-image chain. It rejects the shared Deferred with the exception, so
 * the promise from createShareImage fails instead of staying pending.
 */
package io.moreless.tide2.task.share;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

final class ErrorHandler extends Lambda implements Function1 {
    final Deferred deferred;

    @Override
    public Object invoke(Object o) {
        onError((Exception) o);
        return Unit.INSTANCE;
    }

    public final void onError(Exception it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        this.deferred.reject(it);
    }

    ErrorHandler(Deferred deferred) {
        super(1);
        this.deferred = deferred;
    }
}
