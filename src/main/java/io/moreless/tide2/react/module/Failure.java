package io.moreless.tide2.react.module;

import io.moreless.tide2.react.bridge.Promise;

import io.moreless.tide2.error.IoFailureException;
import io.moreless.tide2.react.bridge.PromiseKt;

import lI.lIIII;
import lI.lIlI_2;
import lI.lll.I.l_2;
import lI.lll.l.llII;
import lI.lll.l.llIl;

final class Failure extends llIl implements l_2 {
    final Promise $promise;

    Failure(Promise promise) {
        super(1);
        this.$promise = promise;
    }

    @Override
    public Object I(Object obj) {
        sendError((Exception) obj);
        return lIIII.I;
    }

    public final void sendError(Exception it) {
        llII.l(it, "it");
        // An IoFailureException is reported as "unauthorized" with an empty message and
        // description. Any other exception becomes "request_error", built from the exception
        // itself.
        if (it instanceof IoFailureException) {
            PromiseKt.reject(this.$promise, "unauthorized", "", "", new lIlI_2[0]);
        } else {
            PromiseKt.rejectWithThrowable(this.$promise, "request_error", it);
        }
    }
}
