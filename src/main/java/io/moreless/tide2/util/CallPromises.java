/*
 * Adapts Retrofit calls to Kovenant promises. Each method creates a deferred in Kovenant's default
 * context, enqueues the call so it runs asynchronously, and returns the promise at once; the
 * Retrofit callback settles it later. The three differ only in what counts as success: a decoded
 * body, any successful response, or exactly status 204. Transport failures reject all three the
 * same way, with Throwables that aren't Exceptions wrapped so the error type stays Exception.
 */
package io.moreless.tide2.util;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

import io.moreless.tide2.network.ResponseUtilsKt;

public final class CallPromises {
    public static final <T> nl.komponents.kovenant.Promise<T, Exception> toPromise(retrofit2.Call<T> $this$toPromise) {
        Intrinsics.checkParameterIsNotNull($this$toPromise, "$receiver");

        // Created before enqueue so the callback, which may fire on another thread, always has a
        // deferred to settle.
        final nl.komponents.kovenant.Deferred promise = nl.komponents.kovenant.KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
        $this$toPromise.enqueue((retrofit2.Callback) new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, Response<T> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                try {
                    // bodyOrThrow decides success; anything it throws becomes the rejection reason
                    // instead of escaping the callback.
                    promise.resolve(ResponseUtilsKt.bodyOrThrow(response));
                } catch (Exception ex) {
                    promise.reject(ex);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Errors such as OutOfMemoryError are Throwables but not Exceptions; wrapping them
                // keeps the promise's declared Exception error type.
                if (t instanceof Exception) {
                    promise.reject(t);
                } else {
                    promise.reject(new Exception(t));
                }
            }
        });
        return promise.getPromise();
    }

    /**
     * Resolves with the whole response when response.isSuccessful() is true. Otherwise it rejects with
     * toException(response).
     */
    public static final <T> nl.komponents.kovenant.Promise<Response<T>, Exception> toResponsePromise(retrofit2.Call<T> $this$toResponsePromise) {
        Intrinsics.checkParameterIsNotNull($this$toResponsePromise, "$receiver");

        final nl.komponents.kovenant.Deferred promise = nl.komponents.kovenant.KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
        $this$toResponsePromise.enqueue((retrofit2.Callback) new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, Response<T> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (response.isSuccessful()) {
                    promise.resolve(response);
                } else {

                    // toException turns the unsuccessful response, for example a 404, into the
                    // rejection reason.
                    promise.reject(ResponseUtilsKt.toException(response));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (t instanceof Exception) {
                    promise.reject(t);
                } else {
                    promise.reject(new Exception(t));
                }
            }
        });
        return promise.getPromise();
    }

    public static final <T> nl.komponents.kovenant.Promise<Integer, Exception> toStatusPromise(retrofit2.Call<T> $this$toStatusPromise) {
        Intrinsics.checkParameterIsNotNull($this$toStatusPromise, "$receiver");
        final nl.komponents.kovenant.Deferred promise = nl.komponents.kovenant.KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
        $this$toStatusPromise.enqueue((retrofit2.Callback) new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, Response<T> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                // Only 204 counts as success: a 200 or 201 is rejected through toException even
                // though it is a successful HTTP status.
                if (response.code() == 204) {
                    // Resolves with the code itself, which is therefore always 204.
                    promise.resolve(Integer.valueOf(response.code()));
                } else {
                    promise.reject(ResponseUtilsKt.toException(response));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (t instanceof Exception) {
                    promise.reject(t);
                } else {
                    promise.reject(new Exception(t));
                }
            }
        });
        return promise.getPromise();
    }
}
