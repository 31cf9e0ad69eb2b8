/*
 * Maps the User returned by BindLoginTask's unbind call into an UnbindSuccess. A single stateless
 * INSTANCE is passed to KovenantApi.then for this.
 */
package io.moreless.tide2.task.login;

import io.moreless.tide2.model.User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserToResult extends Lambda<LoginTask.LoginResult.UnbindSuccess> implements Function1<User, LoginTask.LoginResult.UnbindSuccess> {
    public final static UserToResult INSTANCE = new UserToResult();

    @Override
    public final LoginTask.LoginResult.UnbindSuccess invoke(User it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return new LoginTask.LoginResult.UnbindSuccess(it);
    }

    UserToResult() {
        // Arity 1, since the lambda takes only the User.
        super(1);
    }
}
