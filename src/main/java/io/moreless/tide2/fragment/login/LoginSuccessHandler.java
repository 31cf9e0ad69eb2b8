/*
 * Success callback for a login promise: it takes the (user, cookie) pair and stores the session
 * through SessionManager. It then shows a success toast, posts a ScenePauseEvent on the default
 * EventBus and finishes the host activity. The fragment is read through a weak delegate. If the
 * fragment or its activity is gone, none of these steps run and the result is dropped.
 */
package io.moreless.tide2.fragment.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import io.moreless.tide2.R;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.event.ScenePauseEvent;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;

final class LoginSuccessHandler extends Lambda implements Function1 {
    final WeakReferenceDelegate fragmentDelegate;
    final KProperty property;

    @Override
    public Object invoke(Object p1) {
        // Unchecked cast: the chain built in PswLoginFragment passes the mapper's Pair<User,
        // String> here.
        this.handleLoginSuccess((Pair<User, String>) p1);
        return Unit.INSTANCE;
    }

    public final void handleLoginSuccess(Pair<User, String> pair) {
        User user = pair.component1();
        String cookie = pair.component2();
        PswLoginFragment fragment = (PswLoginFragment) this.fragmentDelegate.getValue(null, this.property);
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Logs in with the default value for the last parameter.
                SessionManager.login$default(SessionManager.Companion.getInstance(activity), user, cookie, null, 4, null);
                // The session is stored before the toast and event. The activity serves as the
                // toast's context before finish runs.
                ContextUtilsKt.showToast((Context) activity, R.string.toast_login_success);
                EventBus.getDefault().post(new ScenePauseEvent());
                // Closes the whole host activity, not only this fragment; the return skips nothing
                // further.
                activity.finish();
                return;
            }
        }

    }

    /**
     * Arity 1 given to Lambda matches the single-argument invoke.
     */
    LoginSuccessHandler(WeakReferenceDelegate fragmentDelegate, KProperty property) {
        super(1);
        this.fragmentDelegate = fragmentDelegate;
        this.property = property;
    }
}
