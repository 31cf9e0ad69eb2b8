/*
 * Exposes focus-scene playback to JavaScript as the native module MLRCTFocusScenePlayingModule,
 * acting on the FocusTimerService held by the current FocusActivity. Each bridge method first
 * looks up that activity, then its service, and answers the promise with a map of the scene id and
 * a status string. Play acts on the timer according to its state, stop stops it, and the switch
 * and white-noise calls only write preferences. Between initialize and onCatalystInstanceDestroy
 * the module also listens on the default EventBus and forwards focus state and scene changes to JS
 * as ml_scenePlayingStatusChanged events. All map building and status mapping go through the
 * shared Companion helper.
 */
package io.moreless.tide2.react.module;

import android.app.Activity;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import io.moreless.tide.core.CountdownTimer;
import io.moreless.tide2.activity.FocusActivity;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.event.FocusSceneChangeEvent;
import io.moreless.tide2.event.FocusStateChangeEvent;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.react.bridge.PromiseKt;
import io.moreless.tide2.react.bridge.ReactBridgeKt;
import io.moreless.tide2.react.bridge.ReactEventEmitterKt;
import io.moreless.tide2.service.FocusTimerService;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.wellatra.kpreferences.KPreferences;

public final class FocusScenePlayingModule extends ReactContextBaseJavaModule {

