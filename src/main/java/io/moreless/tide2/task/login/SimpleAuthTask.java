package io.moreless.tide2.task.login;

import android.content.Context;

import io.moreless.tide2.model.ServiceType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import ll.I.I.lIIlIl;

public final class SimpleAuthTask extends LoginTask {

    public SimpleAuthTask(ServiceType serviceType) {
        // super must run first, so a null serviceType throws from getType() before the check below
        // can run.
        super(serviceType.getType());
        Intrinsics.checkParameterIsNotNull(serviceType, "type");
    }

    @Override
    public lIIlIl<LoginResult, Exception> login(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Same as SimpleLoginTask except for the action, which goes through LoginFragment.launch.
        LoginResult.ActionResult loginResult = new LoginResult.ActionResult((Function1) ShowFragmentRoute.INSTANCE);
        return lIIlIl.I_2.l(lIIlIl.l, loginResult, null, 2, null);
    }

    @Override
    public lIIlIl<LoginResult, Exception> logout(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Not supported for this task. The exception is handed back through the returned lIIlIl,
        // not thrown.
        return lIIlIl.I_2.lI(lIIlIl.l, new UnsupportedOperationException(), null, 2, null);
    }

    @Override
    public lIIlIl<LoginResult, Exception> unbind(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return lIIlIl.I_2.lI(lIIlIl.l, new UnsupportedOperationException(), null, 2, null);
    }
}
