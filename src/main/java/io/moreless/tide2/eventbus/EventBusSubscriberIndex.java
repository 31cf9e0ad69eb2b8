/*
 * Gives EventBus a prebuilt map from each subscriber class to its handler methods, so registering
 * a listed class needs no method scanning. The static initializer fills the map once when the
 * class loads, and getSubscriberInfo only reads it afterwards. Each entry pairs a handler method
 * name with the single event type it accepts. EventBus resolves that name and parameter type
 * against the class, so the class must declare a method matching both exactly. An unlisted class
 * gets null, and EventBus then finds its handlers by reflection.
 */
package io.moreless.tide2.eventbus;

import io.moreless.tide2.activity.BreathActivity;
import io.moreless.tide2.activity.FocusActivity;
import io.moreless.tide2.activity.lock.FocusLockActivity;
import io.moreless.tide2.activity.lock.SleepLockActivity;
import io.moreless.tide2.fragment.account.AccountSecurityFragment;
import io.moreless.tide2.fragment.account.VerifyCodeFragment;
import io.moreless.tide2.fragment.login.LoginFragment;
import io.moreless.tide2.fragment.account2.ProfileFragment;
import io.moreless.tide2.fragment.breath.BreathModeFragment;
import io.moreless.tide2.fragment.breath.BreathReportFragment;
import io.moreless.tide2.fragment.focus.FocusSettingsFragment;
import io.moreless.tide2.fragment.focus.FocusTimerFragment;
import io.moreless.tide2.fragment.home.HomeMenuFragment;
import io.moreless.tide2.fragment.sleep.SleepFragment;
import io.moreless.tide2.fragment.sleep.SleepReportFragment;
import io.moreless.tide2.fragment.sleep.SleepSettingsFragment2;
import io.moreless.tide2.fragment.sleep.WakeSettingsFragment;
import io.moreless.tide2.event.BreathConfigChangeEvent;
import io.moreless.tide2.event.BreathRecordInsertedEvent;
import io.moreless.tide2.event.FocusConfigChangeEvent;
import io.moreless.tide2.event.FocusDataSyncEvent;
import io.moreless.tide2.event.FocusSceneChangeEvent;
import io.moreless.tide2.event.FocusStateChangeEvent;
import io.moreless.tide2.event.LoginCompleteEvent;
import io.moreless.tide2.event.PaymentEvent;
import io.moreless.tide2.event.ProfileChangeEvent;
import io.moreless.tide2.event.SceneClearEvent;
import io.moreless.tide2.event.SceneDownloadEvent;
import io.moreless.tide2.event.SceneEmptyEvent;
import io.moreless.tide2.event.SceneFlagEvent;
import io.moreless.tide2.event.SessionChangedEvent;
import io.moreless.tide2.event.SleepConfigChangeEvent;
import io.moreless.tide2.event.SleepDataSyncEvent;
import io.moreless.tide2.event.SleepRecordInsertedEvent;
import io.moreless.tide2.event.SleepSceneChangeEvent;
import io.moreless.tide2.event.SleepSoundTypeChangeEvent;
import io.moreless.tide2.preference.scene.ListScenePreference;
import io.moreless.tide2.react.module.AccountModule;
import io.moreless.tide2.react.module.FocusScenePlayingModule;
import io.moreless.tide2.react.module.PurchaseModule;
import io.moreless.tide2.react.module.SceneManagerModule;
import io.moreless.tide2.react.module.SleepScenePlayingModule;
import io.moreless.tide2.service.BaseBubbleService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Subscriber methods of each subscriber class, looked up by class.
 */
