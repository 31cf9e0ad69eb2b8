/*
 * Extension helpers that settle a React Native Promise with a map built by ReactBridgeKt. Success
 * values go under the "succ" key. Every reject variant also calls resolve, passing an error map,
 * so JavaScript sees a fulfilled promise whose fields say it failed. rejectNotImplemented,
 * rejectNotAvailable and rejectUnavailable all funnel into rejectWithThrowable with a fixed error
 * code and a freshly built exception. Their $default variants fill in a default name before
 * delegating.
 */
package io.moreless.tide2.react.bridge;

import com.facebook.react.bridge.Promise;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class PromiseKt {
    public static final void resolveEmpty(Promise $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Resolves with an empty writable map nested under "succ", so JavaScript gets {succ: {}}
        // rather than null.
        resolve($receiver, ReactBridgeKt.toWritableMap(new Pair[0]));
    }

    public static final void resolve(Promise $receiver, Object arg) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Every success value, including null, is wrapped in a one-entry map; for example,
        // resolve(p, true) sends {succ: true}.
        $receiver.resolve(ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("succ", arg)}));
    }

    /** resolve with its arg left out (the Kotlin callers' default): JavaScript receives "succ": null. */
    public static final void resolve(Promise $receiver) {
        resolve($receiver, null);
    }

    public static final void reject(Promise $receiver, String errorCode, String errorMsg, String errorDesc, Pair<String, ? extends Object>... extras) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(errorCode, "code");
        Intrinsics.checkParameterIsNotNull(errorMsg, "msg");
        Intrinsics.checkParameterIsNotNull(errorDesc, "desc");
        Intrinsics.checkParameterIsNotNull(extras, "extras");
        // Settles through resolve, not Promise.reject, handing code, message, description and a
        // copy of the extras to ReactBridgeKt.errorMapWithDetails.
        $receiver.resolve(ReactBridgeKt.errorMapWithDetails(errorCode, errorMsg, errorDesc, Arrays.copyOf(extras, extras.length)));
    }

    public static final void rejectWithThrowable(Promise $receiver, String errorCode, Throwable tr, Pair<String, ? extends Object>... extras) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(errorCode, "code");
        Intrinsics.checkParameterIsNotNull(tr, "tr");
        Intrinsics.checkParameterIsNotNull(extras, "extras");
        // Takes the same resolve-based path as reject, but the error fields are derived from the
        // throwable by ReactBridgeKt.errorMapFromThrowable.
        $receiver.resolve(ReactBridgeKt.errorMapFromThrowable(errorCode, tr, Arrays.copyOf(extras, extras.length)));
    }

    // Uses "Not implemented" as the message when bit 0 of the mask is set.
    public static void rejectNotImplemented$default(Promise promise, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = "Not implemented";
        }
        rejectNotImplemented(promise, str);
    }

    public static final void rejectNotImplemented(Promise $receiver, String msg) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        // The message travels only inside the UnsupportedOperationException; the code sent is
        // always "not_implemented".
        rejectWithThrowable($receiver, "not_implemented", new UnsupportedOperationException(msg));
    }

    // Uses "Activity" as the name when bit 0 of the mask is set.
    public static void rejectNotAvailable$default(Promise promise, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = "Activity";
        }
        rejectNotAvailable(promise, str);
    }

    public static final void rejectNotAvailable(Promise $receiver, String name) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Builds the message from the name, so "Camera" gives "Camera not available" under code
        // "not_available".
        rejectWithThrowable($receiver, "not_available", new NullPointerException(name + " not available"));
    }

    // Uses "Service" as the name when bit 0 of the mask is set.
    public static void rejectUnavailable$default(Promise promise, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = "Service";
        }
        rejectUnavailable(promise, str);
    }

    public static final void rejectUnavailable(Promise $receiver, String name) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Sends the same code and message format as rejectNotAvailable; only the default name used
        // by the $default variant differs.
        rejectWithThrowable($receiver, "not_available", new NullPointerException(name + " not available"));
    }
}
