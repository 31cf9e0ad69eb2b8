/*
 * React Native module, exposed to JavaScript as MLRCTAccountModule, that reads and refreshes the
 * session user, opens the login screen and reports login and session changes as events. initialize
 * must run first: it obtains the event emitter and registers the module on the default EventBus.
 * LoginCompleteEvent and SessionChangedEvent posts then become ml_tideLoginComplete and
 * ml_sessionStatusChanged events, and onCatalystInstanceDestroy unregisters the module. Users
 * cross the bridge as Moshi JSON strings. ml_updateUserInfo hands its promise to the Success and
 * Failure callbacks of an asynchronous fetch.
 */
package io.moreless.tide2.react.module;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.LoginActivity;
import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.event.LoginCompleteEvent;
import io.moreless.tide2.event.SessionChangedEvent;
import io.moreless.tide2.react.bridge.PromiseKt;
import io.moreless.tide2.react.bridge.ReactBridgeKt;
import io.moreless.tide2.react.bridge.ReactEventEmitterKt;
import io.moreless.tide2.react.bridge.ReadableMapKt;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AccountModule extends ReactContextBaseJavaModule {
    /**
     * Set in initialize; the emit helpers throw an uninitialized-property exception if an event
     * arrives before that.
     */
    private RCTNativeAppEventEmitter emitter;

    @Override
    public void initialize() {
        super.initialize();
        JavaScriptModule module = getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class);
        Intrinsics.checkExpressionValueIsNotNull(module, "reactApplicationContext.…EventEmitter::class.java)");
        this.emitter = (RCTNativeAppEventEmitter) module;
        // Registration happens after emitter is assigned, so no subscriber can run while it is
        // unset.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Unregistering stops the default EventBus from keeping and calling this module once its
        // React instance is torn down.
        EventBus.getDefault().unregister(this);
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public final void ml_userInfo(ReadableMap arguments, Promise promise) {
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        Intrinsics.checkParameterIsNotNull(promise, "promise");
        User user = SessionManager.Companion.getInstance(getReactApplicationContext()).getUser();
        // With no signed-in user the promise resolves {succ: null}; otherwise succ holds the user
        // serialized to a JSON string.
        if (user == null) {
            PromiseKt.resolve(promise, null);
            return;
        }
        PromiseKt.resolve(promise, MoshiProvider.INSTANCE.getMoshi().adapter(User.class).toJson(user));
    }

    @ReactMethod
    public final void ml_updateUserInfo(ReadableMap arguments, Promise promise) {
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        Intrinsics.checkParameterIsNotNull(promise, "promise");
        SessionManager sessionManager = (SessionManager) SessionManager.Companion.getInstance(getReactApplicationContext());
        // The promise is settled later by the fetch's success or failure callback, not in this
        // method.
        sessionManager.fetchUser().success((Function1) new Success(promise)).fail((Function1) new Failure(promise));
    }

    @ReactMethod
    public final void ml_login(ReadableMap arguments, Promise promise) {
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        Intrinsics.checkParameterIsNotNull(promise, "promise");
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            // Without a current activity the login screen cannot be started, so the promise
            // carries an internal_error.
            PromiseKt.rejectWithThrowable(promise, "internal_error", new IllegalStateException());
            return;
        }
        LoginActivity.Companion.start((Context) currentActivity, ReadableMapKt.getStringOrNull(arguments, "request_tag"));
        Boolean launched = Boolean.valueOf(true);
        // Resolves true as soon as the screen is launched. The login result arrives separately as
        // an ml_tideLoginComplete event.
        PromiseKt.resolve(promise, launched);
    }

    @ReactMethod
    public final void ml_guestEnable(ReadableMap arguments, Promise promise) {
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        Intrinsics.checkParameterIsNotNull(promise, "promise");
        // Always answers {succ: {enable: false}}, whatever the arguments.
        PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("enable", Boolean.valueOf(false))}));
    }

    @Subscribe
    public final void onLoginCompleteEvent(LoginCompleteEvent evt) {
        Intrinsics.checkParameterIsNotNull(evt, "event");
        emitLoginComplete(evt);
    }

    /**
     * Shares its name with the LoginCompleteEvent handler. EventBus routes by parameter type, so
     * this overload receives SessionChangedEvent.
     */
    @Subscribe
    public final void onLoginCompleteEvent(SessionChangedEvent evt) {
        Intrinsics.checkParameterIsNotNull(evt, "event");
        emitSessionStatusChanged(evt.getUser());
    }

    private final void emitSessionStatusChanged(User user) {
        RCTNativeAppEventEmitter emitter = this.emitter;
        if (emitter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emitter");
        }
        // logined is true exactly when user is non-null, and the user field is the Moshi JSON of
        // that same, possibly null, user.
        ReactEventEmitterKt.emitEvent(emitter, "ml_sessionStatusChanged", ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("logined", Boolean.valueOf(user != null)), TuplesKt.to("user", MoshiProvider.INSTANCE.getMoshi().adapter(User.class).toJson(user))}));
    }

    private final void emitLoginComplete(LoginCompleteEvent evt) {
        if (evt.isSuccess()) {
            RCTNativeAppEventEmitter emitter = this.emitter;
            if (emitter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emitter");
            }
            ReactEventEmitterKt.emitEvent(emitter, "ml_tideLoginComplete", ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("request_tag", evt.getRequestTag())}));
            return;
        }
        RCTNativeAppEventEmitter emitter = this.emitter;
        if (emitter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emitter");
        }
        // On failure, an error event goes out under the same name with code login_failed, a
        // localized message and no detail. Unlike the success event, it carries no request_tag.
        ReactEventEmitterKt.emitError(emitter, "ml_tideLoginComplete", "login_failed", getReactApplicationContext().getString(R.string.toast_login_failed), null);
    }

    @Override
    public String getName() {
        return "MLRCTAccountModule";
    }

    public AccountModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Intrinsics.checkParameterIsNotNull(reactContext, "reactContext");
    }
}
