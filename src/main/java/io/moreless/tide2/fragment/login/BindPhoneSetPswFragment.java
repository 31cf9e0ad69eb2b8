/*
 * Final step of binding a phone number: the screen reuses the password form from
 * SetPasswordFragment, relabels its button and, on submit, sends the phone-binding request.
 * Launcher packs the request body into the arguments and adds the fragment, and getBody reads that
 * body back. bindPhone disables the submit button, then chains three callbacks on the request:
 * success stores the user and closes the activity, failure shows a toast, and the completion
 * handler re-enables the button. Each callback gets the same delegate and property rather than the
 * fragment itself.
 */
package io.moreless.tide2.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.auth.body.BindPhoneReqBody;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;


public final class BindPhoneSetPswFragment extends SetPasswordFragment {
    // Metadata of the weakly held fragment reference used by the request callbacks.
    static final KProperty[] weakFragmentProps = {Reflection.mutableProperty0(new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinClass(BindPhoneSetPswFragment.class), "weakFragment", "<v#0>"))};
    public static final Launcher launcher = new Launcher(null);
    /**
     * Views found by id, kept until onDestroyView so repeated lookups of a found view skip
     * findViewById.
     */
    private HashMap viewCache;

    /**
     * Arguments must be present, as Launcher.launch sets them; a fragment created without them
     * throws a NullPointerException here.
     */
    private final BindPhoneReqBody getBody() {
        Bundle it = this.getArguments();
        if (it == null) Intrinsics.throwNpe();
        Intrinsics.checkExpressionValueIsNotNull(it, "arguments!!");
        return TideBundleKt.getBindPhoneReqBody(it);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // super.onActivityCreated has already wired this button's click to onSubmit; this step
        // only changes its label.
        TideButton submitButton = (TideButton) this.findCachedView(R.id.submitBtn);
        submitButton.setText((CharSequence) this.getString(R.string.action_bind_finish));
    }

    @Override
    public void onSubmit() {
        TextInputEditText passwordEdit = (TextInputEditText) this.findCachedView(R.id.pswEdt);
        Intrinsics.checkExpressionValueIsNotNull(passwordEdit, "pswEdt");
        String password = String.valueOf(passwordEdit.getText());
        // validatePassword shows its own error on the password layout, so a rejected password just
        // stops here.
        if (this.validatePassword(password)) {
            this.bindPhone(password);
        }

    }

    private final void bindPhone(String password) {
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        KProperty property = weakFragmentProps[0];
        TideButton submitButton = (TideButton) this.findCachedView(R.id.submitBtn);
        Intrinsics.checkExpressionValueIsNotNull(submitButton, "submitBtn");
        // Disabled before the request so a second tap cannot send it again; BindPhoneEnableHandler
        // turns it back on when the request settles.
        submitButton.setEnabled(false);
        this.getBody().setPassword(password);
        ApiClient.ApiClientFactory apiClientCompanion = ApiClient.Companion;
        Context context = this.getContext();
        // A fragment with no context throws a NullPointerException here, before the request is
        // built.
        if (context == null) Intrinsics.throwNpe();

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        Object userApi = ((ApiClient) apiClientCompanion.getInstance(context)).createServiceWithToken(UserApi.class);
        BindPhoneReqBody body = this.getBody();
        // Attach the success, failure and completion callbacks to the request.
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toPromise(((UserApi) userApi).confirmPhoneVerification(body)), (Function1) (new BindPhoneSuccessHandler(weakFragment, property))), (Function1) (new BindPhoneErrorHandler(weakFragment, property))), (Function0) (new BindPhoneEnableHandler(weakFragment, property)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super drops views of the destroyed hierarchy, so a recreated view is
        // looked up afresh.
        this.clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        // Keys are boxed Integer ids. A lookup that finds nothing stores null, and since get then
        // returns null again, that id is searched again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            // Before the view exists or after it is destroyed there is no root, so callers get
            // null and nothing is cached.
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

    public static final class Launcher {
        /**
         * Stores the body in a new argument Bundle and adds a BindPhoneSetPswFragment under a
         * fixed tag; getBody later reads the body back from these arguments.
         */
        public final void launch(Fragment fragment, BindPhoneReqBody body) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Intrinsics.checkParameterIsNotNull(body, "body");
            Bundle args = new Bundle();
            TideBundleKt.setBindPhoneReqBody(args, body);
            FragmentNavigationKt.addFragmentOfClass(fragment, BindPhoneSetPswFragment.class, "tide.account.BindPhoneSetPswFragment", args, null);
        }

        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
