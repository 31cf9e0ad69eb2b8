/*
 * Failure handler for a promise chain. It logs the exception through TideLog, then rejects the
 * bridge promise with that same exception, so the JavaScript caller receives the error.
 */
package io.moreless.tide2.react.module;

import com.facebook.react.bridge.Promise;

import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.react.bridge.PromiseKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class ErrorCallback implements Function1<Exception, Unit> {
    private final Promise promise;

    ErrorCallback(Promise promise) {
        this.promise = promise;
    }

    @Override
    public Unit invoke(Exception error) {
        TideLog.error$default(TideLog.INSTANCE, null, null, error, 3, null);
        PromiseKt.rejectWithThrowable(promise, "", error);
        return Unit.INSTANCE;
    }
}
