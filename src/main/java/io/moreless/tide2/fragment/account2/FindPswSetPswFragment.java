/*
 * Sets a new password for a reset-by-email request and signs the user in with the result. Launcher
 * puts a ResetPswByEmailReqBody into the arguments. onSubmit validates the typed password, and
 * submitPsw writes it into the body and sends emailResetPassword through a service from
 * createService. PswSetMapper turns the raw response into a pair of the User and the Set-Cookie
 * session value. On success, PswSetSuccessHandler logs in with that pair, shows a toast, posts a
 * ScenePauseEvent and finishes the activity. PswSetErrorHandler shows a failure toast, and
 * SubmitEnabler re-enables the button afterwards. All callbacks reach the fragment only through
 * one shared weak delegate.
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
import io.moreless.tide2.event.ScenePauseEvent;
import io.moreless.tide2.auth.body.ResetPswByEmailReqBody;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.CookieHeaders;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.network.ResponseUtilsKt;
import io.moreless.tide2.view.TideButton;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.KovenantApi;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc    : 设置新密码
 * </pre>
 */
public final class FindPswSetPswFragment extends SetPasswordFragment {

    /**
     * Holds the single property descriptor, built in the static block, that each callback passes
     * to WeakReferenceDelegate.getValue.
     */
    static final KProperty[] properties;
    /**
     * Static entry point for opening this screen; the marker constructor lets it be created here
     * while the plain constructor stays private.
     */
    public static final FindPswSetPswFragment.Launcher Companion = new FindPswSetPswFragment.Launcher(null);

