/*
 * Shared password form for subclasses: it inflates the set-password layout, gives the toolbar a
 * back arrow, installs SpaceNewlineFilter on the password field and routes the submit button to
 * the abstract onSubmit. Subclasses call validatePassword from onSubmit, which shows any error on
 * the password layout and returns whether to go on. The keyboard opens in onViewCreated and closes
 * in onDestroyView. A per-id view cache serves all lookups until the view is destroyed.
 */
package io.moreless.tide2.fragment.login;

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

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.util.KeyboardUtils;
import io.moreless.tide2.util.TextInputLayoutKt;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.filter.SpaceNewlineFilter;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public abstract class SetPasswordFragment extends TideFragment {
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_set_password, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = (Toolbar) this.findCachedView(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        // The navigation click goes to the activity's back handling, so it acts like the system
        // back key; with no activity it does nothing.
        ToolbarKt.setBackIcon(toolbar, this.getContext());
        ((Toolbar) this.findCachedView(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }

            }
        }));
        ((TideButton) this.findCachedView(R.id.submitBtn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                onSubmit();
            }
        }));
        TextInputEditText passwordEdit = (TextInputEditText) this.findCachedView(R.id.pswEdt);
        Intrinsics.checkExpressionValueIsNotNull(passwordEdit, "pswEdt");
        InputFilter[] filters = (InputFilter[]) new SpaceNewlineFilter[]{new SpaceNewlineFilter()};
        // setFilters replaces the field's whole filter array, so any filter set on it earlier is
        // dropped.
        passwordEdit.setFilters(filters);
    }

    /**
     * Called on each submit tap; BindPhoneSetPswFragment, for one, runs validatePassword before
     * sending anything.
     */
    public abstract void onSubmit();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // getView already returns the new view here, so the field lookup succeeds and the keyboard
        // can be shown.
        TextInputEditText passwordEdit = (TextInputEditText) this.findCachedView(R.id.pswEdt);
        Intrinsics.checkExpressionValueIsNotNull(passwordEdit, "pswEdt");
        KeyboardUtils.showKeyboardDelayed$default((EditText) passwordEdit, 0L, 1, null);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before super and before the cache is cleared, while the field can
        // still be found.
        TextInputEditText passwordEdit = (TextInputEditText) this.findCachedView(R.id.pswEdt);
        Intrinsics.checkExpressionValueIsNotNull(passwordEdit, "pswEdt");
        KeyboardUtils.hideKeyboard$default((View) passwordEdit, 0, 1, null);
        super.onDestroyView();
        this.clearViewCache();
    }

    public final boolean validatePassword(String psw) {
        Intrinsics.checkParameterIsNotNull(psw, "psw");
        TextInputLayout passwordLayout = (TextInputLayout) this.findCachedView(R.id.pswEdtLayout);
        Intrinsics.checkExpressionValueIsNotNull(passwordLayout, "pswEdtLayout");
        // The earlier error is cleared first, so a valid password leaves no old message behind.
        TextInputLayoutKt.clearError(passwordLayout);
        boolean isEmpty;
        if (((CharSequence) psw).length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        // Checks run in order: empty text gives error_psw_null, then fewer than six characters
        // gives error_psw_min; for example "abc" fails with the minimum-length message and
        // "abc123" returns true.
        if (isEmpty) {
            TextInputLayout emptyErrorLayout = (TextInputLayout) this.findCachedView(R.id.pswEdtLayout);
            Intrinsics.checkExpressionValueIsNotNull(emptyErrorLayout, "pswEdtLayout");
            TextInputLayoutKt.showError(emptyErrorLayout, R.string.error_psw_null);
            return false;
        } else if (psw.length() < 6) {
            // Passwords need at least six characters.
            StringCompanionObject stringCompanion;
            stringCompanion = StringCompanionObject.INSTANCE;
            String format = this.getString(R.string.error_psw_min);
            Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.error_psw_min)");
            // The 6 passed to the message is separate from the 6 in the length check above, so
            // both must change together.
            Object[] formatObject = new Object[]{6};
            String message = String.format(format, Arrays.copyOf(formatObject, formatObject.length));
            Intrinsics.checkExpressionValueIsNotNull(message, "java.lang.String.format(format, *args)");
            passwordLayout = (TextInputLayout) this.findCachedView(R.id.pswEdtLayout);
            Intrinsics.checkExpressionValueIsNotNull(passwordLayout, "pswEdtLayout");
            TextInputLayoutKt.showError(passwordLayout, message);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View findCachedView(int id) {
        // Created lazily, with boxed Integer ids as keys.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            // There is no root view before onCreateView or after destruction, so null is returned
            // and nothing is cached.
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
        // Called from onDestroyView after super, so the next view gets fresh lookups.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
