/*
 * Offers only login, and only as an instruction. login resolves at once to an ActionResult
 * carrying the shared ShowFragmentRoute action, which opens the login fragment when the caller
 * runs it with a Fragment. logout and unbind resolve as failed promises holding
 * UnsupportedOperationException. The only state is the type string from the ServiceType.
 */
package io.moreless.tide2.task.login;

import android.content.Context;

import io.moreless.tide2.model.ServiceType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;

public final class SimpleAuthTask extends LoginTask {

    public SimpleAuthTask(ServiceType serviceType) {
        super(serviceType.getType());
        Intrinsics.checkParameterIsNotNull(serviceType, "type");
    }

    @Override
    public Promise<LoginResult, Exception> login(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The same stateless instance is reused, so results from different calls share one action
        // object.
        LoginResult.ActionResult loginResult = new LoginResult.ActionResult((Function1) ShowFragmentRoute.INSTANCE);
        return Promise.Companion.ofSuccess(loginResult, nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
    }

    @Override
    public Promise<LoginResult, Exception> logout(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Not supported for this task. The exception is handed back through the returned Promise,
        // not thrown.
        return Promise.Companion.ofFail(new UnsupportedOperationException(), nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
    }

    @Override
    public Promise<LoginResult, Exception> unbind(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Rejected the same way as logout, rather than thrown.
        return Promise.Companion.ofFail(new UnsupportedOperationException(), nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
    }
}
