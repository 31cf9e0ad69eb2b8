package io.moreless.tide2.util;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

import io.moreless.tide2.network.ResponseUtilsKt;

public final class CallPromises {
    /**
     * Adapts a call to a promise that resolves with the body. Errors from bodyOrThrow and failures
     * of the call reject it.
     */
    public static final <T> nl.komponents.kovenant.Promise<T, Exception> toPromise(retrofit2.Call<T> $this$toPromise) {
        Intrinsics.checkParameterIsNotNull($this$toPromise, "$receiver");

        final nl.komponents.kovenant.Deferred promise = nl.komponents.kovenant.KovenantApi.I(null, 1, null);
        $this$toPromise.I((retrofit2.Callback) new retrofit2.Callback<T>() {
            @Override
            public void I(retrofit2.Call<T> call, Response<T> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                try {
                    promise.I(ResponseUtilsKt.bodyOrThrow(response));
                } catch (Exception ex) {
                    promise.l(ex);
                }
            }

            @Override
            public void I(retrofit2.Call<T> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                // The promise's error type is Exception, so any other Throwable is wrapped first.
                if (t instanceof Exception) {
                    promise.l(t);
                } else {
                    promise.l(new Exception(t));
                }
            }
        });
        return promise.I();
    }

    /**
     * Resolves with the whole response when response.lI() is true. Otherwise it rejects with
     * toException(response).
     */
    public static final <T> nl.komponents.kovenant.Promise<Response<T>, Exception> toResponsePromise(retrofit2.Call<T> $this$toResponsePromise) {
        Intrinsics.checkParameterIsNotNull($this$toResponsePromise, "$receiver");

        final nl.komponents.kovenant.Deferred promise = nl.komponents.kovenant.KovenantApi.I(null, 1, null);
        $this$toResponsePromise.I((retrofit2.Callback) new retrofit2.Callback<T>() {
            @Override
            public void I(retrofit2.Call<T> call, Response<T> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (response.lI()) {
                    promise.I(response);
                } else {

                    promise.l(ResponseUtilsKt.toException(response));
                }
            }

            @Override
            public void I(retrofit2.Call<T> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (t instanceof Exception) {
                    promise.l(t);
                } else {
                    promise.l(new Exception(t));
                }
            }
        });
        return promise.I();
    }

    public static final <T> nl.komponents.kovenant.Promise<Integer, Exception> toStatusPromise(retrofit2.Call<T> $this$toStatusPromise) {
        Intrinsics.checkParameterIsNotNull($this$toStatusPromise, "$receiver");
        final nl.komponents.kovenant.Deferred promise = nl.komponents.kovenant.KovenantApi.I(null, 1, null);
        $this$toStatusPromise.I((retrofit2.Callback) new retrofit2.Callback<T>() {
            @Override
            public void I(retrofit2.Call<T> call, Response<T> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                // Only status 204 counts as success. Any other status, including 200, rejects.
                if (response.I() == 204) {
                    promise.I(Integer.valueOf(response.I()));
                } else {
                    promise.l(ResponseUtilsKt.toException(response));
                }
            }

            @Override
            public void I(retrofit2.Call<T> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (t instanceof Exception) {
                    promise.l(t);
                } else {
                    promise.l(new Exception(t));
                }
            }
        });
        return promise.I();
    }
}
