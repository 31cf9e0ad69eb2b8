/*
 * Shows a change-password form and submits it to the user API. onActivityCreated wires the toolbar
 * back button, the submit button and a SpaceNewlineFilter on each of the three password fields.
 * submitChangePassword validates the fields, disables the submit button and sends the request as a
 * promise. The success, failure and completion callbacks reach the fragment only through a weak
 * reference delegate, and the completion callback re-enables the button after either outcome.
 * Views are looked up through findCachedView, which memoizes findViewById results until
 * onDestroyView clears the cache, so lookups only work while the fragment's view exists.
 */
package io.moreless.tide2.fragment.account2;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.model.User;
import io.moreless.tide2.auth.body.ChangePswReqBody;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.KeyboardUtils;
import io.moreless.tide2.util.TextInputLayoutKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.filter.SpaceNewlineFilter;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

public final class ChangePasswordFragment extends TideFragment {

    public ChangePasswordFragment() { }

    // Property metadata of the local weak reference delegate used by the request callbacks
    static final kotlin.reflect.KProperty[] fragmentDelegates = {
            (kotlin.reflect.KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(ChangePasswordFragment.class), "weakFragment", "<v#0>"))
    };

    public static final Companion Companion = new Companion(null);

    /**
     * Maps view id to the looked-up view. onDestroyView empties it so views from a discarded hierarchy are
     * never returned.
     */
    private HashMap viewCache;

    /**
     * Static entry point used by the submit button's listener; it only forwards to the private
     * submitChangePassword.
     */
    public static final void onSubmitClicked(ChangePasswordFragment fragment) {
        fragment.submitChangePassword();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_change_psw, container, false);

        return view;
    }

    /**
     * Runs after onViewCreated, so getView() is already set and findCachedView can resolve the
     * toolbar, button and fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        ToolbarKt.setBackIcon(toolbar, getContext());

        ((Toolbar) findCachedView(R.id.toolbar))
                .setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // getActivity() is null once the fragment is detached, so a late tap does
                        // nothing.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                });

        ((TideButton) findCachedView(R.id.submitBtn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        onSubmitClicked(ChangePasswordFragment.this);
                    }
                });

        TextInputEditText oldPswEdt = (TextInputEditText) findCachedView(R.id
                .oldPswEdt);
        // Each field gets its own filter array, and setFilters replaces any filters already on
        // that field.
        oldPswEdt.setFilters(new InputFilter[] {new SpaceNewlineFilter()});
        TextInputEditText newPswEdt = (TextInputEditText) findCachedView(R.id
                .newPswEdt);
        newPswEdt.setFilters(new InputFilter[] {new SpaceNewlineFilter()});
        TextInputEditText confirmPswEdt = (TextInputEditText) findCachedView(R.id
                .confirmPswEdt);
        confirmPswEdt.setFilters(new InputFilter[] {new SpaceNewlineFilter()});
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called with the default delay
        KeyboardUtils.showKeyboardDelayed$default((EditText) findCachedView(R.id
                .oldPswEdt), 0L, 1, null);
    }

    /**
     * Hides the keyboard before calling super.onDestroyView, while the old-password field can
     * still be reached through the view.
     */
    @Override
    public void onDestroyView() {
        // Called with the default flags
        KeyboardUtils.hideKeyboard$default((View) findCachedView(R.id
                .oldPswEdt), 0, 1, null);
        super.onDestroyView();

        // Runs after super.onDestroyView so later lookups start from an empty cache.
        clearViewCache();
    }

    /**
     * Validation stops at the first failing check, shows that check's error on the matching layout
     * and focuses its field. The checks run in this order: empty old, empty new, empty confirm,
     * old shorter than 6, new shorter than 6, and new differing from confirm. Only when all of
     * them pass is the button disabled and the request sent.
     */
    private final void submitChangePassword() {
        // Errors from a previous submit are cleared first, so only the current failure is shown.
        TextInputLayoutKt.clearError((TextInputLayout) findCachedView(R.id
                .oldPswEdtLayout));
        TextInputLayoutKt.clearError((TextInputLayout) findCachedView(R.id
                .newPswEdtLayout));
        TextInputLayoutKt.clearError((TextInputLayout) findCachedView(R.id
                .confirmPswEdtLayout));

        TextInputEditText oldPswEdt = (TextInputEditText) findCachedView(R.id
                .oldPswEdt);
        // String.valueOf never returns null, so the length checks below always receive a string.
        String oldPsw = String.valueOf(oldPswEdt.getText());
        TextInputEditText newPswEdt = (TextInputEditText) findCachedView(R.id
                .newPswEdt);
        String newPsw = String.valueOf(newPswEdt.getText());
        TextInputEditText confirmPswEdt = (TextInputEditText) findCachedView(R.id
                .confirmPswEdt);
        String confirmPsw = String.valueOf(confirmPswEdt.getText());

        if (oldPsw.length() == 0) {
            TextInputLayoutKt.showError((TextInputLayout) findCachedView(R.id.oldPswEdtLayout),
                    getString(R.string.error_psw_null));
            TextInputLayout layout = (TextInputLayout) findCachedView(R.id.oldPswEdtLayout);
            EditText editText = layout.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }
            return;
        }
        if (newPsw.length() == 0) {
            TextInputLayoutKt.showError((TextInputLayout) findCachedView(R.id.newPswEdtLayout),
                    getString(R.string.error_psw_null));
            TextInputLayout layout = (TextInputLayout) findCachedView(R.id.newPswEdtLayout);
            EditText editText = layout.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }
            return;
        }
        if (confirmPsw.length() == 0) {
            TextInputLayoutKt.showError((TextInputLayout) findCachedView(R.id
                    .confirmPswEdtLayout), getString(R.string.error_psw_null));
            TextInputLayout layout = (TextInputLayout) findCachedView(R.id.confirmPswEdtLayout);
            EditText editText = layout.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }
            return;
        }
        // Example: an old password of "abc12" has length 5, which is less than 6, so error_psw_min
        // is formatted with 6 and shown under the old field.
        if (oldPsw.length() < 6) {
            String format = getString(R.string.error_psw_min);
            Object[] args =
                    new Object[] { 6 };
            String string = String.format(format, Arrays.copyOf(args, args.length));
            TextInputLayoutKt.showError((TextInputLayout) findCachedView(R.id.oldPswEdtLayout),
                    string);
            TextInputLayout layout = (TextInputLayout) findCachedView(R.id.oldPswEdtLayout);
            EditText editText = layout.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }
            return;
        }
        if (newPsw.length() < 6) {
            String format = getString(R.string.error_psw_min);
            Object[] args =
                    new Object[] { 6 };
            String string = String.format(format, Arrays.copyOf(args, args.length));
            TextInputLayoutKt.showError((TextInputLayout) findCachedView(R.id.newPswEdtLayout),
                    string);
            TextInputLayout layout = (TextInputLayout) findCachedView(R.id.newPswEdtLayout);
            EditText editText = layout.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }
            return;
        }

        // The comparison is exact and case-sensitive, so "Secret1" and "secret1" fail here. This
        // branch sets the error with setError directly rather than through showError.
        if (!newPsw.equals(confirmPsw)) {
            TextInputLayout confirmLayout = (TextInputLayout) findCachedView(R.id
                    .confirmPswEdtLayout);
            confirmLayout.setError(getResources().getString(R.string.error_confirm_psw));
            TextInputLayout layout = (TextInputLayout) findCachedView(R.id
                    .confirmPswEdtLayout);
            EditText editText = layout.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }
            return;
        }

        TideButton submitBtn = (TideButton) findCachedView(R.id
                .submitBtn);
        // Disabled before sending so that repeated taps do not issue another request;
        // ChangePasswordRestoreCallback enables it again when the promise settles.
        submitBtn.setEnabled(false);

        ChangePswReqBody body = new ChangePswReqBody(oldPsw, newPsw);
        // The delegate holds this fragment weakly. Each callback reads the fragment back through
        // getValue and checks it for null before using it.
        final WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        final kotlin.reflect.KProperty property =
                fragmentDelegates[0];
        // ApiClient needs a context. getContext() is null when the fragment is not attached, and
        // in that case this throws instead of sending the request.
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        // A local class, so that it can use the captured weakFragment and property.
        final class ChangePasswordSuccessCallback extends Lambda implements
                kotlin.jvm.functions.Function1 {

            @Override
            public Object invoke(Object o) {
                onSuccess((User) o);
                return Unit.INSTANCE;
            }

            /**
             * Shows the success toast and finishes the host activity, which closes the screen.
             * Nothing happens if the fragment or its activity is gone.
             */
            public final void onSuccess(User user) {
                ChangePasswordFragment fragment = (ChangePasswordFragment) weakFragment.getValue(null,
                        property);
                if (fragment != null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, ChangePasswordFragment.this.getResources()
                                        .getString(R.string.toast_change_psw_success),
                                Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }
            }

            ChangePasswordSuccessCallback() {
                super(1);
            }
        }

        // In the chain, successUi handles the User result, failUi handles the exception, and
        // alwaysUi runs the restore callback after either one. All three run on the UI thread. The
        // request itself is a token-authenticated UserApi call converted to a promise by
        // CallPromises.toPromise.
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi
                        (CallPromises.toPromise(((ApiClient) ApiClient.Companion.getInstance(context))
                        .createServiceWithToken(UserApi.class).changePassword(body)),
                        new ChangePasswordSuccessCallback()),
                new ChangePasswordErrorCallback(weakFragment, property)),
                new ChangePasswordRestoreCallback(weakFragment, property));

    }

    /**
     * Has no members; it only gives the class a static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Memoizes findViewById per id. It returns null without caching when the fragment has no view.
     * An id that findViewById does not find is cached as null, which the next call treats as a
     * miss and searches again.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the map but keeps it allocated; the next lookup refills it from the current view.
     */
    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
