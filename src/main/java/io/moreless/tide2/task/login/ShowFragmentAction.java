package io.moreless.tide2.task.login;

import android.support.v4.app.Fragment;

import io.moreless.tide2.fragment.login.LoginFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shared stateless action for SimpleLoginTask. Opening the login fragment needs the caller's Fragment.
 */
final class ShowFragmentAction extends Lambda implements Function1 {
    public final static ShowFragmentAction INSTANCE = new ShowFragmentAction();

    ShowFragmentAction() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        // p1 must be an Fragment, otherwise the cast throws ClassCastException. Unit is returned to
        // fit ActionResult's Function1<Fragment, Unit>.
        showFragment((Fragment) p1);
        return Unit.INSTANCE;
    }

    public final void showFragment(Fragment it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Both optional arguments are left at their defaults (mask 6).
        LoginFragment.LoginLauncher.launch$default(LoginFragment.launcher, it, null, null, 6, null);
    }
}
