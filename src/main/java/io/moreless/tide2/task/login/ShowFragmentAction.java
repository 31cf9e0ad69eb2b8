package io.moreless.tide2.task.login;

import android.support.v4.app.lIIl;

import io.moreless.tide2.fragment.login.LoginFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shared stateless action for SimpleLoginTask. Opening the login fragment needs the caller's lIIl.
 */
final class ShowFragmentAction extends Lambda implements Function1 {
    public final static ShowFragmentAction INSTANCE = new ShowFragmentAction();

    ShowFragmentAction() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        // p1 must be an lIIl, otherwise the cast throws ClassCastException. Unit is returned to
        // fit ActionResult's Function1<lIIl, Unit>.
        showFragment((lIIl) p1);
        return Unit.INSTANCE;
    }

    public final void showFragment(lIIl it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        LoginFragment.Companion loginFragment = LoginFragment.Companion;
        // Both optional arguments are left at their defaults (mask 6).
        LoginFragment.Companion.open$default(loginFragment, it, null, null, 6, null);
    }
}
