/*
 * Asks the user to confirm logout in a dialog, then logs out through SessionManager.
 * createDialogFragment builds a LogoutDialogFragment that holds a LogoutAction. When the dialog
 * closes with a positive result, that action calls performLogout. performLogout starts the logout
 * promise and attaches UI-thread success and failure callbacks. Both callbacks share one weak
 * reference to the preference's context.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.util.AttributeSet;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.PreferenceViewFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class LogoutPreference extends BaseDialogPreference {
    // Property metadata for the weakly held context.
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(LogoutPreference.class), "weakContext", "<v#0>"))};

    public LogoutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a null title, the dialog shows only the confirmation message with OK and Cancel.
        setDialogTitle((CharSequence) null);
        setTitle(R.string.action_logout);
        setDialogMessage(R.string.message_logout_confirm);
        setPositiveButtonText(R.string.action_ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    @Override
    public PreferenceDialogFragmentCompat createDialogFragment() {
        // Each call builds a new fragment that already carries the logout action.
        return (PreferenceDialogFragmentCompat) buildDialogFragment();
    }

    private void performLogout() {
        // One delegate is shared by both callbacks, so both read the same weak reference.
        WeakReferenceDelegate weakContext = WeakDelegateKt.weakDelegate(getContext());
        KProperty property = delegatedProperties[0];

        Function1 result = new LogoutConfirmCallback(weakContext, property);
        Function1<Exception, Unit> onLogoutFailed = new LogoutErrorCallback(weakContext, property);

        SessionManager.Companion companion = SessionManager.Companion;
        Context context = getContext();
        // successUi receives the promise's Boolean and failUi receives its Exception. Kovenant's
        // ui variants run these callbacks on the UI thread.
        KovenantUiApi.failUi(KovenantUiApi.successUi(((SessionManager) companion.getInstance(context)).logout(), result), onLogoutFailed);
    }

    /**
     * LogoutAction calls this static entry point to reach performLogout.
     */
    public static final void logout(LogoutPreference preference) {
        preference.performLogout();
    }

    public LogoutDialogFragment buildDialogFragment() {
        LogoutDialogFragment dialogFragment = new LogoutDialogFragment();
        // The action is attached before the fragment is returned, so it is set before the dialog
        // can close.
        dialogFragment.onBuildDialog(new LogoutAction(this));
        return dialogFragment;
    }

    /**
     * A zero-argument function holding the preference, which the dialog runs on confirmation.
     */
    private static final class LogoutAction extends Lambda implements Function0 {
        private final LogoutPreference thiz;

        LogoutAction(LogoutPreference preference) {
            super(0);
            thiz = preference;
        }

        @Override
        public Object invoke() {
            logout(thiz);
            return Unit.INSTANCE;
        }
    }

    public static final class LogoutDialogFragment extends PreferenceViewFragment {
        /**
         * This stays null until onBuildDialog is called, and it is cleared again after the first
         * confirmed close.
         */
        private Function0<Unit> onConfirm;
        private HashMap viewCache;

        public final void onBuildDialog(Function0<Unit> onConfirm) {
            this.onConfirm = onConfirm;
        }

        @Override
        public void onDialogClosed(boolean confirm) {
            // A cancelled close leaves onConfirm in place and does nothing.
            if (confirm) {
                Function0<Unit> onConfirm = this.onConfirm;
                if (onConfirm != null) {
                    onConfirm.invoke();
                }

                // Clearing onConfirm stops a later confirmed close from logging out again and
                // drops the reference to the preference.
                this.onConfirm = null;
            }

        }

        @Override
        public void clearDialogViewCache() {
            if (viewCache != null) {
                viewCache.clear();
            }

        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The view cache is cleared only after the superclass has destroyed the view.
            this.clearDialogViewCache();
        }
    }
}
