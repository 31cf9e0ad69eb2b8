package io.moreless.tide2.react.bridge;

import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import java.util.Arrays;

import lI.lIlI_2;
import lI.llII_2;
import lI.lll.l.llII;
import lI.lll.l.llIll;

public final class ReactEventEmitterKt {
    /**
     * Wraps the arguments with successMap before emitting them under the event name.
     */
    public static final void emitEvent(RCTNativeAppEventEmitter $receiver, String name, Object arguments) {
        llII.l($receiver, "$receiver");
        llII.l(name, "name");
        $receiver.emit(name, ReactBridgeKt.successMap(arguments));
    }

    public static final void emitEventRaw(RCTNativeAppEventEmitter $receiver, String name, Object arguments) {
        llII.l($receiver, "$receiver");
        llII.l(name, "name");
        // Unlike emitEvent, this wraps the arguments with errorMap.
        $receiver.emit(name, ReactBridgeKt.errorMap(arguments));
    }

    public static final void emitError(RCTNativeAppEventEmitter $receiver, String name, String code, String message, String detail, lIlI_2<String, ? extends Object>... extras) {
        llII.l($receiver, "$receiver");
        llII.l(name, "name");
        llII.l(code, "code");
        llII.l(extras, "extras");
        // Capacity 4 is the three fixed error fields plus one slot for the whole extras array. The
        // extras follow errorCode, errorMsg and errorDesc. Only code is checked here, so message
        // and detail may be null.
        llIll spreadBuilder = new llIll(4);
        spreadBuilder.l(llII_2.I("errorCode", code));
        spreadBuilder.l(llII_2.I("errorMsg", message));
        spreadBuilder.l(llII_2.I("errorDesc", detail));
        spreadBuilder.I((Object) extras);
        $receiver.emit(name, ReactBridgeKt.errorMap(ReactBridgeKt.toWritableMap((lIlI_2[]) spreadBuilder.I(new lIlI_2[spreadBuilder.I()]))));
    }

    public static final void emitThrowableError(RCTNativeAppEventEmitter $receiver, String name, String code, Throwable t, lIlI_2<String, ? extends Object>... extras) {
        llII.l($receiver, "$receiver");
        llII.l(name, "name");
        llII.l(code, "code");
        llII.l(t, "t");
        llII.l(extras, "extras");
        // The extras are passed on as a new array from Arrays.copyOf.
        $receiver.emit(name, ReactBridgeKt.errorMapFromThrowable(code, t, Arrays.copyOf(extras, extras.length)));
    }
}