public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Written only during class initialization, through addSubscriberInfo, and only read after
     * that.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        // Each of the 24 classes below is added once, so none replaces another. The true flag
        // tells EventBus to check superclasses as well. Each SubscriberMethodInfo built from just
        // a name and an event type gets the library defaults: posting thread mode, priority zero
        // and not sticky.
        addSubscriberInfo(new SimpleSubscriberInfo(FocusScenePlayingModule.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFocusStateChange", FocusStateChangeEvent.class),
            new SubscriberMethodInfo("onFocusSceneChange", FocusSceneChangeEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(BreathActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBreathConfigChangeEvent", BreathConfigChangeEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(SleepSettingsFragment2.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSleepConfigChanged", SleepConfigChangeEvent.class),
        }));

        // One class can subscribe to several event types, one method per type; here there are
        // three.
        addSubscriberInfo(new SimpleSubscriberInfo(HomeMenuFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFocusDataSyncEvent", FocusDataSyncEvent.class),
            new SubscriberMethodInfo("onSleepDataSyncEvent", SleepDataSyncEvent.class),
            new SubscriberMethodInfo("onSessionChangedEvent", SessionChangedEvent.class),
        }));

        // SleepFragment and SleepLockActivity below register the same two method names for the
        // same two event types.
        addSubscriberInfo(new SimpleSubscriberInfo(SleepFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSleepSceneChangeEvent", SleepSceneChangeEvent.class),
            new SubscriberMethodInfo("onSleepConfigChangeEvent", SleepConfigChangeEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(ProfileFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onProfileChange", ProfileChangeEvent.class),
        }));

        // VerifyCodeFragment and LoginFragment below use identical name and event type pairs, so
        // each must declare both methods with these exact parameter types.
        addSubscriberInfo(new SimpleSubscriberInfo(VerifyCodeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSendVerifyCodeRequest", SceneClearEvent.class),
            new SubscriberMethodInfo("onSendVerifyCodeResponse", SceneEmptyEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(AccountSecurityFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onProfileChange", ProfileChangeEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(SleepLockActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSleepSceneChangeEvent", SleepSceneChangeEvent.class),
            new SubscriberMethodInfo("onSleepConfigChangeEvent", SleepConfigChangeEvent.class),
        }));

        // The same method name appears with two different event types, so AccountModule needs two
        // overloads of onLoginCompleteEvent, one taking each type, because lookup is by name and
        // parameter type together.
        addSubscriberInfo(new SimpleSubscriberInfo(AccountModule.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoginCompleteEvent", LoginCompleteEvent.class),
            new SubscriberMethodInfo("onLoginCompleteEvent", SessionChangedEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(FocusSettingsFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFocusConfigChanged", FocusConfigChangeEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(BreathReportFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBreathRecordInserted", BreathRecordInsertedEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(WakeSettingsFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSceneDownloadEvent", SceneDownloadEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(BreathModeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBreathConfigChangeEvent", BreathConfigChangeEvent.class),
        }));

        // Subscribers are not only activities, fragments and modules; this service class is listed
        // too, and it handles SceneDownloadEvent like several other entries do.
        addSubscriberInfo(new SimpleSubscriberInfo(BaseBubbleService.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSoundDemoPlaybackStateEvent", SceneFlagEvent.class),
            new SubscriberMethodInfo("onSceneDownloadEvent", SceneDownloadEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(PurchaseModule.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPaymentEvent", PaymentEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(FocusActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFocusConfigChangeEvent", FocusConfigChangeEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(SleepReportFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSleepRecordInserted", SleepRecordInsertedEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(LoginFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSendVerifyCodeRequest", SceneClearEvent.class),
            new SubscriberMethodInfo("onSendVerifyCodeResponse", SceneEmptyEvent.class),
        }));

        // SceneDownloadEvent is handled by WakeSettingsFragment, BaseBubbleService,
        // SceneManagerModule and ListScenePreference, so one posted download event reaches each of
        // them that is registered.
        addSubscriberInfo(new SimpleSubscriberInfo(SceneManagerModule.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSceneDownloadEvent", SceneDownloadEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(FocusLockActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFocusSceneChangeEvent", FocusSceneChangeEvent.class),
            new SubscriberMethodInfo("onFocusConfigChangeEvent", FocusConfigChangeEvent.class),
        }));

        // The method named onSleepStateChangeEvent receives SleepSoundTypeChangeEvent; the name
        // given here must match the declared method, whatever event it carries.
        addSubscriberInfo(new SimpleSubscriberInfo(SleepScenePlayingModule.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSleepConfigChangeEvent", SleepConfigChangeEvent.class),
            new SubscriberMethodInfo("onSleepStateChangeEvent", SleepSoundTypeChangeEvent.class),
            new SubscriberMethodInfo("onSleepSceneChangeEvent", SleepSceneChangeEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(ListScenePreference.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSceneDownloadEvent", SceneDownloadEvent.class),
        }));

        // FocusTimerFragment and FocusLockActivity register the same pair of methods and event
        // types.
        addSubscriberInfo(new SimpleSubscriberInfo(FocusTimerFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFocusSceneChangeEvent", FocusSceneChangeEvent.class),
            new SubscriberMethodInfo("onFocusConfigChangeEvent", FocusConfigChangeEvent.class),
        }));

    }

    /**
     * Keyed by the class that info.getSubscriberClass() returns. A second entry for the same class replaces the
     * first rather than merging its methods.
     */
    private static void addSubscriberInfo(SubscriberInfo info) {
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus with the class being registered. Returning null for an unlisted class
     * makes EventBus find that class's handlers by reflection.
     */
    @Override
    public  SubscriberInfo getSubscriberInfo (Class<?> subscriberClass) {
        // The branch below returns the map lookup unchanged, so the result is the stored info or
        // null.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
