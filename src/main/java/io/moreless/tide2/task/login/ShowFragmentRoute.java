/*
 * A shared, stateless action that opens the login fragment through LoginFragment.launcher, given
 * the caller's Fragment. SimpleAuthTask hands its single INSTANCE to callers inside an
 * ActionResult.
 */
package io.moreless.tide2.task.login;

import android.support.v4.app.Fragment;

import io.moreless.tide2.fragment.login.LoginFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowFragmentRoute extends Lambda implements Function1 {
    public final static ShowFragmentRoute INSTANCE = new ShowFragmentRoute();

    ShowFragmentRoute() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        // p1 must be an Fragment, otherwise the cast throws ClassCastException.
        showFragment((Fragment) p1);
        // Returns Unit so this class fits ActionResult's Function1<Fragment, Unit>.
        return Unit.INSTANCE;
    }

    public final void showFragment(Fragment it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        LoginFragment.launcher.launch(it);
    }
}
