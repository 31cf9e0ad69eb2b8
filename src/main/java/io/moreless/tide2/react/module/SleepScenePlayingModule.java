/*
 * Exposes sleep scene playback to React Native JS as promise-based methods backed by the stored
 * sleep preferences and by the SleepTimerService of the current SleepActivity. ml_playScene and
 * ml_stopPlayingScene write preferences before looking for the service, and reject when the
 * current activity is not a SleepActivity or has no service. ml_sleepInfo turns the service record
 * and config into a map with dates in seconds. Between initialize and onCatalystInstanceDestroy
 * the module is subscribed on the default EventBus, and config, sound type and scene change events
 * are forwarded to JS as emitted events. SleepSceneHelper holds the shared formatting of stop and
 * wake-up modes and the event names.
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

import io.moreless.tide.session.SleepConfig;
import io.moreless.tide.session.SleepTimerRecord;
import io.moreless.tide2.activity.ResumeActionQueue;
import io.moreless.tide2.activity.SleepActivity;
import io.moreless.tide2.event.SleepConfigChangeEvent;
import io.moreless.tide2.event.SleepSceneChangeEvent;
import io.moreless.tide2.event.SleepSoundTypeChangeEvent;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.playback.SleepPreferencesKt;
import io.moreless.tide2.react.bridge.PromiseKt;
import io.moreless.tide2.react.bridge.ReactBridgeKt;
import io.moreless.tide2.react.bridge.ReactEventEmitterKt;
import io.moreless.tide2.service.SleepTimerService;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wellatra.kpreferences.KPreferences;

public final class SleepScenePlayingModule extends ReactContextBaseJavaModule {
    /**
     * Shared stateless helper for mode strings and event emission; its private members are
     * reachable here because it is nested in this class.
     */
    public static final SleepSceneHelper Companion = new SleepSceneHelper();

    public SleepScenePlayingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // This registration pairs with the unregister in onCatalystInstanceDestroy, so the
        // @Subscribe handlers only run while the React instance is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        EventBus.getDefault().unregister(this);
        super.onCatalystInstanceDestroy();
    }

    @Override
    public String getName() {
        // React Native exposes the module to JS under this name, so changing it changes the JS
        // lookup key.
        return "MLRCTSleepScenePlayingModule";
    }

    @ReactMethod
    public final void ml_playScene(ReadableMap arguments, Promise promise) {
        String sceneId = arguments.getString("sceneid");
        SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(getReactApplicationContext());

        // The preferences are written before any activity or service check, so the chosen scene
        // and the enabled flag stay stored even when the promise is rejected.
        KPreferences.set(prefs, AppPreferences.SleepPreferences.INSTANCE.getSoundEnabled(), true);
        KPreferences.set(prefs, AppPreferences.SleepPreferences.INSTANCE.getSoundSceneId(), sceneId);
        Activity currentActivity = getCurrentActivity();
        SleepActivity activity = currentActivity instanceof SleepActivity ? (SleepActivity) currentActivity : null;
        // Rejects as not implemented when the current activity is not the sleep screen, and as not
        // available when that activity has no service yet.
        if (activity == null) {
            PromiseKt.rejectNotImplemented$default(promise, null, 1, null);
            return;
        }
        SleepTimerService service = (SleepTimerService) activity.getService();
        if (service == null) {
            PromiseKt.rejectNotAvailable$default(promise, null, 1, null);
            return;
        }
        service.startSleep();
        // Resolves with the scene id taken from the arguments, not one read back from the service.
        PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{
                TuplesKt.to("sceneid", sceneId)
        }));
    }

    @ReactMethod
    public final void ml_stopPlayingScene(ReadableMap arguments, Promise promise) {
        SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(getReactApplicationContext());

        // Only the enabled flag is cleared; the stored scene id stays, so playingStatus can still
        // report it alongside status stop.
        KPreferences.set(prefs, AppPreferences.SleepPreferences.INSTANCE.getSoundEnabled(), false);

        Activity currentActivity = getCurrentActivity();
        SleepActivity activity = currentActivity instanceof SleepActivity ? (SleepActivity) currentActivity : null;
        if (activity == null) {
            PromiseKt.rejectNotImplemented$default(promise, null, 1, null);
            return;
        }
        SleepTimerService service = (SleepTimerService) activity.getService();
        if (service == null) {
            PromiseKt.rejectNotAvailable$default(promise, null, 1, null);
            return;
        }
        // No service method is called here; the promise resolves with the scene id the service
        // config currently holds.
        PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{
                TuplesKt.to("sceneid", service.getConfig().getSoundSceneId())
        }));
    }

    @ReactMethod
    public final void ml_scenePlayingStatus(ReadableMap arguments, Promise promise) {
        // This never rejects, because playingStatus falls back to stored preferences when no sleep
        // service is reachable.
        PromiseKt.resolve(promise, playingStatus());
    }

    @ReactMethod
    public final void ml_sleepInfo(ReadableMap arguments, Promise promise) {
        Activity currentActivity = getCurrentActivity();
        SleepActivity activity = currentActivity instanceof SleepActivity ? (SleepActivity) currentActivity : null;
        if (activity == null) {
            PromiseKt.rejectNotImplemented$default(promise, null, 1, null);
            return;
        }
        SleepTimerService service = (SleepTimerService) activity.getService();
        if (service == null) {
            PromiseKt.rejectNotAvailable$default(promise, null, 1, null);
            return;
        }
        SleepTimerRecord record = service.getRecord2();
        // A service with no record reports only sleepMode unknown and leaves out every date field.
        if (record == null) {
            PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{
                    TuplesKt.to("sleepMode", "unknown")
            }));
            return;
        }
        SleepConfig config = service.getConfig();
        SleepTimerService.SoundPlayInfo soundPlayInfo = service.getSoundPlayInfo();
        // With no sound play info the stop time is 0, which JS receives as 0 seconds; otherwise it
        // is the playback start plus the snooze length from the config.
        long soundStopTime = soundPlayInfo != null ? soundPlayInfo.getStartTime() + SleepPreferencesKt.getSnoozeMillis(config) : 0L;
        // For example, an alarm at 1,700,000,000,000 ms with a 600,000 ms reminder gives
        // 1,699,999,400,000 ms, which is sent as aheadWakeUpDate 1,699,999,400.
        long aheadRemind = record.getAlarmTime() - SleepPreferencesKt.getReminderMillis(config);
        // Dates are reported to JS in seconds
        PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{
                TuplesKt.to("sleepMode", record.getType()),
                TuplesKt.to("sleepSoundStopMode", Companion.getSleepSoundStopMode(config)),
                TuplesKt.to("wakeUpMode", Companion.getWakeUpMode(config)),
                TuplesKt.to("sleepSoundStopDate", TimeUnit.MILLISECONDS.toSeconds(soundStopTime)),
                TuplesKt.to("aheadWakeUpDate", TimeUnit.MILLISECONDS.toSeconds(aheadRemind)),
                TuplesKt.to("alarmDate", TimeUnit.MILLISECONDS.toSeconds(record.getAlarmTime()))
        }));
    }

    @ReactMethod
    public final void ml_setSleepSoundStopMode(ReadableMap arguments, Promise promise) {
        String mode = arguments.getString("mode");
        SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(getReactApplicationContext());
        // Intelligent is stored as 0 minutes and infinite as -1; the helper maps the config
        // duration values 0 and -1 back to these same mode names.
        if (mode != null) {
            switch (mode) {
                case "intelligent":
                    KPreferences.set(prefs, AppPreferences.SleepPreferences.INSTANCE.getSoundDurationMins(), 0);
                    PromiseKt.resolveEmpty(promise);
                    return;
                case "infinite":
                    KPreferences.set(prefs, AppPreferences.SleepPreferences.INSTANCE.getSoundDurationMins(), -1);
                    PromiseKt.resolveEmpty(promise);
                    return;
            }
        }
        // Any other mode is expected as "fixed_<minutes>"
        Integer mills = StringsKt.toIntOrNull(StringsKt.replace(mode, "fixed_", "", false));
        if (mills == null) {
            PromiseKt.reject(promise, "invalid_argument", "Unrecognized mode " + mode, "", new Pair[0]);
            return;
        }
        KPreferences.set(prefs, AppPreferences.SleepPreferences.INSTANCE.getSoundDurationMins(), mills);
        PromiseKt.resolveEmpty(promise);
    }

    @ReactMethod
    public final void ml_setupSleepSoundStopMode(ReadableMap arguments, Promise promise) {
        Activity currentActivity = getCurrentActivity();
        SleepActivity activity = currentActivity instanceof SleepActivity ? (SleepActivity) currentActivity : null;
        if (activity == null) {
            PromiseKt.rejectNotImplemented$default(promise, null, 1, null);
            return;
        }
        // The dialog is handed to ResumeActionQueue rather than shown directly. The promise
        // resolves at once, not when the dialog appears or a duration is chosen.
        ResumeActionQueue.ResumeExecutorDefaults.executeAfterFragmentResumedWithDefaults(activity, false, new SetupSleepSoundLambda(activity), 1, null);
        PromiseKt.resolveEmpty(promise);
    }

    @Subscribe
    public final void onSleepConfigChangeEvent(SleepConfigChangeEvent event) {
        // New and old config are compared so JS only hears about the fields that changed; one
        // event can trigger both emits.
        if (event.getConfig().getSoundEnabled() != event.getOldConfig().getSoundEnabled() ||
                !Intrinsics.areEqual(event.getConfig().getSoundSceneId(), event.getOldConfig().getSoundSceneId())) {
            emitPlayingStatusChanged();
        }
        // Any change to the sound duration, including a change from one fixed value to another,
        // emits the stop mode event.
        if (event.getConfig().getSoundDuration() != event.getOldConfig().getSoundDuration()) {
            emitSleepSoundStopModeChanged();
        }
    }

    @Subscribe
    public final void onSleepStateChangeEvent(SleepSoundTypeChangeEvent event) {
        // Every sound type change re-sends the full playing status without inspecting the event.
        emitPlayingStatusChanged();
    }

    @Subscribe
    public final void onSleepSceneChangeEvent(SleepSceneChangeEvent event) {
        emitPlayingStatusChanged();
    }

    private void emitPlayingStatusChanged() {
        RCTNativeAppEventEmitter emitter = getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class);
        Companion.sendPlayingStatus(emitter, playingStatus());
    }

    private void emitSleepSoundStopModeChanged() {
        RCTNativeAppEventEmitter emitter = getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class);
        // The event carries an empty map; the new mode itself is only available through
        // ml_sleepInfo.
        Companion.sendSleepSoundStopMode(emitter);
    }

    /**
     * Builds the status map shared by ml_scenePlayingStatus and the change event. A live service
     * takes precedence over stored preferences, and a null service scene id is sent as an empty
     * string.
     */
    private ReadableMap playingStatus() {
        SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(getReactApplicationContext());

        Activity currentActivity = getCurrentActivity();
        SleepActivity activity = currentActivity instanceof SleepActivity ? (SleepActivity) currentActivity : null;
        if (activity != null) {
            SleepTimerService service = (SleepTimerService) activity.getService();
            if (service != null) {
                String sceneId = service.getConfig().getSoundSceneId();
                return (ReadableMap) ReactBridgeKt.toWritableMap(new Pair[]{
                        TuplesKt.to("sceneid", sceneId == null ? "" : sceneId),
                        TuplesKt.to("status", Companion.getPlayingStatus(service))
                });
            }
        }
        // Without a running service, fall back to the stored scene
        return (ReadableMap) ReactBridgeKt.toWritableMap(new Pair[]{
                TuplesKt.to("sceneid", KPreferences.get(prefs, AppPreferences.SleepPreferences.INSTANCE.getSoundSceneId())),
                TuplesKt.to("status", "stop")
        });
    }

    public static final class SleepSceneHelper {
        private SleepSceneHelper() {
        }

        private String getSleepSoundStopMode(SleepConfig config) {
            // For example, a duration of 1,800,000 ms gives fixed_30, while -1 gives infinite and
            // 0 gives intelligent. Minutes are truncated, so 90,000 ms gives fixed_1.
            long d = config.getSoundDuration();
            return d == -1L ? "infinite"
                    : d == 0L ? "intelligent" : "fixed_" + TimeUnit.MILLISECONDS.toMinutes(config.getSoundDuration());
        }

        private String getWakeUpMode(SleepConfig config) {
            // Any wake duration of zero or less counts as intelligent; 900,000 ms gives ahead_15.
            return config.getWakeDuration() <= 0L ? "intelligent" : "ahead_" + TimeUnit.MILLISECONDS.toMinutes(config.getWakeDuration());
        }

        private String getPlayingStatus(SleepTimerService service) {
            // Only a sleep type equal to sleep counts as playing; any other type, including null,
            // reports stop.
            return Intrinsics.areEqual(service.getSleepType(), "sleep") ? "playing" : "stop";
        }

        private void sendPlayingStatus(RCTNativeAppEventEmitter emitter, ReadableMap status) {
            // Both events reach JS through the native app event emitter under these event names.
            ReactEventEmitterKt.emitEvent(emitter, "ml_scenePlayingStatusChanged", status);
        }

        private void sendSleepSoundStopMode(RCTNativeAppEventEmitter emitter) {
            ReactEventEmitterKt.emitEvent(emitter, "ml_sleepSoundStopModeChanged", ReactBridgeKt.toWritableMap(new Pair[0]));
        }
    }
}
