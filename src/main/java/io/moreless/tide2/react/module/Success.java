package io.moreless.tide2.react.module;

import io.moreless.tide2.react.bridge.Promise;

import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.model.User;
import io.moreless.tide2.react.bridge.PromiseKt;

import lI.lIIII;
import lI.lll.I.l_2;
import lI.lll.l.llII;
import lI.lll.l.llIl;

/**
 * This is the success callback for fetchUser. It resolves the held promise with the serialized
 * user. A null user fails the check in sendUser.
 */
final class Success extends llIl implements l_2 {
    final Promise $promise;

    Success(Promise promise) {
        super(1);
        this.$promise = promise;
    }

    @Override
    public Object I(Object obj) {
        sendUser((User) obj);
        return lIIII.I;
    }

    public final void sendUser(User it) {
        llII.l(it, "it");
        PromiseKt.resolve(this.$promise, MoshiProvider.INSTANCE.getMoshi().I(User.class).l(it));
    }
}
