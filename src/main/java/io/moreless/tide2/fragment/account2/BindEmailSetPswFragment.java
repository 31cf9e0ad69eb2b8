/*
 * Confirms an email verification request by finishing a password form, then stores the returned
 * user. Launcher puts a BindEmailReqBody into the fragment arguments and adds the fragment.
 * onSubmit validates the typed password, and submitPsw writes it into that body and sends
 * confirmEmailVerification through a service built by createServiceWithToken. The result is
 * handled on the UI thread: success stores the User, shows a toast and finishes the activity;
 * failure shows a verify-code error toast; and the submit button is re-enabled in either case. All
 * three callbacks reach the fragment only through one shared weak delegate, so a fragment that has
 * been collected is skipped.
 */
package io.moreless.tide2.fragment.account2;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.login.SetPasswordFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.auth.body.BindEmailReqBody;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;


/**
 * <pre>
 *     desc    : 邮箱绑定
 * </pre>
 */
public final class BindEmailSetPswFragment extends SetPasswordFragment {

    /**
     * Holds the single property descriptor, built in the static block, that each callback passes
     * to WeakReferenceDelegate.getValue; index 0 is the only entry.
     */
    static final KProperty[] properties;
    /**
     * Static entry point for opening this screen; the DefaultConstructorMarker overload lets it be
     * built here while the no-argument constructor stays private.
     */
    public static final BindEmailSetPswFragment.Launcher Companion = new BindEmailSetPswFragment.Launcher(null);

    /**
     * Maps view ids to views found under getView(); it is created lazily on first lookup and
     * emptied in onDestroyView.
     */
    private HashMap _$_findViewCache61;
    /**
     * Reads the body that Launcher.launch stored; throws a NullPointerException when the fragment
     * has no arguments, so the fragment must be opened with a Bundle carrying a BindEmailReqBody.
     */
    private final BindEmailReqBody getBody() {
        Bundle var10000 = this.getArguments();
        if(var10000 == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(var10000, "arguments!!");
        return TideBundleKt.getBindEmailReqBody(var10000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The parent's setup runs before the submit button is relabelled with the bind-finish
        // string.
        super.onActivityCreated(savedInstanceState);
        ((TideButton)this.findCachedView(R.id.submitBtn)).setText((CharSequence)this.getString(R.string.action_bind_finish));
    }

    @Override
    public void onSubmit() {
        TextInputEditText var10000 = (TextInputEditText)this.findCachedView(R.id.pswEdt);
        Intrinsics.checkExpressionValueIsNotNull(var10000, "pswEdt");
        // String.valueOf turns a null Editable into the text "null", so validatePassword always
        // receives a non-null string.
        String psw = String.valueOf(var10000.getText());
        // Only a password accepted by the inherited validatePassword reaches the network;
        // otherwise the tap does nothing here.
        if(this.validatePassword(psw)) {
            this.submitPsw(psw);
        }

    }

    private final void submitPsw(String psw) {
        // one weak reference to this fragment is shared by all callbacks
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        // The same descriptor goes to every callback so each one reads the delegate the same way.
        KProperty property = properties[0];
        TideButton var10 = (TideButton)this.findCachedView(R.id.submitBtn);
        Intrinsics.checkExpressionValueIsNotNull(var10, "submitBtn");
        // Disabling first means repeated taps cannot start a second request while one is pending;
        // SubmitEnabler turns the button back on.
        var10.setEnabled(false);
        // The password is set on the argument body before the request is built from it.
        this.getBody().setPassword(psw);
        ApiClient.ApiClientFactory var10000 = ApiClient.Companion;
        Context var3 = this.getContext();
        if(var3 == null) {
            Intrinsics.throwNpe();
        }

        // getContext() is null once the fragment is detached, so submitting then throws instead of
        // building the client.
        Intrinsics.checkExpressionValueIsNotNull(var3, "context!!");
        UserApi userApi = ((ApiClient)var10000.getInstance(var3)).createServiceWithToken(UserApi.class);
        // Chain order: the call becomes a promise, successUi handles the User, failUi handles any
        // Exception, and alwaysUi runs after whichever of those fires.
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toPromise(userApi.confirmEmailVerification(this.getBody())),
                (Function1)(new BindEmailSetPswFragment.BindEmailSuccessHandler(weakFragment, property))),
                (Function1)(new BindEmailSetPswFragment.VerifyCodeErrorHandler(weakFragment, property))),
                (Function0)(new BindEmailSetPswFragment.SubmitEnabler(weakFragment, property)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views so a later view hierarchy never gets views from the destroyed one.
        this.clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        if(this._$_findViewCache61 == null) {
            this._$_findViewCache61 = new HashMap();
        }

        View var4;
        if((var4 = (View)this._$_findViewCache61.get(Integer.valueOf(id))) == null) {
            View var3 = this.getView();
            if(var3 == null) {
                return null;
            }

            var4 = var3.findViewById(id);
            this._$_findViewCache61.put(Integer.valueOf(id), var4);
        }

        return var4;
    }

    @Override
    public void clearViewCache() {
        if(this._$_findViewCache61 != null) {
            this._$_findViewCache61.clear();
        }

    }

    static {
        // Builds the descriptor for the local weakFragment that getValue expects.
        KProperty[] var0 = new KProperty[]{(KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(BindEmailSetPswFragment.class), "weakFragment", "<v#0>"))};
        properties = var0;
    }

