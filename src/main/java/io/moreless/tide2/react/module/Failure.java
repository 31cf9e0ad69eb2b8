/*
 * Failure callback for the user fetch in AccountModule.ml_updateUserInfo, which settles the
 * captured promise with an error map.
 */
package io.moreless.tide2.react.module;

import com.facebook.react.bridge.Promise;

import io.moreless.tide2.error.IoFailureException;
import io.moreless.tide2.react.bridge.PromiseKt;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class Failure extends Lambda implements Function1 {
    final Promise $promise;

    Failure(Promise promise) {
        super(1);
        this.$promise = promise;
    }

    @Override
    public Object invoke(Object obj) {
        sendError((Exception) obj);
        return Unit.INSTANCE;
    }

    public final void sendError(Exception it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // An IoFailureException is reported as "unauthorized" with an empty message and
        // description. Any other exception becomes "request_error", with its details taken from
        // the throwable.
        if (it instanceof IoFailureException) {
            PromiseKt.reject(this.$promise, "unauthorized", "", "", new Pair[0]);
        } else {
            PromiseKt.rejectWithThrowable(this.$promise, "request_error", it);
        }
    }
}
