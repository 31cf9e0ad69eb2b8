/*
 * Shows the email entered earlier in registration for a final check, then signs the user up by
 * email and logs them in. Companion.open stores a RegisterEmailReqBody in the fragment arguments.
 * onActivityCreated prefills the field from that body and wires the OK button to validateEmail and
 * then register. register sends the body through UserApi and chains a Kovenant promise:
 * ResultToPairMapper turns the response into a user and cookie, RegisterSuccessCallback logs in
 * and closes the activity, and RegisterFailureCallback shows a toast. Both callbacks reach the
 * fragment only through one shared weak delegate, and findCachedView caches child views until
 * onDestroyView clears them.
 */
package io.moreless.tide2.fragment.register;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.auth.body.RegisterEmailReqBody;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.CookieHeaders;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.StringUriKt;
import io.moreless.tide2.util.TextInputLayoutKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.network.ResponseUtilsKt;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.view.TideButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.Pair;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

public final class ConfirmEmailFragment extends TideFragment {
    public static final Companion Companion = new Companion(null);

    /**
     * Reads the body from the arguments on every call. A fragment added without arguments throws
     * NullPointerException here, which happens as soon as onActivityCreated prefills the field.
     */
    private final RegisterEmailReqBody getRequestBody() {
        Bundle arguments = getArguments();

        if (arguments == null) {
            throw new NullPointerException();
        }

        return TideBundleKt.getRegisterEmailReqBody(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_confirm_email, viewGroup, false);
    }

    /**
     * Runs after onCreateView, so getView() is already set and findCachedView can find the
     * toolbar, the field and the button.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        ToolbarKt.setBackIcon(toolbar, getContext());
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The back arrow acts like the system back key; a detached fragment has no
                // activity, so the tap is then ignored.
                FragmentActivity activity = getActivity();

                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        ((TextInputEditText) findCachedView(R.id.emailEdt)).setText((CharSequence) getRequestBody().getEmail());

        ((TideButton) findCachedView(R.id.okBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The field is read at tap time, so any edit to the prefilled address is what gets
                // checked and sent.
                TextInputEditText emailEdt = (TextInputEditText) findCachedView(R.id.emailEdt);

                String email = String.valueOf(emailEdt.getText());

                // An invalid address stops the flow here; validateEmail has already shown the
                // reason under the field.
                if (!validateEmail(email)) {

                    return;
                }

                // The checked address is written onto the request body before register() is
                // called.
                getRequestBody().setEmail(email);

                register();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is reported: "" gets error_email_null, and
     * non-empty text that fails containsAtSign, such as "abc", gets error_email_error. Anything
     * else returns true with no message.
     */
    private final boolean validateEmail(String email) {
        if (((CharSequence) email).length() == 0 ? true : false) {
            TextInputLayout emailLayout = (TextInputLayout) findCachedView(R.id.emailLayout);

            TextInputLayoutKt.showError(emailLayout, R.string.error_email_null);

            return false;
        }

        if (!StringUriKt.containsAtSign(email)) {
            TextInputLayout emailLayout = (TextInputLayout) findCachedView(R.id.emailLayout);

            TextInputLayoutKt.showError(emailLayout, R.string.error_email_error);

            return false;
        }

        return true;
    }

