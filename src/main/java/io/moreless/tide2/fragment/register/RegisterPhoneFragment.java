/*
 * Asks for a phone number to register with, requests a verification code for it and then moves on
 * to a code screen. As a VerifyCodeFragment subclass it supplies selectNation and submitPhone.
 * submitPhone checks the number and calls sendVerificationCode, which posts SceneClearEvent,
 * disables the submit button and sends a PhoneVerifyCodeReqBody through UserApi. The Kovenant
 * chain runs PhoneResultCallback on success, SendErrorCallback on failure and
 * ResetSubmitButtonCallback in both cases; each reaches the fragment only through one shared weak
 * delegate. A link in the layout also leads to the login screen.
 */
package io.moreless.tide2.fragment.register;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.CountryListActivity;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.fragment.DeferredFragment;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.account.VerificationCodeFragment;
import io.moreless.tide2.fragment.account.VerifyCodeFragment;
import io.moreless.tide2.fragment.login.LoginFragment;
import io.moreless.tide2.auth.body.CfmVerifyCodeReqBody;
import io.moreless.tide2.auth.body.PhoneVerifyCodeReqBody;
import io.moreless.tide2.auth.body.RegisterPhoneReqBody;
import io.moreless.tide2.event.SceneClearEvent;
import io.moreless.tide2.event.SceneEmptyEvent;
import io.moreless.tide2.model.response.PhoneRCodeResBody;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.AccountTitleView;
import io.moreless.tide2.view.PhoneInputEdittext;
import io.moreless.tide2.view.TideButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

public final class RegisterPhoneFragment extends VerifyCodeFragment {
    public static final Companion Companion = new Companion(null);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base setup runs first; after it, this method retitles the layout for phone
        // registration and shows the link to login.
        super.onActivityCreated(savedInstanceState);

        AccountTitleView titleView = (AccountTitleView) findCachedView(R.id.titleView);
        String string = getResources().getString(R.string.label_register_by_phone);
        titleView.setTile(string);

        // The two-argument Html.fromHtml overload exists only from API 24, so older versions use
        // the one-argument form to render the markup in label_have_phone_account.
        if (Build.VERSION.SDK_INT >= 24) {
            TextView toLoginBtn = (TextView) findCachedView(R.id.toLoginBtn);
            toLoginBtn.setText((CharSequence) Html.fromHtml(getString(R.string.label_have_phone_account), 63));
        } else {
            TextView toLoginBtn2 = (TextView) findCachedView(R.id.toLoginBtn);
            toLoginBtn2.setText((CharSequence) Html.fromHtml(getString(R.string.label_have_phone_account)));
        }

        TextView toLoginBtn = (TextView) findCachedView(R.id.toLoginBtn);
        ViewKt.setVisibilityIf((View) toLoginBtn, true);

