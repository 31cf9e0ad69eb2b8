/*
 * Lets the user enter an email address to bind to the account and requests a verification code for
 * it. Clicking the next button runs checkEmail, which rejects an empty entry or one without an at
 * sign with an inline error and otherwise calls submitEmail. submitEmail shows the progress bar,
 * disables the button and sends the request through the token-carrying UserApi client. Three
 * UI-thread callbacks then reach the fragment through a weak delegate: BindResponseHandler on
 * success, BindErrorHandler on failure and BindSuccessHandler after either outcome. Views are
 * looked up through a per-fragment cache that onDestroyView clears.
 */
package io.moreless.tide2.fragment.account2;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.auth.body.BindEmailVerifyCodeReqBody;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.KeyboardUtils;
import io.moreless.tide2.util.StringUriKt;
import io.moreless.tide2.util.TextInputLayoutKt;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.view.TideButton;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class BindEmailFragment extends TideFragment {
    // Property metadata for the weak fragment reference used by the request callbacks.
    static final KProperty[] delegatedProperties = {Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(BindEmailFragment.class), "weakFragment", "<v#0>"))};
    public static final Companion Companion = new Companion(null);
    /**
     * Maps view ids to views found under getView(); filled lazily by findCachedView and emptied in
     * onDestroyView.
     */
    private HashMap viewCache56;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_bind_email, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        ToolbarKt.setBackIcon(toolbar, getContext());
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is null once the fragment is detached, so the back action is
                // skipped then.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        ((TideButton) findCachedView(R.id.nextBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkEmail();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextInputEditText fixedTextInputEditText = (TextInputEditText) findCachedView(R.id.emailEdt);
        // Opens the soft keyboard on the email field, using the helper's default delay, once the
        // view exists.
        KeyboardUtils.showKeyboardDelayed$default(fixedTextInputEditText, 0L, 1, null);
    }

    @Override
    public void onDestroyView() {
        TextInputEditText fixedTextInputEditText = (TextInputEditText) findCachedView(R.id.emailEdt);
        KeyboardUtils.hideKeyboard$default(fixedTextInputEditText, 0, 1, null);
        super.onDestroyView();
        // Drops cached views so a later, recreated view hierarchy never gets references from the
        // destroyed one.
        clearViewCache();
    }

    private final void checkEmail() {
        boolean z = false;
        TextInputLayout textInputLayout = (TextInputLayout) findCachedView(R.id.emailInputLayout);
        // Clears any earlier error so only the result of this check is shown.
        TextInputLayoutKt.clearError(textInputLayout);
        TextInputEditText fixedTextInputEditText = (TextInputEditText) findCachedView(R.id.emailEdt);
        String obj = String.valueOf(fixedTextInputEditText.getText());
        // An empty entry such as "" sets z and shows error_email_null without sending any request.
        if (obj.length() == 0) {
            z = true;
        }
        if (z) {
            TextInputLayout textInputLayout2 = (TextInputLayout) findCachedView(R.id.emailInputLayout);
            TextInputLayoutKt.showError(textInputLayout2, R.string.error_email_null);
            return;
        }
        // Only an entry that passes containsAtSign is submitted; any other entry gets
        // error_email_error and stays on screen.
        if (StringUriKt.containsAtSign(obj)) {
            submitEmail(obj);
        } else {
            TextInputLayout textInputLayout3 = (TextInputLayout) findCachedView(R.id.emailInputLayout);
            TextInputLayoutKt.showError(textInputLayout3, R.string.error_email_error);
        }
    }

    private final void submitEmail(String str) {
        WeakReferenceDelegate weakDelegate = WeakDelegateKt.weakDelegate(this);
        KProperty weakFragmentProperty = delegatedProperties[0];
        ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progressBar);
        // The progress bar stays visible and the button disabled until BindSuccessHandler reverts
        // both, so repeated taps cannot start another request meanwhile.
        ViewKt.setVisibilityIf(progressBar, true);
        TideButton tideButton = (TideButton) findCachedView(R.id.nextBtn);
        tideButton.setEnabled(false);
        BindEmailVerifyCodeReqBody bindEmailVerifyCodeReqBody = new BindEmailVerifyCodeReqBody(str);
        ApiClient.ApiClientFactory apiClientFactory = ApiClient.Companion;
        Context context = getContext();
        // The client factory needs a Context; a detached fragment has none, and the call ends here
        // with a NullPointerException.
        if (context == null) {
            throw new NullPointerException();
        }
        // Kovenant runs successUi, failUi and alwaysUi callbacks on the UI thread. Each handler
        // holds only the weak delegate and its property metadata, not the fragment itself.
        // BindSuccessHandler is attached through alwaysUi, so it runs after success and failure
        // alike.
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toPromise(((ApiClient) apiClientFactory.getInstance(context)).createServiceWithToken(UserApi.class).requestEmailVerification(bindEmailVerifyCodeReqBody)), new BindResponseHandler(weakDelegate, weakFragmentProperty, str)), new BindErrorHandler(weakDelegate, weakFragmentProperty)), new BindSuccessHandler(weakDelegate, weakFragmentProperty));
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache56 == null) {
            this.viewCache56 = new HashMap();
        }
        View view = (View) this.viewCache56.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache56.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache56 != null) {
            this.viewCache56.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Adds a BindEmailFragment on top of the given fragment through FragmentNavigationKt,
         * under the tag tide.account.BindEmailFragment, with the last two arguments null.
         */
        public final void show(Fragment fragment) {
            FragmentNavigationKt.addFragmentOfClass(fragment, BindEmailFragment.class, "tide.account.BindEmailFragment", null, null);
        }
    }
}
