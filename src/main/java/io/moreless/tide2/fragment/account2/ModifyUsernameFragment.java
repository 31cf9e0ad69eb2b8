/*
 * Lets the signed-in user change their nickname: the field is filled from the stored session user,
 * typing is limited to 32 characters with single spaces and newlines dropped, and the OK button
 * sends the new name to the server. On success the returned user replaces the stored one and the
 * host activity finishes; on failure a toast is shown. The keyboard opens when the view is created
 * and closes on teardown. Server callbacks reach the fragment only through a weak reference, and
 * views come from a per-view cache cleared in onDestroyView.
 */
package io.moreless.tide2.fragment.account2;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.auth.body.ModifyNicknameReqBody;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.KeyboardUtils;
import io.moreless.tide2.util.TextInputLayoutKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.view.TideButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference0Impl;

/**
 * 修改名字
 */
public final class ModifyUsernameFragment extends TideFragment {

    /**
     * Single property descriptor passed to the weak delegate's getValue in the request callbacks.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property0(new PropertyReference0Impl(
            Reflection.getOrCreateKotlinClass(ModifyUsernameFragment.class), "weakFragment", "<v#0>"))};

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(
                R.layout.fragment_modify_username,
                container,
                false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        // Back icon plus a click handler that calls the activity's onBackPressed, so the toolbar
        // arrow acts like the system back key.
        ToolbarKt.setBackIcon(toolbar, getContext());
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        SessionManager.Companion companion = SessionManager.Companion;
        Context context = getContext();
        if (context == null) {
            // throwNpe raises a NullPointerException if the fragment has no context, so the
            // session lookup never runs detached.
            Intrinsics.throwNpe();
        }
        // With no stored user the field gets null text, which an EditText shows as empty.
        User user = companion.getInstance(context).getUser();
        ((TextInputEditText) findCachedView(R.id.nicknameEdt)).setText(user != null ? user.getNickname() : null);
        ((TextInputEditText) findCachedView(R.id.nicknameEdt))
                .setSelection(((TextInputEditText) findCachedView(R.id.nicknameEdt)).length());
        ((TideButton) findCachedView(R.id.okBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                submitNickname();
            }
        });
        TextInputEditText nicknameEdt = (TextInputEditText) findCachedView(R.id.nicknameEdt);
        // Whitespace filter runs before the length cap of 32 characters.
        nicknameEdt.setFilters(new InputFilter[] {new WhitespaceInputFilter(),
                new InputFilter.LengthFilter(32)});
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the keyboard once the view exists, with the default delay.
        EditText nicknameEdt = (TextInputEditText) findCachedView(R.id.nicknameEdt);
        // Mask 1: the delay argument takes its default value.
        KeyboardUtils.showKeyboardDelayed$default(nicknameEdt, 0L, 1, null);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the cached edit text still belongs to the live view; the
        // cache is cleared only after super has run.
        EditText nicknameEdt = (TextInputEditText) findCachedView(R.id.nicknameEdt);
        // Mask 1: the int argument takes its default value.
        KeyboardUtils.hideKeyboard$default(nicknameEdt, 0, 1, null);
        super.onDestroyView();
        clearViewCache();
    }

    private void submitNickname() {
        final String nickname = String.valueOf(((TextInputEditText) findCachedView(R.id.nicknameEdt)).getText());

        // Empty input shows an inline error and sends nothing.
        if (nickname.length() == 0) {
            TextInputLayout nicknameEdtLayout = (TextInputLayout) findCachedView(R.id.nicknameEdtLayout);
            TextInputLayoutKt.showError(nicknameEdtLayout, R.string.error_nickname_null);
        } else {
            ModifyNicknameReqBody body = new ModifyNicknameReqBody(nickname);
            // Callbacks hold this weak delegate instead of the fragment and check it for null
            // before touching UI.
            final WeakReferenceDelegate fragmentRef = WeakDelegateKt.weakDelegate(this);
            final KProperty property = $$delegatedProperties[0];
            Context context = getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }
            // Success and failure handlers run on the UI thread; no handler runs for both
            // outcomes.
            nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toPromise(((ApiClient) ApiClient.Companion.getInstance(context))
                    .createServiceWithToken(UserApi.class).modifyNickname(body)), new Function1<User, Unit>() {
                @Override
                public Unit invoke(User it) {
                    // On success the returned user is stored in the session first, then the
                    // activity finishes, closing the whole screen rather than only this fragment.
                    if ((ModifyUsernameFragment) fragmentRef.getValue(null, property) != null) {
                        FragmentActivity activity = ((ModifyUsernameFragment) fragmentRef.getValue(null, property)).getActivity();
                        if (activity != null) {
                            SessionManager.Companion companion = SessionManager.Companion;
                            companion.getInstance(activity).storeUser(it);
                            activity.finish();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception it) {
                    // Failures are shown to the user while the fragment is still attached.
                    if ((ModifyUsernameFragment) fragmentRef.getValue(null, property) != null) {
                        FragmentActivity activity = ((ModifyUsernameFragment) fragmentRef.getValue(null, property)).getActivity();
                        if (activity != null) {
                            Toast.makeText(activity, R.string.toast_update_nickname_failed, Toast.LENGTH_SHORT).show();
                        }
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * By the InputFilter contract, returning "" discards the inserted text and returning null
     * keeps it unchanged. Only an insertion equal to exactly one space or one newline is dropped,
     * so typing a space is blocked but pasting "a b" passes through intact.
     */
    private static final class WhitespaceInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source,
                int sourceStart,
                int sourceEnd,
                Spanned target,
                int targetStart,
                int targetEnd) {
            if (Intrinsics.areEqual(source, " ")) return "";
            if (Intrinsics.areEqual(source, "\n")) return "";
            return null;
        }
    }


    private HashMap _$_mapCache;

    /**
     * Creates the map on first use, answers from it by id, and on a miss searches the current root
     * view and stores the result; with no view it returns null. A stored null is read back as a
     * miss, so that id is searched again.
     */
    @Override
    public View findCachedView(int resId) {
        if (_$_mapCache == null) {
            _$_mapCache = new HashMap();
        }
        Object value = _$_mapCache.get(resId);
        if (value == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            value = rootView.findViewById(resId);
            _$_mapCache.put(resId, value);
        }
        return (View)value;
    }

    @Override
    public void clearViewCache() {
        // Emptied on view teardown so a later view never receives references into the old
        // hierarchy.
        if (_$_mapCache != null) {
            _$_mapCache.clear();
        }
    }
}