        ((TextView) findCachedView(R.id.toLoginBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the login screen through LoginFragment's launcher, using this fragment as
                // the starting point.
                LoginFragment.LoginLauncher.launch$default(LoginFragment.launcher, RegisterPhoneFragment.this, null, null, 6, null);
            }
        });
    }

    @Override
    public void selectNation() {
        // Country selection happens in a separate activity launched from this fragment.
        CountryListActivity.Companion.launch(this);
    }

    /**
     * Clears the previous error first, so a stale message does not stay after the user corrects
     * the number. It then reads the number and the country code from the views.
     */
    @Override
    public void submitPhone() {
        ((PhoneInputEdittext) findCachedView(R.id.inputLayout)).clearError();
        TextInputLayout textInputLayout = (TextInputLayout) findCachedView(R.id.textInputLayout);
        EditText editText = textInputLayout.getEditText();
        String phone = String.valueOf(editText != null ? editText.getText() : null);
        TextView nationNumTv = (TextView) findCachedView(R.id.nationNumTv);
        // The country code is kept without its plus sign: "+44" becomes "44", and text without a
        // leading "+" is kept as it is.
        String nationCode = kotlin.text.StringsKt.removePrefix(nationNumTv.getText().toString(), (CharSequence) "+");
        // Only an empty number is rejected locally, with the error shown in the input and focus
        // moved back to the phone field. Other problems come back from the server and are handled
        // by SendErrorCallback.
        if (((CharSequence) phone).length() == 0) {
            PhoneInputEdittext phoneInputEdittext = (PhoneInputEdittext) findCachedView(R.id.inputLayout);
            String error = getString(R.string.error_phone_null);
            phoneInputEdittext.showError(error);
            ((TextInputEditText) findCachedView(R.id.phoneEdt)).requestFocus();
            return;
        }
        sendVerificationCode(phone, nationCode);
    }

    /**
     * The SceneClearEvent posted here is paired with the SceneEmptyEvent in
     * ResetSubmitButtonCallback. The submit button stays disabled until then, so no second request
     * starts while one is pending. A detached fragment throws NullPointerException after the event
     * is posted and the button is disabled.
     */
    private final void sendVerificationCode(final String phone, final String nationCode) {
        EventBus.getDefault().post(new SceneClearEvent());
        TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
        submitBtn.setEnabled(false);
        ApiClient.ApiClientFactory apiClientFactory = ApiClient.Companion;
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        final UserApi userApi = apiClientFactory.getInstance(context).createService(UserApi.class);
        final PhoneVerifyCodeReqBody body = new PhoneVerifyCodeReqBody(phone, nationCode);
        // One weak reference to this fragment is shared by all callbacks
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        KProperty property = delegates[0];
        // alwaysUi runs after either successUi or failUi, so the button is re-enabled and
        // SceneEmptyEvent is posted whatever the outcome.
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toPromise(userApi.requestPhoneRegistration(body)),
                (kotlin.jvm.functions.Function1) new PhoneResultCallback(weakFragment, property, phone, nationCode)),
                (kotlin.jvm.functions.Function1) new SendErrorCallback(weakFragment, property)),
                (kotlin.jvm.functions.Function0) new ResetSubmitButtonCallback(weakFragment, property));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Keeps the number and code as they were when the request was sent, so the next screen gets
     * those values rather than the fields' current text.
     */
    static final class PhoneResultCallback extends Lambda implements kotlin.jvm.functions.Function1 {
        final WeakReferenceDelegate weakRef;
        final KProperty property;
        final String phone;
        final String nationCode;

        PhoneResultCallback(WeakReferenceDelegate weakReferenceDelegate, KProperty delegates, String str, String str2) {
            super(1);

            weakRef = weakReferenceDelegate;
            property = delegates;
            phone = str;
            nationCode = str2;
        }

        @Override
        public Object invoke(Object obj) {
            handleResult((PhoneRCodeResBody) obj);
            return Unit.INSTANCE;
        }

        public final void handleResult(final PhoneRCodeResBody result) {
            RegisterPhoneFragment fragment = (RegisterPhoneFragment) weakRef.getValue(null, property);

            // With the fragment gone the result is dropped and no screen opens.
            if (fragment != null) {
                final class OpenVerificationCode extends Lambda implements kotlin.jvm.functions.Function1 {
                    OpenVerificationCode() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object obj) {
                        onResumed((TideFragment) obj);
                        return Unit.INSTANCE;
                    }

                    /**
                     * it is the fragment handed in by executeAfterFragmentResumed, and it becomes
                     * the origin of the next screen. When isExisted is true, launchLogin opens
                     * with a CfmVerifyCodeReqBody; otherwise launchRegister opens with a
                     * RegisterPhoneReqBody. Both carry the same phone and nationCode.
                     */
                    public final void onResumed(TideFragment it) {
                        if (result.isExisted()) {
                            CfmVerifyCodeReqBody reqBody = new CfmVerifyCodeReqBody(PhoneResultCallback.this.phone, PhoneResultCallback.this.nationCode, null, 4, null);
                            VerificationCodeFragment.launcher.launchLogin(it, reqBody);
                        } else {
                            RegisterPhoneReqBody reqBody2 = new RegisterPhoneReqBody(PhoneResultCallback.this.phone, PhoneResultCallback.this.nationCode, null, null, 12, null);
                            VerificationCodeFragment.launcher.launchRegister(it, reqBody2);
                        }
                    }
                }

                // The launch is passed to executeAfterFragmentResumed instead of running right
                // here.
                fragment.executeAfterFragmentResumed(false, (kotlin.jvm.functions.Function1) new OpenVerificationCode());
            }
        }
    }

    static final class SendErrorCallback extends Lambda implements kotlin.jvm.functions.Function1 {
        final WeakReferenceDelegate weakRef;
        final KProperty property;

        @Override
        public Object invoke(Object obj) {
            handleError((Exception) obj);
            return Unit.INSTANCE;
        }

        /**
         * There are two outcomes. The matching ApiException puts error_phone_error on the input
         * layout. Any other exception, including an ApiException with another code, shows a short
         * toast instead.
         */
        public final void handleError(Exception it) {
            // Error code 10004 marks the phone number as invalid
            if (it instanceof ApiException && ((ApiException) it).getErrorCode() == 10004) {
                RegisterPhoneFragment fragment = (RegisterPhoneFragment) weakRef.getValue(null, property);
                if (fragment != null) {
                    // findCachedView returns null once the fragment's view is destroyed, hence the
                    // check before showing the error.
                    PhoneInputEdittext edittext = (PhoneInputEdittext) fragment.findCachedView(R.id.inputLayout);
                    if (edittext != null) {
                        String error = fragment.getString(R.string.error_phone_error);
                        edittext.showError(error);
                    }
                }
            } else {
                RegisterPhoneFragment fragment = (RegisterPhoneFragment) weakRef.getValue(null, property);
                if (fragment != null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        Toast.makeText((Context) activity, (CharSequence) activity.getResources().getString(R.string.toast_verify_send_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        SendErrorCallback(WeakReferenceDelegate weakReferenceDelegate, KProperty delegates) {
            super(1);

            weakRef = weakReferenceDelegate;
            property = delegates;
        }
    }

    static final class ResetSubmitButtonCallback extends Lambda implements kotlin.jvm.functions.Function0 {
        final WeakReferenceDelegate weakRef;
        final KProperty property;

        ResetSubmitButtonCallback(WeakReferenceDelegate weakReferenceDelegate, KProperty delegates) {
            super(0);

            weakRef = weakReferenceDelegate;
            property = delegates;
        }

        /**
         * SceneEmptyEvent is posted before the fragment check, so it goes out even when the
         * fragment is gone; only re-enabling the button needs the view.
         */
        public final void resetSubmitButton() {
            EventBus.getDefault().post(new SceneEmptyEvent());

            RegisterPhoneFragment fragment = (RegisterPhoneFragment) weakRef.getValue(null, property);

            if (fragment != null) {
                TideButton tideButton = (TideButton) fragment.findCachedView(R.id.submitBtn);

                if (tideButton != null) {
                    tideButton.setEnabled(true);
                }
            }
        }

        @Override
        public Object invoke() {
            resetSubmitButton();

            return Unit.INSTANCE;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Adds this fragment without arguments under a fixed tag, starting from the given
         * fragment.
         */
        public final void open(Fragment fragment) {
            FragmentNavigationKt.addFragmentOfClass(fragment, RegisterPhoneFragment.class, "tide.register.RegisterPhoneFragment", null, null);
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Created lazily by findCachedView and emptied in onDestroyView; maps view ids to the views
     * found for them.
     */
    private HashMap viewCache;

    /**
     * Holds one property reference named weakFragment, which every callback created in
     * sendVerificationCode passes to getValue.
     */
    static final KProperty[] delegates = {(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(RegisterPhoneFragment.class), "weakFragment", "<v#0>"))};

    @Override
    @SuppressWarnings("unchecked")
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A cached null is treated as a miss, so an id missing from the view is searched again on
        // each call.
        View view = (View) viewCache.get(id);

        if (view == null) {
            View view2 = getView();

            // When the fragment has no view, null is returned without caching, so the callbacks'
            // null checks cover a destroyed view.
            if (view2 == null) {
                return null;
            }
            View findViewById = view2.findViewById(id);

            viewCache.put(id, findViewById);
            view = findViewById;
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
