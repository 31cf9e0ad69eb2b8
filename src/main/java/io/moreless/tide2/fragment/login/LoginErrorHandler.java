/*
 * Failure callback for a login promise: it reads the exception's API error code, shows a matching
 * toast and, for some codes, moves focus to the field the user should correct. The fragment is
 * reached only through a weak-reference delegate, which is read again before each UI step. If the
 * fragment, its activity or its view is gone, each step quietly does nothing instead of throwing.
 * invoke adapts the handler to the untyped Function1 interface and returns Unit.
 */
package io.moreless.tide2.fragment.login;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentActivity;

import io.moreless.tide2.R;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class LoginErrorHandler extends Lambda implements Function1 {
    /**
     * Holds the fragment weakly; getValue gives null once the fragment has been collected.
     */
    final WeakReferenceDelegate fragmentDelegate;
    /**
     * Property descriptor passed to the delegate's getValue, which is called with a null owner.
     */
    final KProperty property;

    @Override
    public Object invoke(Object p1) {
        // The cast assumes the promise fails only with an Exception; any other argument would
        // throw ClassCastException here.
        this.handleLoginError((Exception) p1);
        return Unit.INSTANCE;
    }

    public final void handleLoginError(Exception it) {
        // A non-API exception leaves code null, which falls through to the generic login-failed
        // toast.
        ApiException apiException = !(it instanceof ApiException) ? null : (ApiException) it;
        Integer code = apiException != null ? apiException.getErrorCode() : null;
        // Codes 10001 and 10004 make this condition false and take the outer else branch, which
        // shows the account-not-found toast and focuses the username field. Example: with 10004,
        // the first clause is true but the second is false, so the whole test fails.
        if ((code == null || code.intValue() != 10001) && (code == null || code.intValue() != 10004)) {
            // Code 10005 shows the password-error toast and focuses the password field; any other
            // code, or null, shows only the generic failure toast.
            if (code != null && code.intValue() == 10005) {
                PswLoginFragment fragment = (PswLoginFragment) this.fragmentDelegate.getValue(null, this.property);
                if (fragment != null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        ContextUtilsKt.showToast((Context) activity, R.string.toast_password_error);
                    }
                }

                // The delegate is read again because the reference may have cleared since the
                // toast, and findCachedView returns null once the view is destroyed.
                fragment = (PswLoginFragment) this.fragmentDelegate.getValue(null, this.property);
                if (fragment != null) {
                    TextInputEditText pswEdt = (TextInputEditText) fragment.findCachedView(R.id.pswEdt);
                    if (pswEdt != null) {
                        pswEdt.requestFocus();
                    }
                }

            } else {
                PswLoginFragment fragment = (PswLoginFragment) this.fragmentDelegate.getValue(null, this.property);
                if (fragment != null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        ContextUtilsKt.showToast((Context) activity, R.string.toast_login_failed);
                    }
                }

            }
        } else {
            PswLoginFragment fragment = (PswLoginFragment) this.fragmentDelegate.getValue(null, this.property);
            if (fragment != null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    ContextUtilsKt.showToast((Context) activity, R.string.toast_account_not_found);
                }
            }

            fragment = (PswLoginFragment) this.fragmentDelegate.getValue(null, this.property);
            if (fragment != null) {
                TextInputEditText usernameEdt = (TextInputEditText) fragment.findCachedView(R.id.usernameEdt);
                if (usernameEdt != null) {
                    usernameEdt.requestFocus();
                }
            }

        }
    }

    /**
     * Arity 1 given to Lambda matches the single-argument invoke.
     */
    LoginErrorHandler(WeakReferenceDelegate fragmentDelegate, KProperty property) {
        super(1);
        this.fragmentDelegate = fragmentDelegate;
        this.property = property;
    }
}