    /**
     * Maps view ids to views found under getView(); it is created on first lookup and emptied in
     * onDestroyView.
     */
    private HashMap _$_findViewCache60;
    /**
     * Reads the body stored by Launcher.launch; with no arguments it throws a
     * NullPointerException, so the fragment must be opened with a Bundle carrying a
     * ResetPswByEmailReqBody.
     */
    private final ResetPswByEmailReqBody getBody() {
        Bundle var10000 = this.getArguments();
        if(var10000 == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(var10000, "arguments!!");
        return TideBundleKt.getResetPswByEmailReqBody(var10000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The parent's setup runs before the submit button is relabelled with the plain OK string.
        super.onActivityCreated(savedInstanceState);
        ((TideButton)this.findCachedView(R.id.submitBtn)).setText((CharSequence)this.getString(R.string.action_ok));
    }

    @Override
    public void onSubmit() {
        TextInputEditText var10000 = (TextInputEditText)this.findCachedView(R.id.pswEdt);
        Intrinsics.checkExpressionValueIsNotNull(var10000, "pswEdt");
        // String.valueOf gives "null" for a null Editable, so validatePassword never receives
        // null.
        String psw = String.valueOf(var10000.getText());
        // Only a password passing the inherited validatePassword is submitted; otherwise the tap
        // has no effect here.
        if(this.validatePassword(psw)) {
            this.submitPsw(psw);
        }

    }

    private final void submitPsw(String psw) {
        TideButton var10 = (TideButton)this.findCachedView(R.id.submitBtn);
        Intrinsics.checkExpressionValueIsNotNull(var10, "submitBtn");
        // Disabled before the request so repeated taps cannot send duplicates; the always branch
        // re-enables it.
        var10.setEnabled(false);
        ApiClient.ApiClientFactory var10000 = ApiClient.Companion;
        Context var3 = this.getContext();
        // getContext() is null when the fragment is detached, and the code throws rather than
        // continuing.
        if(var3 == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(var3, "context!!");
        // Uses createService rather than a token-bearing service, because the response's cookie
        // supplies the session.
        UserApi userApi = ((ApiClient)var10000.getInstance(var3)).createService(UserApi.class);
        // The password is placed in the argument body before that body is sent.
        this.getBody().setPassword(psw);
        // one weak reference to this fragment is shared by all callbacks
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        KProperty property = properties[0];
        // Chain order: the call yields the raw Response, then PswSetMapper converts it to a (User,
        // session) pair, successUi consumes the pair, failUi catches any Exception from the call
        // or mapper, and alwaysUi runs last.
        nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(KovenantApi.then(CallPromises.toResponsePromise(userApi.emailResetPassword(this.getBody())),
                (Function1)FindPswSetPswFragment.PswSetMapper.INSTANCE),
                (Function1)(new FindPswSetPswFragment.PswSetSuccessHandler(weakFragment, property))),
                (Function1)(new FindPswSetPswFragment.PswSetErrorHandler(weakFragment, property))),
                (Function0)(new FindPswSetPswFragment.SubmitEnabler(weakFragment, property)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache keeps views from a destroyed hierarchy out of later lookups.
        this.clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        if(this._$_findViewCache60 == null) {
            this._$_findViewCache60 = new HashMap();
        }

        View var4;
        if((var4 = (View)this._$_findViewCache60.get(Integer.valueOf(id))) == null) {
            View var3 = this.getView();
            if(var3 == null) {
                return null;
            }

            var4 = var3.findViewById(id);
            this._$_findViewCache60.put(Integer.valueOf(id), var4);
        }

        return var4;
    }

    @Override
    public void clearViewCache() {
        if(this._$_findViewCache60 != null) {
            this._$_findViewCache60.clear();
        }

    }

    static {
        // Builds the descriptor for the local weakFragment that the delegate's getValue takes.
        KProperty[] var0 = new KProperty[]{(KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(FindPswSetPswFragment.class), "weakFragment", "<v#0>"))};
        properties = var0;
    }

    public static final class Launcher {
        public final void launch(Fragment fragment, ResetPswByEmailReqBody reqBody) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Intrinsics.checkParameterIsNotNull(reqBody, "reqBody");
            Bundle bundle = new Bundle();
            TideBundleKt.setResetPswByEmailReqBody(bundle, reqBody);
            // The tag identifies this fragment when it is added from the calling fragment.
            FragmentNavigationKt.addFragmentOfClass(fragment, FindPswSetPswFragment.class, "tide.account.FindPswSetPswFragment", bundle, null);
        }

        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * Always callback: turns submit back on after either outcome, provided the fragment and its
     * view still exist.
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
            FindPswSetPswFragment var1 = (FindPswSetPswFragment)this.$weakFragment$inlined.getValue((Object)null, this.$property$inlined);
            if(var1 != null) {
                // After onDestroyView the lookup yields null, so the button is left alone.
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
     * Failure callback: any exception, including one thrown by PswSetMapper, ends in the same
     * new-password-failed toast.
     */
    static final class PswSetErrorHandler extends Lambda implements Function1 {
        final WeakReferenceDelegate $weakFragment$inlined;
        final KProperty $property$inlined;

        @Override
        public Object invoke(Object p1) {
            this.onError((Exception)p1);
            return Unit.INSTANCE;
        }

        public final void onError(Exception it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // Yields null once the fragment has been collected, and then no toast appears.
            FindPswSetPswFragment var2 = (FindPswSetPswFragment)this.$weakFragment$inlined.getValue((Object)null, this.$property$inlined);
            if(var2 != null) {
                FragmentActivity var3;
                if((var3 = var2.getActivity()) != null) {
                    FragmentActivity var6 = var3;
                    Context var4 = (Context)var6;
                    int var5 = R.string.toast_set_new_psw_failed;
                    ContextUtilsKt.showToast(var4, var5);
                }
            }

        }

        PswSetErrorHandler(WeakReferenceDelegate var1, KProperty var2) {
            super(1);
            this.$weakFragment$inlined = var1;
            this.$property$inlined = var2;
        }
    }

    /**
     * Success callback: signs in with the mapped user and session, tells the user, notifies
     * EventBus subscribers and closes the activity.
     */
    static final class PswSetSuccessHandler extends Lambda implements Function1 {
        final WeakReferenceDelegate $weakFragment$inlined;
        final KProperty $property$inlined;

        @Override
        public Object invoke(Object p1) {
            this.onPswSet((Pair)p1);
            return Unit.INSTANCE;
        }

        public final void onPswSet(Pair<User, String> accountPair) {
            // The pair arrives from PswSetMapper; component1 is the User and component2 is the
            // Set-Cookie value.
            Intrinsics.checkParameterIsNotNull(accountPair, "<name for destructuring parameter 0>");
            User user = accountPair.component1();
            String session = accountPair.component2();
            if(((FindPswSetPswFragment)this.$weakFragment$inlined.getValue((Object)null, this.$property$inlined)) != null) {
                FragmentActivity var3;
                if((var3 = ((FindPswSetPswFragment)this.$weakFragment$inlined.getValue((Object)null, this.$property$inlined)).getActivity()) != null) {
                    FragmentActivity activity = var3;
                    SessionManager.Companion var4 = SessionManager.Companion;
                    Context var5 = (Context)activity;
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                    // Mask 4 (binary 100) is Kotlin's default-argument bitmask: the third
                    // parameter takes its default, so only user and session are supplied.
                    SessionManager.login$default(var4.getInstance(var5), user, session, null, 4, null);
                    ContextUtilsKt.showToast((Context)activity, R.string.toast_set_new_psw_success);
                    // Posted on the default EventBus before finish(), so any registered subscriber
                    // hears it while the activity is still open.
                    EventBus.getDefault().post(new ScenePauseEvent());
                    activity.finish();
                }
            }

        }

        PswSetSuccessHandler(WeakReferenceDelegate var1, KProperty var2) {
            super(1);
            this.$weakFragment$inlined = var1;
            this.$property$inlined = var2;
        }
    }

    /**
     * Turns a raw Response into a (User, session) pair; a single shared INSTANCE is enough because
     * it holds no state.
     */
    static final class PswSetMapper extends Lambda<Pair<? extends User, ? extends String>> implements Function1<Response<User>, Pair<? extends User, ? extends String>> {
        public static final FindPswSetPswFragment.PswSetMapper INSTANCE = new FindPswSetPswFragment.PswSetMapper();

        @Override
        public final Pair<User, String> invoke(Response<User> $receiver) {
            Intrinsics.checkParameterIsNotNull($receiver, "it");
            // bodyOrThrow is expected to throw when there is no usable body; the thrown exception
            // then fails the promise and reaches failUi.
            User var10000 = (User)ResponseUtilsKt.bodyOrThrow($receiver);
            User user = var10000;
            // The session string is taken from the response's Set-Cookie header; when that header
            // is absent, throwNpe fails the chain instead of logging in with no session.
            String session = CookieHeaders.getSetCookie($receiver);
            if(session == null) {
                Intrinsics.throwNpe();
            }

            return new Pair<>(user, session);
        }

        PswSetMapper() {
            super(1);
        }
    }
}
