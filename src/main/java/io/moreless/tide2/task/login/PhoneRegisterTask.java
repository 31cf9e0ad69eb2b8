/*
 * Starts registration rather than sign-in. login resolves at once to an ActionResult, and when the
 * caller runs its action with a Fragment, it opens either the phone or the email registration
 * fragment depending on the task's type. logout and unbind are not offered and resolve as failed
 * promises. The only state is the type taken from the ServiceType, so each login call just builds
 * a new action around it.
 */
package io.moreless.tide2.task.login;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.moreless.tide2.fragment.register.RegisterEmailFragment;
import io.moreless.tide2.fragment.register.RegisterPhoneFragment;
import io.moreless.tide2.model.ServiceType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Promise;

public final class PhoneRegisterTask extends LoginTask {

    public PhoneRegisterTask(ServiceType serviceType) {
        super(serviceType.getType());
        Intrinsics.checkParameterIsNotNull(serviceType, "type");
    }

    @Override
    public Promise<LoginResult, Exception> login(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A local class rather than a shared singleton, because it reads the enclosing task's type
        // through PhoneRegisterTask.this.
        final class RouteAction extends Lambda implements Function1 {
            RouteAction() {
                // Arity 1 matches the single Fragment argument the action receives.
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                // The cast throws ClassCastException if the caller passes anything other than a
                // Fragment. Unit is returned to satisfy Function1<Fragment, Unit>.
                showFragment((Fragment) p1);
                return Unit.INSTANCE;
            }

            public final void showFragment(Fragment it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                String type = PhoneRegisterTask.this.getType();
                // Only "register_phone" opens the phone form; every other type gets the default one.
                if (type.equals("register_phone")) {
                    RegisterPhoneFragment.Companion.open(it);
                } else {
                    RegisterEmailFragment.Companion.start(it);
                }
            }
        }
        // The caller runs the action with its Fragment. Choosing the form happens only at that point.
        LoginResult.ActionResult loginResult = new LoginResult.ActionResult((Function1) new RouteAction());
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
        // Rejected the same way as logout, with UnsupportedOperationException inside the promise.
        return Promise.Companion.ofFail(new UnsupportedOperationException(), nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
    }
}
