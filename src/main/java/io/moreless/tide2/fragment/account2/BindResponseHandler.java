/*
 * Handles a successful verification request by moving on to code entry for the submitted email.
 * The response body is never read. onResponse resolves the fragment through the weak delegate and,
 * if it is present, hands ShowVerification to executeAfterFragmentResumed, which calls it with a
 * TideFragment. ShowVerification then opens the bind-email flow of VerificationCodeFragment for
 * the email captured at construction.
 */
package io.moreless.tide2.fragment.account2;

import android.support.v4.app.Fragment;

import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.account.VerificationCodeFragment;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

import okhttp3.ResponseBody;

final class BindResponseHandler extends Lambda implements Function1 {
    final WeakReferenceDelegate $weakFragment;
    final KProperty $weakFragment$metadata;
    /**
     * The address the user submitted, passed on to the verification screen.
     */
    final String $email;

    final class ShowVerification extends Lambda implements Function1 {
        @Override
        public Object invoke(Object obj) {
            showVerification((TideFragment) obj);
            return Unit.INSTANCE;
        }

        public final void showVerification(TideFragment tideFragment) {
            // Launches from the fragment passed in by executeAfterFragmentResumed, not from the
            // one resolved in onResponse.
            VerificationCodeFragment.launcher.launchBindEmail((Fragment) tideFragment, BindResponseHandler.this.$email);
        }

        ShowVerification() {
            super(1);
        }
    }

    @Override
    public Object invoke(Object obj) {
        onResponse((ResponseBody) obj);
        return Unit.INSTANCE;
    }

    public final void onResponse(ResponseBody responseBody) {
        BindEmailFragment bindEmailFragment = (BindEmailFragment) this.$weakFragment.getValue(null, this.$weakFragment$metadata);
        if (bindEmailFragment != null) {
            // If the delegate yields null, no navigation happens.
            bindEmailFragment.executeAfterFragmentResumed(false, new ShowVerification());
        }
    }

    BindResponseHandler(WeakReferenceDelegate weakReferenceDelegate, KProperty weakFragmentProperty, String str) {
        super(1);
        this.$weakFragment = weakReferenceDelegate;
        this.$weakFragment$metadata = weakFragmentProperty;
        this.$email = str;
    }
}
