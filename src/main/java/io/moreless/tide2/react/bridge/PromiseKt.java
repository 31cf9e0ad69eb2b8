package io.moreless.tide2.react.bridge;

import io.moreless.tide2.react.bridge.Promise;

import java.util.Arrays;

import lI.lIlI_2;
import lI.llII_2;
import lI.lll.l.llII;

public final class PromiseKt {
    public static final void resolveEmpty(Promise $receiver) {
        llII.l($receiver, "$receiver");
        // The empty map still goes through resolve, so JavaScript receives it under "succ".
        resolve($receiver, ReactBridgeKt.toWritableMap(new lIlI_2[0]));
    }

    /**
     * Every success is sent as a map with the single key "succ". The arg is not checked and may be
     * null.
     */
    public static final void resolve(Promise $receiver, Object arg) {
        llII.l($receiver, "$receiver");
        $receiver.I(ReactBridgeKt.toWritableMap(new lIlI_2[]{llII_2.I("succ", arg)}));
    }

    public static final void reject(Promise $receiver, String errorCode, String errorMsg, String errorDesc, lIlI_2<String, ? extends Object>... extras) {
        llII.l($receiver, "$receiver");
        llII.l(errorCode, "code");
        llII.l(errorMsg, "msg");
        llII.l(errorDesc, "desc");
        llII.l(extras, "extras");
        $receiver.I(ReactBridgeKt.errorMapWithDetails(errorCode, errorMsg, errorDesc, Arrays.copyOf(extras, extras.length)));
    }

    public static final void rejectWithThrowable(Promise $receiver, String errorCode, Throwable tr, lIlI_2<String, ? extends Object>... extras) {
        llII.l($receiver, "$receiver");
        llII.l(errorCode, "code");
        llII.l(tr, "tr");
        llII.l(extras, "extras");
        $receiver.I(ReactBridgeKt.errorMapFromThrowable(errorCode, tr, Arrays.copyOf(extras, extras.length)));
    }

    public static final void rejectNotImplemented(Promise $receiver, String msg) {
        llII.l($receiver, "$receiver");
        llII.l(msg, "msg");
        // The msg reaches JavaScript only through the UnsupportedOperationException, under code
        // "not_implemented".
        rejectWithThrowable($receiver, "not_implemented", new UnsupportedOperationException(msg));
    }

    // Uses "Activity" as the name when bit 0 of the mask is set.
    public static void rejectNotAvailable$default(Promise promise, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = "Activity";
        }
        rejectNotAvailable(promise, str);
    }

    /**
     * This sends "<name> not available", for example "Activity not available" when the default is
     * used.
     */
    public static final void rejectNotAvailable(Promise $receiver, String name) {
        llII.l($receiver, "$receiver");
        llII.l(name, "name");
        rejectWithThrowable($receiver, "not_available", new NullPointerException(name + " not available"));
    }

    // Uses "Service" as the name when bit 0 of the mask is set.
    public static void rejectUnavailable$default(Promise promise, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = "Service";
        }
        rejectUnavailable(promise, str);
    }

    /**
     * This gives the same result as rejectNotAvailable, including code "not_available". Only the
     * default name differs, which is "Service" instead of "Activity".
     */
    public static final void rejectUnavailable(Promise $receiver, String name) {
        llII.l($receiver, "$receiver");
        llII.l(name, "name");
        rejectWithThrowable($receiver, "not_available", new NullPointerException(name + " not available"));
    }
}
