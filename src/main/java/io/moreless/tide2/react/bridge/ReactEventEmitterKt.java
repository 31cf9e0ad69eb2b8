/*
 * Extension helpers that emit named events to JavaScript through RCTNativeAppEventEmitter. Each
 * payload first passes through a ReactBridgeKt map builder. emitError builds an error payload from
 * explicit fields, emitThrowableError builds one from a throwable, and both append the caller's
 * extras.
 */
package io.moreless.tide2.react.bridge;

import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SpreadBuilder;

public final class ReactEventEmitterKt {
    public static final void emitEvent(RCTNativeAppEventEmitter $receiver, String name, Object arguments) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(name, "name");
        // The payload is wrapped by ReactBridgeKt.successMap before emitting, and arguments may be
        // null.
        $receiver.emit(name, ReactBridgeKt.successMap(arguments));
    }

    public static final void emitEventRaw(RCTNativeAppEventEmitter $receiver, String name, Object arguments) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Unlike emitEvent, the arguments go through ReactBridgeKt.errorMap rather than
        // successMap.
        $receiver.emit(name, ReactBridgeKt.errorMap(arguments));
    }

    public static final void emitError(RCTNativeAppEventEmitter $receiver, String name, String code, String message, String detail, Pair<String, ? extends Object>... extras) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(extras, "extras");
        // Capacity 4 covers the three fixed error pairs plus one spread slot for the extras.
        // message and detail are not null-checked, and the login failure path in AccountModule
        // passes null for detail.
        SpreadBuilder spreadBuilder = new SpreadBuilder(4);
        spreadBuilder.add(TuplesKt.to("errorCode", code));
        spreadBuilder.add(TuplesKt.to("errorMsg", message));
        spreadBuilder.add(TuplesKt.to("errorDesc", detail));
        // Extras are placed after the three fixed error keys in the assembled pair array.
        spreadBuilder.addSpread((Object) extras);
        $receiver.emit(name, ReactBridgeKt.errorMap(ReactBridgeKt.toWritableMap((Pair[]) spreadBuilder.toArray(new Pair[spreadBuilder.size()]))));
    }

    public static final void emitThrowableError(RCTNativeAppEventEmitter $receiver, String name, String code, Throwable t, Pair<String, ? extends Object>... extras) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(t, "t");
        Intrinsics.checkParameterIsNotNull(extras, "extras");
        $receiver.emit(name, ReactBridgeKt.errorMapFromThrowable(code, t, Arrays.copyOf(extras, extras.length)));
    }
}
