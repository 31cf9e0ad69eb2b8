/*
 * Password login page: it reads a username (phone number or email) and a password, checks them
 * locally, then sends a phone or email login through UserApi. Each request is a Kovenant promise
 * chain: the Retrofit call becomes a response promise, and a mapper turns it into a (user, cookie)
 * pair. LoginSuccessHandler and LoginErrorHandler then run on the UI thread, and a SubmitEnabler
 * re-enables the submit button that was disabled before the call. Every callback holds the
 * fragment only weakly. Views come from a per-fragment id cache that onDestroyView clears.
 */
package io.moreless.tide2.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.CountryListActivity;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.findpsw.FindPswFragment;
import io.moreless.tide2.fragment.register.RegisterFragment;
import io.moreless.tide2.model.User;
import io.moreless.tide2.auth.body.LoginEmailReqBody;
import io.moreless.tide2.auth.body.LoginPhoneReqBody;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.KeyboardUtils;
import io.moreless.tide2.util.StringUriKt;
import io.moreless.tide2.util.TextInputLayoutKt;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.filter.SpaceNewlineFilter;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

public final class PswLoginFragment extends TideFragment implements LoginFragment.PageSelectable {
    // Property descriptors handed to the weak fragment delegates of the login callbacks.
    static final KProperty[] weakFragmentRefs = {
            (KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(PswLoginFragment.class), "weakFragment", "<v#0>")),
            (KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(PswLoginFragment.class), "weakFragment", "<v#1>")),
            (KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(PswLoginFragment.class), "weakFragment", "<v#2>")),
            (KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(PswLoginFragment.class), "weakFragment", "<v#3>"))};

    /**
     * Maps view id to the View found for it; created on first use by findCachedView and emptied by
     * clearViewCache.
     */
    private HashMap viewCache;
    /**
     * Log tag used in onActivityCreated.
     */
    private final String tag = "LoginPswFragment";

    public PswLoginFragment() {
    }

    /**
     * Switches the username field between phone entry and phone-or-email entry. Input type 3 is
     * InputType.TYPE_CLASS_PHONE; 33 is TYPE_CLASS_TEXT (1) combined with
     * TYPE_TEXT_VARIATION_EMAIL_ADDRESS (32).
     */
    private final void applyPhoneMode(boolean enable) {
        if (enable) {
            // The lookups here are dereferenced without null checks, so this method needs the
            // fragment's view to exist.
            TextInputLayout usernameEdtLayout = (TextInputLayout) this.findCachedView(R.id.usernameEdtLayout);
            usernameEdtLayout.setHint((CharSequence) this.getString(R.string.hint_phone));
            TextInputEditText usernameEdt = (TextInputEditText) this.findCachedView(R.id.usernameEdt);
            usernameEdt.setInputType(3);
        } else {
            TextInputLayout usernameEdtLayout = (TextInputLayout) this.findCachedView(R.id.usernameEdtLayout);
            usernameEdtLayout.setHint((CharSequence) this.getString(R.string.hint_phone_or_email));
            TextInputEditText usernameEdt = (TextInputEditText) this.findCachedView(R.id.usernameEdt);
            usernameEdt.setInputType(33);
        }

        TextView nationNumTv = (TextView) this.findCachedView(R.id.nationNumTv);
        // Visibility follows the phone mode; the last argument pair selects the default for the third parameter.
        ViewKt.setVisibilityIf((View) nationNumTv, enable);
    }

    /**
     * Opens the password recovery page through the FindPswFragment companion, with this fragment
     * as host.
     */
    private final void openForgetPsw() {
        FindPswFragment.Companion.open((Fragment) this);
    }

    /**
     * Clears earlier errors on both layouts, then validates, then routes the request. If
     * StringUriKt.containsAtSign is true, the email path runs; otherwise a digits-only username
     * takes the phone path; anything else gets an error on the username field.
     */
    private final void submitLogin() {
        TextInputLayout usernameEdtLayout = (TextInputLayout) this.findCachedView(R.id.usernameEdtLayout);
        TextInputLayoutKt.clearError(usernameEdtLayout);
        TextInputLayout pswEdtLayout = (TextInputLayout) this.findCachedView(R.id.pswEdtLayout);
        TextInputLayoutKt.clearError(pswEdtLayout);
        TextInputEditText usernameEdt = (TextInputEditText) this.findCachedView(R.id.usernameEdt);
        // String.valueOf never yields null here; a null Editable would become the text "null".
        String username = String.valueOf(usernameEdt.getText());
        TextInputEditText pswEdt = (TextInputEditText) this.findCachedView(R.id.pswEdt);
        String psw = String.valueOf(pswEdt.getText());
        // validateCredentials already shows its own error and focus, so a false result simply ends
        // the submit.
        if (this.validateCredentials(username, psw)) {
            if (StringUriKt.containsAtSign(username)) {
                this.loginWithEmail(username, psw);
            } else if (TextUtils.isDigitsOnly((CharSequence) username)) {
                this.loginWithPhone(username, psw);
            } else {
                usernameEdtLayout = (TextInputLayout) this.findCachedView(R.id.usernameEdtLayout);
                TextInputLayoutKt.showError(usernameEdtLayout, this.getString(R.string.error_phone_or_email_error));
                usernameEdtLayout = (TextInputLayout) this.findCachedView(R.id.usernameEdtLayout);
                EditText editText = usernameEdtLayout.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                }
            }

        }
    }

    /**
     * Checks in order: empty username, empty password, then a password shorter than 6 characters.
     * The first failure shows its error on that field's layout, focuses the field and returns
     * false. Example: username "a" with password "12345" passes the first two checks and fails the
     * third, since its length is 5.
     */
    private final boolean validateCredentials(String username, String psw) {
        if (((CharSequence) username).length() == 0) {
            TextInputLayout usernameEdtLayout = (TextInputLayout) this.findCachedView(R.id.usernameEdtLayout);
            TextInputLayoutKt.showError(usernameEdtLayout, this.getString(R.string.error_phone_or_email_null));
            usernameEdtLayout = (TextInputLayout) this.findCachedView(R.id.usernameEdtLayout);
            EditText editText = usernameEdtLayout.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }

            return false;
        } else if (((CharSequence) psw).length() == 0) {
            TextInputLayout pswEdtLayout = (TextInputLayout) this.findCachedView(R.id.pswEdtLayout);
            TextInputLayoutKt.showError(pswEdtLayout, this.getString(R.string.error_psw_null));
            pswEdtLayout = (TextInputLayout) this.findCachedView(R.id.pswEdtLayout);
            EditText editText = pswEdtLayout.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }

            return false;
        } else {
            if (psw.length() < 6) {
                String format = this.getString(R.string.error_psw_min);
                // The same minimum, 6, is passed into the error_psw_min format so the message
                // matches the check.
                String message = String.format(format, 6);
                TextInputLayout pswEdtLayout = (TextInputLayout) this.findCachedView(R.id.pswEdtLayout);
                TextInputLayoutKt.showError(pswEdtLayout, message);
                pswEdtLayout = (TextInputLayout) this.findCachedView(R.id.pswEdtLayout);
                EditText editText = pswEdtLayout.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                }

                return false;
            }

            return true;
        }
    }

    /**
     * Disables submit first so a second tap cannot start another request. SubmitEnablerAlt turns
     * it back on once the promise settles, whether it succeeds or fails.
     */
    private final void loginWithPhone(String username, String psw) {
        TideButton submitBtn = (TideButton) this.findCachedView(R.id.submitBtn);
        submitBtn.setEnabled(false);
        TextView nationNumTv = (TextView) this.findCachedView(R.id.nationNumTv);
        // Drops a leading plus from the label's text and leaves the text unchanged if there is
        // none. Example: "+44" becomes "44".
        String code = kotlin.text.StringsKt.removePrefix(nationNumTv.getText().toString(), (CharSequence) "+");
        Context context = this.getContext();
        // getContext is null when the fragment is detached; throwNpe then throws a
        // NullPointerException before any request is built.
        if (context == null) {
            Intrinsics.throwNpe();
        }

        UserApi api = ((ApiClient) ApiClient.Companion.getInstance(context)).createService(UserApi.class);
        LoginPhoneReqBody loginPhoneReqBody = new LoginPhoneReqBody(username, code, psw);
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        // Slot 0 of weakFragmentRefs; the email path uses slot 1, and the success and failure
        // wrappers use slots 2 and 3.
        KProperty property = weakFragmentRefs[0];
        // Built inside out: the call becomes a response promise, then the mapper runs, then the
        // success handler and failure handler attach, and alwaysUi attaches the button re-enabler
        // last.
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(this.withFailureHandler(this.withSuccessHandler((Promise) KovenantApi.then(CallPromises.toResponsePromise(api.loginByPhone(loginPhoneReqBody)), LoginResultMapperAlt.INSTANCE))),
                new SubmitEnablerAlt(weakFragment, property));
    }

    /**
     * Same flow as loginWithPhone without a nation code, using LoginResultMapper and SubmitEnabler
     * instead of their Alt counterparts.
     */
    private final void loginWithEmail(String username, String psw) {
        TideButton submitBtn = (TideButton) this.findCachedView(R.id.submitBtn);
        submitBtn.setEnabled(false);
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        UserApi api = ((ApiClient) ApiClient.Companion.getInstance(context)).createService(UserApi.class);
        LoginEmailReqBody loginEmailReqBody = new LoginEmailReqBody(username, psw);
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        KProperty property = weakFragmentRefs[1];
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(this.withFailureHandler(this.withSuccessHandler((Promise) KovenantApi.then(CallPromises.toResponsePromise(api.emailLogin(loginEmailReqBody)), LoginResultMapper.INSTANCE))),
                new SubmitEnabler(weakFragment, property));
    }

    private final void showRegisterDialog() {
        // Shows RegisterFragment as a dialog under the tag "RegisterDialog" in this fragment's
        // FragmentManager.
        new RegisterFragment().show(this.getFragmentManager(), "RegisterDialog");
    }

    /**
     * Attaches LoginSuccessHandler to run on the UI thread when the promise resolves; the handler
     * gets its own weak delegate and slot 2.
     */
    private final Promise<Pair<User, String>, Exception> withSuccessHandler(Promise<Pair<User, String>, ? extends Exception> promise) {
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        KProperty property = weakFragmentRefs[2];
        return nl.komponents.kovenant.ui.KovenantUiApi.successUi(promise, new LoginSuccessHandler(weakFragment, property));
    }

    /**
     * Attaches LoginErrorHandler for rejections on the UI thread. It is generic so it can wrap the
     * promise returned by withSuccessHandler.
     */
    private final <T> Promise<T, Exception> withFailureHandler(Promise<? extends T, ? extends Exception> promise) {
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        KProperty property = weakFragmentRefs[3];
        return nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new LoginErrorHandler(weakFragment, property));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_psw_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(this.tag, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        ((Button) this.findCachedView(R.id.toRegisterBtn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PswLoginFragment.this.showRegisterDialog();
            }
        }));
        ((TideButton) this.findCachedView(R.id.submitBtn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PswLoginFragment.this.submitLogin();
            }
        }));
        ((Button) this.findCachedView(R.id.forgetPswTv)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PswLoginFragment.this.openForgetPsw();
            }
        }));
        TextInputEditText usernameEdt = (TextInputEditText) this.findCachedView(R.id.usernameEdt);
        // Delete on an empty username field switches back to phone-or-email mode and consumes the
        // key. Every other case returns false so the field handles the key normally.
        usernameEdt.setOnKeyListener((View.OnKeyListener) (new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    TextInputEditText usernameEdt = (TextInputEditText) PswLoginFragment.this.findCachedView(R.id.usernameEdt);
                    if (usernameEdt.length() == 0) {
                        PswLoginFragment.this.applyPhoneMode(false);
                        return true;
                    }
                }

                return false;
            }
        }));
        TextInputEditText pswEdt = (TextInputEditText) this.findCachedView(R.id.pswEdt);
        // When the password field gains focus, a non-empty digits-only username switches to phone
        // mode. The empty check is needed because isDigitsOnly is true for an empty string.
        pswEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TextInputEditText usernameEdt = (TextInputEditText) PswLoginFragment.this.findCachedView(R.id.usernameEdt);
                    CharSequence username = (CharSequence) String.valueOf(usernameEdt.getText());
                    if (!(username.length() == 0) && TextUtils.isDigitsOnly(username)) {
                        PswLoginFragment.this.applyPhoneMode(true);
                    }
                }

            }
        });
        ((TextView) this.findCachedView(R.id.nationNumTv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The chosen code comes back through onActivityResult.
                CountryListActivity.Companion.launch((Fragment) PswLoginFragment.this);
            }
        });
        TextInputEditText filteredPswEdt = (TextInputEditText) this.findCachedView(R.id.pswEdt);
        InputFilter[] filters = new InputFilter[] {(InputFilter) (new SpaceNewlineFilter())};
        // setFilters replaces any filters set by the layout, leaving SpaceNewlineFilter as the
        // only one on the password field.
        filteredPswEdt.setFilters((InputFilter[]) filters);
        // Fields are filled from the arguments only on first creation; on recreation they keep
        // their restored text. Missing arguments pass null, which TextView.setText shows as empty.
        if (savedInstanceState == null) {
            TextInputEditText usernameInput = (TextInputEditText) this.findCachedView(R.id.usernameEdt);
            Bundle arguments = this.getArguments();
            usernameInput.setText((CharSequence) (arguments != null ? TideBundleKt.getUsername(arguments) : null));
            TextInputEditText pwdEdt = (TextInputEditText) this.findCachedView(R.id.pswEdt);
            Bundle pswArguments = this.getArguments();
            pwdEdt.setText((CharSequence) (pswArguments != null ? TideBundleKt.getPassword(pswArguments) : null));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        TextInputEditText usernameEdt = (TextInputEditText) this.findCachedView(R.id.usernameEdt);
        // findCachedView returns null when the fragment has no view, and this check guards against
        // that.
        if (usernameEdt != null) {
            // Shows the keyboard with the default delay.
            KeyboardUtils.showKeyboardDelayed$default((EditText) usernameEdt, 0L, 1, null);
        }

    }

    @Override
    public void onDestroyView() {
        View view = this.getView();
        if (view != null) {
            // The keyboard is hidden before super.onDestroyView, while getView still returns the
            // view.
            KeyboardUtils.hideKeyboard$default(view, 0, 1, null);
        }

        super.onDestroyView();
        // Drops the cached views of the destroyed layout so that a later view hierarchy is looked
        // up afresh.
        this.clearViewCache();
    }

    @Override
    public void onSelected() {
        TextInputEditText usernameEdt = (TextInputEditText) this.findCachedView(R.id.usernameEdt);
        if (usernameEdt != null) {
            KeyboardUtils.showKeyboardDelayed$default((EditText) usernameEdt, 0L, 1, null);
        }

    }

    /**
     * Writes the picked code into the label through the format_nation_num string; loginWithPhone
     * later reads the label back and strips a leading plus.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the nation code unchanged.
        if (requestCode == CountryListActivity.Companion.getRequestCode() && resultCode == Activity.RESULT_OK) {
            // code is null when there is no data or no extra, and it is passed to the format
            // unchanged.
            String code = data != null ? data.getStringExtra(CountryListActivity.Companion.getExtraNationCode()) : null;
            TextView nationNumTv = (TextView) this.findCachedView(R.id.nationNumTv);
            String format = this.getString(R.string.format_nation_num);
            String nationNum = String.format(format, code);
            nationNumTv.setText((CharSequence) nationNum);
        }

    }

    /**
     * Checks viewCache first, then the root view, and stores what it finds. With no root view it
     * returns null without caching. If findViewById returns null, that null is stored, but it
     * reads back as a miss, so the lookup runs again on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        // Does nothing if no lookup ever created the cache.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
