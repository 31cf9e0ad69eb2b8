/*
 * Success callback for the user fetch started by AccountModule.ml_updateUserInfo; it holds the
 * promise to settle.
 */
package io.moreless.tide2.react.module;

import com.facebook.react.bridge.Promise;

import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.model.User;
import io.moreless.tide2.react.bridge.PromiseKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class Success extends Lambda implements Function1 {
    final Promise $promise;

    Success(Promise promise) {
        super(1);
        this.$promise = promise;
    }

    @Override
    public Object invoke(Object obj) {
        sendUser((User) obj);
        return Unit.INSTANCE;
    }

    public final void sendUser(User it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Resolves with the refreshed user, serialized by Moshi to a JSON string under "succ",
        // which is the same shape ml_userInfo returns.
        PromiseKt.resolve(this.$promise, MoshiProvider.INSTANCE.getMoshi().adapter(User.class).toJson(it));
    }
}
