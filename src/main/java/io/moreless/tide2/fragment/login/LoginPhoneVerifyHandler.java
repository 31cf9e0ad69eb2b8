/*
 * Success callback for the phone-login code request that opens the code-entry screen for the same
 * phone number and country code. Both are captured when doLogin builds the handler, while the
 * request's own result is only a number. The launch is handed to the fragment's
 * executeAfterFragmentResumed instead of running at once, and it is skipped when the delegate
 * yields no fragment.
 */
package io.moreless.tide2.fragment.login;

import android.support.v4.app.Fragment;

import io.moreless.tide2.fragment.DeferredFragment;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.account.VerificationCodeFragment;
import io.moreless.tide2.auth.body.CfmVerifyCodeReqBody;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class LoginPhoneVerifyHandler extends Lambda implements Function1 {
    final WeakReferenceDelegate weakFragment;
    final KProperty property;
    final String phoneNumber;
    final String nationCode;

    public void showVerifyDialog(int type) {
        final class VerifyCodeCallback extends Lambda implements Function1 {
            /**
             * Receives a fragment from executeAfterFragmentResumed and launches the login form of
             * VerificationCodeFragment from it.
             */
            public void showVerifyCode(TideFragment it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The body carries the captured phone number and country code, with its third
                // value left null.
                CfmVerifyCodeReqBody body = new CfmVerifyCodeReqBody(phoneNumber, nationCode, (String) null, 4, (DefaultConstructorMarker) null);

                VerificationCodeFragment.launcher.launchLogin((Fragment) it, body);
            }

            public Object invoke(Object fragment) {
                this.showVerifyCode((TideFragment) fragment);
                return Unit.INSTANCE;
            }

            VerifyCodeCallback() {
                super(1);
            }
        }

        LoginPhoneFragment fragment = (LoginPhoneFragment) this.weakFragment.getValue((Object) null, this.property);
        if (fragment != null) {
            fragment.executeAfterFragmentResumed(false, (Function1) (new VerifyCodeCallback()));
        }

    }

    public Object invoke(Object type) {
        // The success value must be a Number; it is converted with intValue before being passed
        // on.
        this.showVerifyDialog(((Number) type).intValue());
        return Unit.INSTANCE;
    }

    LoginPhoneVerifyHandler(WeakReferenceDelegate weakFragment, KProperty property, String phoneNumber, String nationCode) {
        super(1);
        this.weakFragment = weakFragment;
        this.property = property;
        this.phoneNumber = phoneNumber;
        this.nationCode = nationCode;
    }
}
