/*
 * Lets the user enter a new phone number and calling code, asks the server to send a verification
 * code to that number, and on success opens the code-entry screen to bind it. submitPhone reads
 * the number and the nation-code label and either shows an inline error for an empty number or
 * passes both to submitBindRequest. That method disables the submit button, posts a scene-clear
 * event, and attaches success, failure and always callbacks that run on the UI thread. Each
 * callback reaches the fragment only through a weak reference and does nothing once the fragment
 * is gone. View lookups go through findCachedView, whose cache is emptied in onDestroyView.
 */
package io.moreless.tide2.fragment.account2;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import io.moreless.tide2.auth.body.CfmVerifyCodeReqBody;
import io.moreless.tide2.auth.body.PhoneVerifyCodeReqBody;
import io.moreless.tide2.event.SceneClearEvent;
import io.moreless.tide2.event.SceneEmptyEvent;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.AccountTitleView;
import io.moreless.tide2.view.PhoneInputEdittext;
import io.moreless.tide2.view.TideButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference0Impl;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号
 */
public final class ChangePhoneFragment extends VerifyCodeFragment {

    /**
     * Single property descriptor passed to the weak delegate's getValue in each callback of
     * submitBindRequest.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property0(new PropertyReference0Impl(
            Reflection.getOrCreateKotlinClass(ChangePhoneFragment.class), "weakFragment", "<v#0>"))};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view hierarchy exists by now, so findCachedView can resolve titleView and its title
        // can be set to the bind-new-number label.
        super.onActivityCreated(savedInstanceState);
        ((AccountTitleView) findCachedView(R.id.titleView)).setTile(
                getResources().getString(R.string.label_bind_new_phone_number));
    }

    @Override
    public void selectNation() {
        // Opens the country picker with this fragment as the launching caller.
        CountryListActivity.Companion.launch(this);
    }

    /**
     * Static holder whose start method puts this screen on top of another fragment.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public void submitPhone() {
        ((PhoneInputEdittext)findCachedView(R.id.inputLayout)).clearError();
        // The number is read from the EditText inside textInputLayout, not through the phoneEdt
        // id.
        TextInputLayout textInputLayout = (TextInputLayout) findCachedView(R.id.textInputLayout);
        EditText phoneEdt = textInputLayout.getEditText();
        String phone = String.valueOf(phoneEdt != null ? phoneEdt.getText() : null);
        TextView nationNumTv = (TextView) findCachedView(R.id.nationNumTv);
        // The label shows the code with a leading plus, and removePrefix strips one such
        // character, so "+86" becomes "86"; text without a plus is left as is.
        String nationNum = kotlin.text.StringsKt.removePrefix(nationNumTv.getText().toString(), (CharSequence) "+");

        // An empty number never reaches the server: the error appears in the input layout and
        // focus moves to the phone field so the user can type at once.
        if (phone.length() == 0) {
            PhoneInputEdittext inputLayout = (PhoneInputEdittext) findCachedView(R.id.inputLayout);
            String string = getString(R.string.error_phone_null);
            inputLayout.showError(string);

            ((TextInputEditText) findCachedView(R.id.phoneEdt)).requestFocus();
        } else {
            submitBindRequest(phone, nationNum);
        }
    }

    private void submitBindRequest(final String phone, final String nationCode) {
        // Paired with the SceneEmptyEvent posted in the always callback, so subscribers see both
        // the start and the end of the request.
        EventBus.getDefault().post(new SceneClearEvent());
        TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
        // Blocks repeated sends while the request is pending; only the always callback enables it
        // again.
        submitBtn.setEnabled(false);

        PhoneVerifyCodeReqBody body = new PhoneVerifyCodeReqBody(phone, nationCode);
        // Callbacks hold this weak delegate instead of the fragment, so a pending request does not
        // keep it alive; each one rereads it and skips its work on null.
        final WeakReferenceDelegate fragmentRef = WeakDelegateKt.weakDelegate(this);
        final KProperty property = $$delegatedProperties[0];
        Context context = getContext();
        // throwNpe raises a NullPointerException when the fragment has no context, so no request
        // is sent while detached.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // Builds an authenticated client, turns the call into a promise and chains the handlers in
        // order: success, then failure, then always, which runs after either outcome.
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toPromise(((ApiClient) ApiClient.Companion.getInstance(context))
                .createServiceWithToken(UserApi.class).requestPhoneVerification(body)), new Function1<ResponseBody, Unit>() {
            @Override
            public Unit invoke(ResponseBody it) {
                ChangePhoneFragment changePhoneFragment = (ChangePhoneFragment) fragmentRef.getValue(null, property);
                if (changePhoneFragment != null) {
                    // Mask 1: the boolean argument takes its default value.
                    changePhoneFragment.executeAfterFragmentResumed(false, new Function1<TideFragment, Unit>() {
                        @Override
                        public Unit invoke(TideFragment resumedFragment) {
                            // The same number and code are passed on, so the next screen confirms
                            // the code sent to the number just submitted.
                            CfmVerifyCodeReqBody verifyBody = new CfmVerifyCodeReqBody(phone, nationCode, null, 4, null);
                            VerificationCodeFragment.launcher.launchBindPhone((Fragment) resumedFragment, verifyBody);
                            return Unit.INSTANCE;
                        }
                    });
                }
                return Unit.INSTANCE;
            }
        }), new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception it) {
                ChangePhoneFragment it2 = (ChangePhoneFragment) fragmentRef.getValue(null, property);
                if (it2 != null) {
                    // Error UI needs both an activity and the input layout; if the view is gone,
                    // findCachedView returns null and the failure is dropped.
                    FragmentActivity activity = it2.getActivity();
                    if (activity != null) {
                        PhoneInputEdittext inputLayout = (PhoneInputEdittext) it2.findCachedView(R.id.inputLayout);
                        if (inputLayout != null) {
                            if (it instanceof ApiException) {
                                // Only two server codes get an inline message: 10004 shows
                                // error_phone_error and 10002 shows error_phone_be_used; any other
                                // code shows nothing.
                                switch (((ApiException) it).getError().getCode()) {
                                    case 10004: {
                                        String string = ChangePhoneFragment.this.getString(R.string.error_phone_error);
                                        inputLayout.showError(string);
                                        break;
                                    }
                                    case 10002: {
                                        String string = ChangePhoneFragment.this.getString(R.string.error_phone_be_used);
                                        inputLayout.showError(string);
                                        break;
                                    }
                                }
                            } else {
                                CharSequence text = it2.getString(R.string.toast_verify_send_failed);
                                // This toast is shown only for failures that are not an ApiException.
                                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Runs after success and failure alike, ending the scene and re-enabling the
                // button if the view still exists.
                EventBus.getDefault().post(new SceneEmptyEvent());
                ChangePhoneFragment it = (ChangePhoneFragment) fragmentRef.getValue(null, property);
                if (it != null) {
                    TideButton submitBtn = (TideButton) it.findCachedView(R.id.submitBtn);
                    if (submitBtn != null) {
                        submitBtn.setEnabled(true);
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Adds a new instance of this class on top of the given fragment under a fixed tag.
         */
        public final void start(Fragment fragment) {
            // Mask 12: the last two arguments take their default values.
            FragmentNavigationKt.addFragmentOfClass(fragment, ChangePhoneFragment.class,
                    "tide.profile.ChangePhoneFragment", null, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is destroyed, so a later view never gets references into the old
        // hierarchy.
        clearViewCache();
    }

    private HashMap _$_mapCache;

    /**
     * Creates the map on first use, answers from it by id, and on a miss searches the current root
     * view and stores the result; with no view it returns null. A stored null is read back as a
     * miss, so that id is searched again next time.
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
        if (_$_mapCache != null) {
            _$_mapCache.clear();
        }
    }

}