    /**
     * Requires an attached fragment; a null context throws before any request is made.
     */
    private final void register() {
        ApiClient.ApiClientFactory apiClientFactory = ApiClient.Companion;
        Context context = getContext();

        if (context == null) {
            throw new NullPointerException();
        }

        ApiClient apiClient = apiClientFactory.getInstance(context);

        final UserApi userApi = apiClient.createService(UserApi.class);

        // One weak reference to this fragment is shared by both callbacks
        WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
        // delegates[0] is the property reference that each callback passes to getValue when it
        // reads the weak delegate.
        KProperty property = delegates[0];

        final RegisterEmailReqBody requestBody = getRequestBody();

        // then maps the Retrofit response, and successUi runs the login on the UI thread. failUi
        // runs for a failed call and also for any exception thrown inside the mapper, so a missing
        // cookie also ends in the failure toast.
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(nl.komponents.kovenant.KovenantApi.then(CallPromises.toResponsePromise(userApi.emailSignup(requestBody)),
                (kotlin.jvm.functions.Function1) ResultToPairMapper.INSTANCE),
                (kotlin.jvm.functions.Function1) new RegisterSuccessCallback(weakFragment, property)),
                (kotlin.jvm.functions.Function1) new RegisterFailureCallback(weakFragment, property));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views releases the destroyed view tree; later lookups search the new
        // view again, or return null when there is none.
        clearViewCache();
    }

    // Maps the response to the registered user and its session cookie.
    static final class ResultToPairMapper extends Lambda implements kotlin.jvm.functions.Function1 {
        public static final ResultToPairMapper INSTANCE = new ResultToPairMapper();

        /**
         * Pairs the parsed user with the session cookie; when getSetCookie yields null, the
         * NullPointerException fails the promise instead of logging in.
         */
        public final Pair<User, String> toPair(Response<User> it) {
            User user = ResponseUtilsKt.bodyOrThrow(it);

            String setCookie = CookieHeaders.getSetCookie(it);

            if (setCookie == null) {
                throw new NullPointerException();
            }

            return new Pair<>(user, setCookie);
        }

        ResultToPairMapper() {
            super(1);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object obj) {
            return toPair((Response<User>) obj);
        }
    }

    static final class RegisterFailureCallback extends Lambda implements kotlin.jvm.functions.Function1 {
        final WeakReferenceDelegate weakRef;
        final KProperty property;

        RegisterFailureCallback(WeakReferenceDelegate weakReferenceDelegate, KProperty delegates) {
            super(1);

            weakRef = weakReferenceDelegate;
            property = delegates;
        }

        @Override
        public Object invoke(Object obj) {
            showError((Exception) obj);
            return Unit.INSTANCE;
        }

        public final void showError(Exception it) {
            // The exception is not inspected. When the weak delegate yields null or the fragment
            // has no context, the failure is dropped without a message.
            ConfirmEmailFragment fragment = (ConfirmEmailFragment) weakRef.getValue(null, property);

            if (fragment != null) {
                Context context = fragment.getContext();

                if (context != null) {
                    ContextUtilsKt.showToast(context, R.string.toast_register_failed);
                }
            }
        }
    }

    static final class RegisterSuccessCallback extends Lambda implements kotlin.jvm.functions.Function1 {
        final WeakReferenceDelegate weakRef;
        final KProperty property;

        RegisterSuccessCallback(WeakReferenceDelegate weakReferenceDelegate, KProperty delegates) {
            super(1);

            weakRef = weakReferenceDelegate;
            property = delegates;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object obj) {
            onSuccess((Pair<User, String>) obj);
            return Unit.INSTANCE;
        }

        public final void onSuccess(Pair<User, String> pair) {
            User user = pair.getFirst();
            String cookie = pair.getSecond();

            // Needs both the fragment and its activity; if either is gone, the user and cookie are
            // discarded and no login happens.
            ConfirmEmailFragment fragment = (ConfirmEmailFragment) weakRef.getValue(null, property);

            if (fragment != null) {
                FragmentActivity activity = fragment.getActivity();

                if (activity != null) {
                    // The session is stored before the toast and finish(), so the registration
                    // screen closes only after login.
                    SessionManager.login$default(SessionManager.Companion.getInstance(activity), user, cookie, null, 4, null);

                    ContextUtilsKt.showToast(activity, R.string.toast_register_success);
                    activity.finish();
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Packs the body into a new Bundle that getRequestBody later reads, then adds this
         * fragment from the given fragment under a fixed tag.
         */
        public final void open(Fragment fragment, RegisterEmailReqBody requestBody) {
            Bundle arguments = new Bundle();
            TideBundleKt.setRegisterEmailReqBody(arguments, requestBody);

            FragmentNavigationKt.addFragmentOfClass(fragment, ConfirmEmailFragment.class, "tide.register.ConfirmEmailFragment", arguments, null);
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Created lazily by findCachedView; keys are view ids and values are the views found for them.
     */
    private HashMap viewCache;

    /**
     * Holds a single reference to a property named weakFragment, which register() uses as the
     * property argument for weak-delegate reads.
     */
    static final KProperty[] delegates = {(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(ConfirmEmailFragment.class), "weakFragment", "<v#0>"))};

    @Override
    @SuppressWarnings("unchecked")
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A cached null counts as a miss, so an id that was not found is looked up again on the
        // next call.
        View view = (View) viewCache.get(id);

        if (view == null) {
            View view2 = getView();

            // Before onCreateView or after the view is destroyed there is no root view, so null is
            // returned and nothing is cached.
            if (view2 == null) {
                return null;
            }
            View findViewById = view2.findViewById(id);

            viewCache.put(id, findViewById);
            view = findViewById;
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
