/*
 * Handles a failed email-verification request on the UI thread. It resolves the fragment through
 * the weak delegate and does nothing if that yields null. An ApiException with code 10002 puts an
 * inline error on the email field, and any other failure shows a short bind-failed toast.
 */
package io.moreless.tide2.fragment.account2;

import android.support.design.widget.TextInputLayout;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.util.TextInputLayoutKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BindErrorHandler extends Lambda implements Function1 {
    final WeakReferenceDelegate $weakFragment;
    final KProperty $weakFragment$metadata;

    @Override
    public Object invoke(Object obj) {
        onError((Exception) obj);
        return Unit.INSTANCE;
    }

    public final void onError(Exception exception) {
        BindEmailFragment bindEmailFragment = (BindEmailFragment) this.$weakFragment.getValue(null, this.$weakFragment$metadata);
        if (bindEmailFragment != null) {
            // 10002: the email address is already in use
            if ((exception instanceof ApiException) && ((ApiException) exception).getError().getCode() == 10002) {
                TextInputLayout textInputLayout = (TextInputLayout) bindEmailFragment.findCachedView(R.id.emailInputLayout);
                TextInputLayoutKt.showError(textInputLayout, R.string.error_email_alrealdy_used);
                return;
            }
            // Duration 0 is Toast.LENGTH_SHORT; requireContext throws if the fragment is no longer
            // attached to a context.
            Toast.makeText(bindEmailFragment.requireContext(), R.string.toast_bind_failed, 0).show();
        }
    }

    /**
     * Takes the delegate and property metadata built in submitEmail; super(1) marks a one-argument
     * function, matching Function1.
     */
    BindErrorHandler(WeakReferenceDelegate weakReferenceDelegate, KProperty weakFragmentProperty) {
        super(1);
        this.$weakFragment = weakReferenceDelegate;
        this.$weakFragment$metadata = weakFragmentProperty;
    }
}
