package io.moreless.tide2.util;

import lI.lll.l.llII;

import llI.lIll;

import io.moreless.tide2.network.ResponseUtilsKt;

public final class CallPromises {
    /**
     * Adapts a call to a promise that resolves with the body. Errors from bodyOrThrow and failures
     * of the call reject it.
     */
    public static final <T> ll.I.I.lIIlIl<T, Exception> toPromise(llI.l_2<T> $this$toPromise) {
        llII.l($this$toPromise, "$receiver");

        final ll.I.I.llII promise = ll.I.I.llIII.I(null, 1, null);
        $this$toPromise.I((llI.ll_2) new llI.ll_2<T>() {
            @Override
            public void I(llI.l_2<T> call, lIll<T> response) {
                llII.l(call, "call");
                llII.l(response, "response");
                try {
                    promise.I(ResponseUtilsKt.bodyOrThrow(response));
                } catch (Exception ex) {
                    promise.l(ex);
                }
            }

            @Override
            public void I(llI.l_2<T> call, Throwable t) {
                llII.l(call, "call");
                llII.l(t, "t");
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
    public static final <T> ll.I.I.lIIlIl<lIll<T>, Exception> toResponsePromise(llI.l_2<T> $this$toResponsePromise) {
        llII.l($this$toResponsePromise, "$receiver");

        final ll.I.I.llII promise = ll.I.I.llIII.I(null, 1, null);
        $this$toResponsePromise.I((llI.ll_2) new llI.ll_2<T>() {
            @Override
            public void I(llI.l_2<T> call, lIll<T> response) {
                llII.l(call, "call");
                llII.l(response, "response");
                if (response.lI()) {
                    promise.I(response);
                } else {

                    promise.l(ResponseUtilsKt.toException(response));
                }
            }

            @Override
            public void I(llI.l_2<T> call, Throwable t) {
                llII.l(call, "call");
                llII.l(t, "t");
                if (t instanceof Exception) {
                    promise.l(t);
                } else {
                    promise.l(new Exception(t));
                }
            }
        });
        return promise.I();
    }

    public static final <T> ll.I.I.lIIlIl<Integer, Exception> toStatusPromise(llI.l_2<T> $this$toStatusPromise) {
        llII.l($this$toStatusPromise, "$receiver");
        final ll.I.I.llII promise = ll.I.I.llIII.I(null, 1, null);
        $this$toStatusPromise.I((llI.ll_2) new llI.ll_2<T>() {
            @Override
            public void I(llI.l_2<T> call, lIll<T> response) {
                llII.l(call, "call");
                llII.l(response, "response");
                // Only status 204 counts as success. Any other status, including 200, rejects.
                if (response.I() == 204) {
                    promise.I(Integer.valueOf(response.I()));
                } else {
                    promise.l(ResponseUtilsKt.toException(response));
                }
            }

            @Override
            public void I(llI.l_2<T> call, Throwable t) {
                llII.l(call, "call");
                llII.l(t, "t");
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
