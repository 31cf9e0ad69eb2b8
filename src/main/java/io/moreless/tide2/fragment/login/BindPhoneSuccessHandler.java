/*
 * Success callback for the phone-binding request. While the fragment and its activity are still
 * present, it saves the returned user through the session manager, shows the success toast and
 * finishes the activity, which ends the binding flow. It keeps only the delegate and property it
 * shares with the other bind handlers.
 */
package io.moreless.tide2.fragment.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import io.moreless.tide2.R;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BindPhoneSuccessHandler extends Lambda implements Function1 {
    final WeakReferenceDelegate weakFragment;
    final KProperty property;

    public void onBindSuccess(User it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        if ((BindPhoneSetPswFragment) this.weakFragment.getValue((Object) null, this.property) != null) {
            FragmentActivity activity = ((BindPhoneSetPswFragment) this.weakFragment.getValue((Object) null, this.property)).getActivity();
            if (activity != null) {
                SessionManager.Companion sessionManagerCompanion = SessionManager.Companion;
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                // The user is stored before finish is called, so it is saved even though this
                // activity then closes.
                sessionManagerCompanion.getInstance(activity).storeUser(it);
                ContextUtilsKt.showToast((Context) activity, R.string.toast_bind_phone_success);
                activity.finish();
            }
        }
    }

    @Override
    public Object invoke(Object user) {
        // The request's success value is cast to User; a null value fails the parameter check in
        // onBindSuccess.
        this.onBindSuccess((User) user);
        return Unit.INSTANCE;
    }

    BindPhoneSuccessHandler(WeakReferenceDelegate weakFragment, KProperty property) {
        super(1);
        this.weakFragment = weakFragment;
        this.property = property;
    }
}
