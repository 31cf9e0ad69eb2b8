/*
 * Collects an email address for a password reset, checks it locally, and asks the server to mail a
 * verification code. Companion.open adds the screen under a fixed tag, and onActivityCreated wires
 * the back arrow and the OK button to submitEmail. submitEmail disables the button and runs the
 * request as a promise. On success it shows a toast and opens the code screen with the same
 * address once the fragment is resumed; any failure shows an account-not-found toast. The button
 * is enabled again in the always branch, whatever the outcome.
 */
package io.moreless.tide2.fragment.findpsw;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.auth.body.ResetPswByEmailCodeReqBody;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.account.VerificationCodeFragment;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.TextInputLayoutKt;
import io.moreless.tide2.view.TideButton;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import nl.komponents.kovenant.ui.KovenantUiApi;

/**
 * Reset a password by email, first step: the address. The server mails a code for it; the code
 * is entered on VerificationCodeFragment (find password by mail), the new password on
 * FindPswSetPswFragment.
 */
public final class FindPswFragment extends TideFragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void open(Fragment fragment) {
            FragmentNavigationKt.addFragmentOfClass(fragment, FindPswFragment.class, "tide.findPsw.FindPswFragment", null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_email, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        ToolbarKt.setBackIcon(toolbar, getContext());
        toolbar.setNavigationOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        findCachedView(R.id.okBtn).setOnClickListener(v -> submitEmail());
    }

    private void submitEmail() {
        TextInputLayout emailLayout = (TextInputLayout) findCachedView(R.id.emailLayout);
        // Clears the error of a previous attempt before validating again.
        TextInputLayoutKt.clearError(emailLayout);
        final String email = String.valueOf(((TextInputEditText) findCachedView(R.id.emailEdt)).getText()).trim();
        // An empty address and a malformed one get different messages, and both stop before any
        // request is made.
        if (email.isEmpty()) {
            TextInputLayoutKt.showError(emailLayout, R.string.error_email_null);
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            TextInputLayoutKt.showError(emailLayout, R.string.error_email_error);
            return;
        }
        final TideButton okBtn = (TideButton) findCachedView(R.id.okBtn);
        // The button stays disabled while the request is in flight, so a second tap cannot send it
        // twice; the always branch enables it again.
        okBtn.setEnabled(false);
        Context context = requireContext();
        UserApi api = ApiClient.getInstance(context).createService(UserApi.class);
        // Each callback below checks that the fragment is still reachable before touching it.
        final WeakReference<FindPswFragment> weakThis = new WeakReference<>(this);
        // Read the nesting from the inside out: toStatusPromise wraps the call, then successUi,
        // failUi and alwaysUi attach the handlers that run on the UI thread.
        KovenantUiApi.alwaysUi(KovenantUiApi.failUi(KovenantUiApi.successUi(
                CallPromises.toStatusPromise(api.requestEmailResetPassword(new ResetPswByEmailCodeReqBody(email))), status -> {
                    FindPswFragment fragment = weakThis.get();
                    if (fragment != null) {
                        Toast.makeText(fragment.requireContext(), R.string.toast_verify_send_success, Toast.LENGTH_SHORT).show();
                        // The code screen is opened through executeAfterFragmentResumed rather
                        // than directly, and it receives the trimmed address captured from
                        // submitEmail.
                        fragment.executeAfterFragmentResumed(false, it -> {
                            VerificationCodeFragment.launcher.launchFindPswByMail(it, email);
                            return Unit.INSTANCE;
                        });
                    }
                    return Unit.INSTANCE;
                }), e -> {
                    FindPswFragment fragment = weakThis.get();
                    if (fragment != null) {
                        // Every failure of the promise is reported with the same account-not-found
                        // message.
                        Toast.makeText(fragment.requireContext(), R.string.toast_account_not_found, Toast.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                }), () -> {
                    FindPswFragment fragment = weakThis.get();
                    // Re-enabling is skipped when the view is gone, since there is no button left
                    // to update.
                    if (fragment != null && fragment.getView() != null) {
                        fragment.findCachedView(R.id.okBtn).setEnabled(true);
                    }
                    return Unit.INSTANCE;
                });
    }
}