    public static final class Launcher {
        public final void launch(Fragment fragment, BindEmailReqBody body) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Intrinsics.checkParameterIsNotNull(body, "body");
            Bundle bundle = new Bundle();
            TideBundleKt.setBindEmailReqBody(bundle, body);
            // The tag string identifies this fragment when it is added alongside the calling
            // fragment.
            FragmentNavigationKt.addFragmentOfClass(fragment, BindEmailSetPswFragment.class, "tide.account.BindEmailSetPswFragment", bundle, null);
        }

        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * Failure callback: shows the verify-code error toast for every exception, whatever its cause.
     */
    static final class VerifyCodeErrorHandler extends Lambda implements Function1 {
        final WeakReferenceDelegate $weakFragment$inlined;
        final KProperty $property$inlined;

        @Override
        public Object invoke(Object p1) {
            this.onError((Exception)p1);
            return Unit.INSTANCE;
        }

        public final void onError(Exception e) {
            Intrinsics.checkParameterIsNotNull(e, "it");
            // Returns null once the fragment has been collected, in which case nothing is shown.
            BindEmailSetPswFragment var2 = (BindEmailSetPswFragment)this.$weakFragment$inlined.getValue((Object)null, this.$property$inlined);
            if(var2 != null) {
                FragmentActivity var3;
                if((var3 = var2.getActivity()) != null) {
                    FragmentActivity $receiver = var3;
                    Context var4 = (Context)$receiver;
                    int var5 = R.string.toast_verify_code_error;
                    Intrinsics.checkExpressionValueIsNotNull($receiver, "activity");
                    ContextUtilsKt.showToast(var4, var5);
                }
            }

        }

        VerifyCodeErrorHandler(WeakReferenceDelegate var1, KProperty var2) {
            super(1);
            this.$weakFragment$inlined = var1;
            this.$property$inlined = var2;
        }
    }

    /**
     * Always callback: re-enables submit after success or failure, if the fragment and its view
     * still exist.
     */
    static final class SubmitEnabler extends Lambda implements Function0 {
        final WeakReferenceDelegate $weakFragment$inlined;
        final KProperty $property$inlined;

        @Override
        public Object invoke() {
            this.enableSubmit();
            return Unit.INSTANCE;
        }

        public final void enableSubmit() {
            BindEmailSetPswFragment var1 = (BindEmailSetPswFragment)this.$weakFragment$inlined.getValue((Object)null, this.$property$inlined);
            if(var1 != null) {
                // findCachedView returns null after the view is destroyed, hence the second check.
                TideButton var2 = (TideButton)var1.findCachedView(R.id.submitBtn);
                if(var2 != null) {
                    var2.setEnabled(true);
                }
            }

        }

        SubmitEnabler(WeakReferenceDelegate var1, KProperty var2) {
            super(0);
            this.$weakFragment$inlined = var1;
            this.$property$inlined = var2;
        }
    }

    /**
     * Success callback: persists the returned User through SessionManager, confirms with a toast
     * and closes the hosting activity.
     */
    static final class BindEmailSuccessHandler extends Lambda implements Function1 {
        final WeakReferenceDelegate $weakFragment$inlined;
        final KProperty $property$inlined;

        @Override
        public Object invoke(Object p1) {
            this.onEmailBound((User)p1);
            return Unit.INSTANCE;
        }

        public final void onEmailBound(User it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            if(((BindEmailSetPswFragment)this.$weakFragment$inlined.getValue((Object)null, this.$property$inlined)) != null) {
                FragmentActivity var3;
                if((var3 = ((BindEmailSetPswFragment)this.$weakFragment$inlined.getValue((Object)null, this.$property$inlined)).getActivity()) != null) {
                    FragmentActivity $receiver = var3;
                    SessionManager.Companion var4 = SessionManager.Companion;
                    Context var5 = (Context)$receiver;
                    Intrinsics.checkExpressionValueIsNotNull($receiver, "activity");
                    // The user is stored before finish(), so the session already holds it when the
                    // activity closes.
                    var4.getInstance(var5).storeUser(it);
                    ContextUtilsKt.showToast((Context)$receiver, R.string.toast_bind_email_success);
                    $receiver.finish();
                }
            }

        }

        BindEmailSuccessHandler(WeakReferenceDelegate var1, KProperty var2) {
            super(1);
            this.$weakFragment$inlined = var1;
            this.$property$inlined = var2;
        }
    }
}
