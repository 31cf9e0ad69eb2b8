/*
 * Phone-number login page: the user picks a country code, types a number and submits, which asks
 * the server to send a login code. onActivityCreated wires the country picker, the register dialog
 * and the submit button; submit strips the leading plus from the country code, checks the number
 * is not empty and calls doLogin. doLogin disables the button, posts SceneClearEvent and attaches
 * three callbacks: LoginPhoneVerifyHandler opens code entry, the local error handler maps server
 * error codes to messages, and LoginPhoneFinishHandler re-enables the button. The callbacks reach
 * the fragment only through a delegate, and the picked country returns through onActivityResult.
 */
package io.moreless.tide2.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.CountryListActivity;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.register.RegisterFragment;
import io.moreless.tide2.auth.body.PhoneVerifyCodeReqBody;
import io.moreless.tide2.event.SceneClearEvent;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.KeyboardUtils;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.PhoneInputEdittext;
import io.moreless.tide2.view.TideButton;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;


import org.greenrobot.eventbus.EventBus;

public final class LoginPhoneFragment extends TideFragment implements LoginFragment.PageSelectable {
    // Metadata of the weakly held fragment reference used by the request callbacks.
    static final KProperty[] weakFragmentProps = {Reflection.mutableProperty0(new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinClass(LoginPhoneFragment.class), "weakFragment", "<v#0>"))};
    /**
     * Views found by id; cleared in onDestroyView so a new view hierarchy is not served old views.
     */
    private HashMap viewCache;
    private final String tag = "LoginPhoneFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false, so the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_login_phone, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(this.tag, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // These lookups run after onCreateView, so findCachedView has a root view; the variable is
        // then reused for the register button, which is also a TextView.
        TextView clickedView = (TextView) this.findCachedView(R.id.nationNumTv);

        clickedView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                openCountryPicker();
            }
        }));
        clickedView = (Button) this.findCachedView(R.id.toRegisterBtn);
        clickedView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                showRegisterDialog();
            }
        }));
        ((TideButton) this.findCachedView(R.id.submitBtn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                TextInputEditText phoneEdit = (TextInputEditText) findCachedView(R.id.phoneEdt);
                Intrinsics.checkExpressionValueIsNotNull(phoneEdit, "phoneEdt");
                String phoneNumber = String.valueOf(phoneEdit.getText());
                TextView nationNumView = (TextView) findCachedView(R.id.nationNumTv);
                Intrinsics.checkExpressionValueIsNotNull(nationNumView, "nationNumTv");
                // Only one leading plus is stripped: "+44" becomes "44", and text without a plus
                // is kept as it is.
                String nationCode = StringsKt.removePrefix(nationNumView.getText().toString(), (CharSequence) "+");
                // An empty number shows an error on the input layout and sends nothing.
                if (validatePhone(phoneNumber)) {
                    doLogin(phoneNumber, nationCode);
                }

            }
        }));
    }

    // Focuses the phone field and brings up the keyboard.
    @Override
    public void onResume() {
        // Runs on each resume, including when the country picker activity returns, so focus and
        // keyboard come back to the number field.
        super.onResume();
        TextInputEditText phoneEdit = (TextInputEditText) this.findCachedView(R.id.phoneEdt);
        if (phoneEdit != null) {
            KeyboardUtils.showKeyboardDelayed$default((EditText) phoneEdit, 0L, 1, null);
        }

    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden first; the cache is cleared only after super, so later lookups
        // start over on a new view.
        View rootView = this.getView();
        if (rootView != null) {
            KeyboardUtils.hideKeyboard$default(rootView, 0, 1, null);
        }

        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onSelected() {
        TextInputEditText phoneEdit = (TextInputEditText) this.findCachedView(R.id.phoneEdt);
        if (phoneEdit != null) {
            KeyboardUtils.showKeyboardDelayed$default((EditText) phoneEdit, 0L, 1, null);
        }

    }

    private final void openCountryPicker() {
        // The picked code comes back in onActivityResult, matched by CountryListActivity's request
        // code.
        CountryListActivity.Companion.launch(this);
    }

    // Opens the registration dialog.
    private final void showRegisterDialog() {
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.show(getFragmentManager(), "RegisterDialog");
    }

    /**
     * Only emptiness is checked, so any non-empty text passes; the previous error is cleared
     * first, so a corrected number does not keep an old message.
     */
    private final boolean validatePhone(String phoneNumber) {
        PhoneInputEdittext inputLayout = (PhoneInputEdittext) this.findCachedView(R.id.inputLayout);
        inputLayout.clearError();
        boolean isValid;
        boolean isEmpty;
        String errorText;
        if (((CharSequence) phoneNumber).length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if (isEmpty) {
            PhoneInputEdittext errorLayout = (PhoneInputEdittext) this.findCachedView(R.id.inputLayout);
            errorText = this.getString(R.string.error_phone_null);
            Intrinsics.checkExpressionValueIsNotNull(errorText, "getString(R.string.error_phone_null)");
            errorLayout.showError(errorText);
            ((TextInputEditText) this.findCachedView(R.id.phoneEdt)).requestFocus();
            isValid = false;
        } else {
            isValid = true;
        }

        return isValid;
    }

    private final void doLogin(String phoneNumber, String nationCode) {
        EventBus eventBus = EventBus.getDefault();
        // SceneClearEvent goes out before sending, and LoginPhoneFinishHandler posts
        // SceneEmptyEvent once the request settles.
        eventBus.post(new SceneClearEvent());
        TideButton submitButton = (TideButton) this.findCachedView(R.id.submitBtn);
        Intrinsics.checkExpressionValueIsNotNull(submitButton, "submitBtn");
        // Disabled until LoginPhoneFinishHandler turns it back on, so repeated taps do not send
        // several code requests.
        submitButton.setEnabled(false);
        ApiClient.ApiClientFactory apiClientCompanion = ApiClient.Companion;
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        UserApi userApi = ((ApiClient) apiClientCompanion.getInstance(context)).createService(UserApi.class);
        // The body holds the typed number and the country code without its plus sign.
        PhoneVerifyCodeReqBody body = new PhoneVerifyCodeReqBody(phoneNumber, nationCode);
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        KProperty property = weakFragmentProps[0];
        // Attach the success, failure and completion callbacks to the request.
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toStatusPromise(userApi.requestPhoneLogin(body)), (Function1) (new LoginPhoneVerifyHandler(weakFragment, property, phoneNumber, nationCode))), (Function1) createLoginErrorHandler(weakFragment, property)), (Function0) (new LoginPhoneFinishHandler(weakFragment, property)));
    }

    // Built in a static method, so that the handler holds no reference to the fragment.
    private static Function1 createLoginErrorHandler(final WeakReferenceDelegate weakFragment, final KProperty property) {
        // Its checks go in order: fragment still present, view still created, activity still
        // attached; the first that fails drops the error without feedback.
        final class LoginErrorHandler extends Lambda implements Function1 {
            public void onLoginError(Exception it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                LoginPhoneFragment fragment = (LoginPhoneFragment) weakFragment.getValue((Object) null, property);
                if (fragment != null) {
                    // A fragment whose view is destroyed still exists, but findCachedView would
                    // return null, so UI updates are skipped.
                    LoginPhoneFragment attachedFragment = (fragment.getView() != null) ? fragment : null;
                    if (attachedFragment != null) {
                        FragmentActivity activity = attachedFragment.getActivity();
                        if (activity != null) {
                            if (it instanceof ApiException) {
                                // Only codes 10001 and 10004 give feedback; any other ApiException
                                // code leaves the screen unchanged.
                                switch (((ApiException) it).getError().getCode()) {
                                    case 10001:
                                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                                        ContextUtilsKt.showToast((Context) activity, R.string.toast_account_not_found);
                                        break;
                                    // This code is shown inline on the number field instead of as
                                    // a toast.
                                    case 10004:
                                        PhoneInputEdittext inputLayout = (PhoneInputEdittext) attachedFragment.findCachedView(R.id.inputLayout);
                                        // The string is read from the weakly held fragment, as
                                        // the other branches do.
                                        String errorText = attachedFragment.getString(R.string.error_phone_error);
                                        Intrinsics.checkExpressionValueIsNotNull(errorText, "getString(R.string.error_phone_error)");
                                        inputLayout.showError(errorText);
                                }
                            } else {
                                // Any exception that is not an ApiException gets the generic
                                // send-failed toast.
                                Context activityContext = (Context) activity;
                                Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                                Toast toast = Toast.makeText(activityContext, (CharSequence) activity.getResources().getString(R.string.toast_verify_send_failed), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }
                }

            }

            public Object invoke(Object error) {
                this.onLoginError((Exception) error);
                return Unit.INSTANCE;
            }

            LoginErrorHandler() {
                super(1);
            }
        }
        return new LoginErrorHandler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of -1 is Activity.RESULT_OK; a cancelled picker leaves the current code on
        // screen.
        if (requestCode == CountryListActivity.Companion.getRequestCode() && resultCode == -1) {
            // With no result intent the code is null, and it goes into the format as null.
            String nationCode = data != null ? data.getStringExtra(CountryListActivity.Companion.getExtraNationCode()) : null;
            TextView nationNumView = (TextView) this.findCachedView(R.id.nationNumTv);
            Intrinsics.checkExpressionValueIsNotNull(nationNumView, "nationNumTv");
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String format = this.getString(R.string.format_nation_num);

            Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.format_nation_num)");

            Object[] formatObject = new Object[] {nationCode};

            // The formatted text is what the submit handler later reads back and strips of a
            // leading plus.
            String nationNumText = String.format(format, Arrays.copyOf(formatObject, formatObject.length));

            Intrinsics.checkExpressionValueIsNotNull(nationNumText, "java.lang.String.format(format, *args)");
            nationNumView.setText((CharSequence) nationNumText);
        }
    }

    /**
     * A view that was found is reused from the map; a missing root view gives null and nothing is
     * cached.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