    public FocusScenePlayingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registration routes FocusStateChangeEvent and FocusSceneChangeEvent to the @Subscribe
        // methods below; it must stay paired with the unregister in onCatalystInstanceDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Unregistering before teardown stops the default bus from holding this module and
        // delivering events to a destroyed React context.
        EventBus.getDefault().unregister(this);
        super.onCatalystInstanceDestroy();
    }

    @Override
    public String getName() {
        return "MLRCTFocusScenePlayingModule";
    }

    @ReactMethod
    public final void ml_playScene(ReadableMap parameters, final Promise promise) {
        final SharedPreferences preferences = DefaultPreferences.INSTANCE
                .getInstance(getReactApplicationContext());
        Activity activity = getCurrentActivity();
        // A current activity that is not a FocusActivity is treated exactly like no activity, so
        // the call is rejected as not implemented.
        if (!(activity instanceof FocusActivity)) {
            activity = null;
        }
        FocusActivity focusActivity = (FocusActivity) activity;
        if (null == focusActivity) {
            PromiseKt.rejectNotImplemented$default(promise, null, 1, null);
            return;
        }
        FocusTimerService service = focusActivity.getService();
        // The activity may not yet hold a service; that case is rejected as not available rather
        // than not implemented.
        if (null == service) {
            PromiseKt.rejectNotAvailable$default(promise, null, 1, null);
            return;
        }
        final String sceneId = parameters.getString("sceneid");

        // JS is only notified when the requested scene differs from the stored one
        boolean sceneChanged = !Intrinsics.areEqual(sceneId, KPreferences.get(preferences,
                AppPreferences.FocusPreferences.INSTANCE.getSceneId()));
        // The comparison above must run before this write; after it, the stored value would always
        // equal sceneId and no event would fire.
        KPreferences.set(preferences, AppPreferences.FocusPreferences.INSTANCE.getSceneId(), sceneId);

        // The state is read once here to pick a single action: IDLE starts focus, RUNNING pauses
        // and PAUSED resumes.
        switch (service.getState()) {
            case IDLE:
                focusActivity.startFocus(false, false);
                break;
            case RUNNING:
                service.pauseTimer();
                break;
            case PAUSED:
                focusActivity.resumeFocus(false);
                break;
        }
        // Params are built after the switch, so they reflect the state and scene the service
        // reports once the chosen action has returned.
        PromiseKt.resolve(promise, Companion.buildSceneParams(service));
        if (sceneChanged) {
            RCTNativeAppEventEmitter emitter = getReactApplicationContext()
                    .getJSModule(RCTNativeAppEventEmitter.class);
            // The event carries the requested sceneId together with the service's state as read
            // after the switch.
            Companion.emitStatus(emitter, sceneId,
                    service.getState());
        }
    }

    @ReactMethod
    public final void ml_switchPlayingScene(ReadableMap parameters, final Promise promise) {
        String sceneId = parameters.getString("sceneid");
        Activity activity = getCurrentActivity();
        if (!(activity instanceof FocusActivity)) {
            activity = null;
        }
        FocusActivity focusActivity = (FocusActivity) activity;
        if (null == focusActivity) {
            PromiseKt.rejectNotImplemented$default(promise, null, 1, null);
            return;
        }
        FocusTimerService service = focusActivity.getService();
        if (null == service) {
            PromiseKt.rejectNotAvailable$default(promise, null, 1, null);
            return;
        }
        KPreferences.set(DefaultPreferences.INSTANCE.getInstance(getReactApplicationContext()),
                AppPreferences.FocusPreferences.INSTANCE.getSceneId(), sceneId);
        PromiseKt.resolve(promise, Companion.buildSceneParams(service));
    }

    @ReactMethod
    public final void ml_stopPlayingScene(ReadableMap parameters, final Promise promise) {
        Activity activity = getCurrentActivity();
        if (!(activity instanceof FocusActivity)) {
            activity = null;
        }
        FocusActivity focusActivity = (FocusActivity) activity;
        if (null == focusActivity) {
            PromiseKt.rejectNotImplemented$default(promise, null, 1, null);
            return;
        }
        FocusTimerService service = focusActivity.getService();
        if (null == service) {
            PromiseKt.rejectNotAvailable$default(promise, null, 1, null);
            return;
        }
        service.stopTimer();
        PromiseKt.resolve(promise, Companion.buildSceneParams(service));
    }

    @ReactMethod
    public final void ml_scenePlayingStatus(ReadableMap parameters,
                                            final Promise promise) {
        Activity activity = getCurrentActivity();
        if (!(activity instanceof FocusActivity)) {
            activity = null;
        }
        FocusActivity focusActivity = (FocusActivity) activity;
        if (null == focusActivity) {
            PromiseKt.resolve(promise, Companion.buildStoppedParams());
            return;
        }
        FocusTimerService service = focusActivity.getService();
        if (null == service) {
            PromiseKt.resolve(promise, Companion.buildStoppedParams());
            return;
        }
        PromiseKt.resolve(promise, Companion.buildSceneParams(service));
    }

    @ReactMethod
    public final void ml_setWhiteNoiseOn(ReadableMap parameters,
                                         final Promise promise) {
        boolean soundEnabled = parameters.getBoolean("on");
        Activity activity = getCurrentActivity();
        if (!(activity instanceof FocusActivity)) {
            activity = null;
        }
        FocusActivity focusActivity = (FocusActivity) activity;
        if (null == focusActivity) {
            PromiseKt.rejectNotImplemented$default(promise, null, 1, null);
            return;
        }
        FocusTimerService service = focusActivity.getService();
        if (null == service) {
            PromiseKt.rejectNotAvailable$default(promise, null, 1, null);
            return;
        }
        KPreferences.set(DefaultPreferences.INSTANCE.getInstance(getReactApplicationContext()),
                AppPreferences.FocusPreferences.INSTANCE.getSoundEnabled(), soundEnabled);
        PromiseKt.resolve(promise, Companion.buildSceneParams(service));
    }

    @org.greenrobot.eventbus.Subscribe
    public final void onFocusStateChange(FocusStateChangeEvent event) {
        Activity activity = getCurrentActivity();
        if (!(activity instanceof FocusActivity)) {
            activity = null;
        }
        FocusActivity focusActivity = (FocusActivity) activity;
        if (null == focusActivity) {
            return;
        }
        FocusTimerService service = focusActivity.getService();
        if (null == service) {
            return;
        }
        RCTNativeAppEventEmitter emitter = getReactApplicationContext()
                .getJSModule(RCTNativeAppEventEmitter.class);
        Companion.emitStatus(emitter,
                service.currentSceneId(), event.getState());
    }

    @org.greenrobot.eventbus.Subscribe
    public final void onFocusSceneChange(FocusSceneChangeEvent event) {
        Activity activity = getCurrentActivity();
        if (!(activity instanceof FocusActivity)) {
            activity = null;
        }
        FocusActivity focusActivity = (FocusActivity) activity;
        if (null == focusActivity) {
            return;
        }
        FocusTimerService service = focusActivity.getService();
        if (null == service) {
            return;
        }
        RCTNativeAppEventEmitter emitter = getReactApplicationContext()
                .getJSModule(RCTNativeAppEventEmitter.class);
        Companion.emitStatus(emitter, event.getSceneId(),
                service.getState());
    }

    /**
     * Stateless helpers for the payloads sent to JS; every map they build has exactly the two keys
     * sceneid and status.
     */
    public static final class SceneStatusHelper {

        private SceneStatusHelper() {
        }

        /**
         * Maps timer states to the status strings JS expects; any state outside these three throws
         * NoWhenBranchMatchedException.
         */
        private final String statusOf(CountdownTimer.State state) {
            String status;
            switch (state) {
                case IDLE:
                    status = "stop";
                    break;
                case RUNNING:
                    status = "playing";
                    break;
                case PAUSED:
                    status = "pause";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return status;
        }

        /**
         * Fixed payload with status stop, used by ml_scenePlayingStatus when there is no activity
         * or service to query.
         */
        private final ReadableMap buildStoppedParams() {
            return (ReadableMap) ReactBridgeKt.toWritableMap(new Pair[]{
                    TuplesKt.to("sceneid", ""),
                    TuplesKt.to("status", "stop")
            });
        }

        /**
         * Example: a PAUSED service whose currentSceneId is "rain" yields {sceneid: "rain",
         * status: "pause"}.
         */
        private final ReadableMap buildSceneParams(FocusTimerService service) {
            return (ReadableMap) ReactBridgeKt.toWritableMap(new Pair[]{
                    TuplesKt.to("sceneid", service.currentSceneId()),
                    TuplesKt.to("status", statusOf(service.getState()))
            });
        }

        /**
         * Builds the same two-key shape as buildSceneParams but from explicit arguments, so
         * callers can combine event data with service data.
         */
        private final void emitStatus(RCTNativeAppEventEmitter emitter,
                                      String sceneId, CountdownTimer.State state) {
            ReactEventEmitterKt.emitEvent(emitter, "ml_scenePlayingStatusChanged",
                    ReactBridgeKt.toWritableMap(new Pair[]{
                            TuplesKt.to("sceneid", sceneId),
                            TuplesKt.to("status", statusOf(state))
                    }));
        }
    }

    /**
     * The module reaches the helper's private methods through this one shared instance; the
     * private constructor keeps other instances from being made.
     */
    public static final SceneStatusHelper Companion = new SceneStatusHelper();
}
