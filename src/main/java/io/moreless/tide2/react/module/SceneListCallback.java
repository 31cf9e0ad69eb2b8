/*
 * Success handler that resolves the bridge promise with a map holding the requested type and the
 * result list, passed through exactly as received.
 */
package io.moreless.tide2.react.module;

import com.facebook.react.bridge.Promise;

import io.moreless.tide2.react.bridge.PromiseKt;
import io.moreless.tide2.react.bridge.ReactBridgeKt;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class SceneListCallback implements Function1<Object, Unit> {
    private final Promise promise;
    private final String type;

    SceneListCallback(Promise promise, String type) {
        this.promise = promise;
        this.type = type;
    }

    @Override
    public Unit invoke(Object list) {
        // type is null when the caller gave none, and it is then sent as null.
        PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{
                TuplesKt.to("type", type),
                TuplesKt.to("list", list)}));
        return Unit.INSTANCE;
    }
}
