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

import org.greenrobot.eventbus.I.lII_2;
import org.greenrobot.eventbus.I.lI_2;
import org.greenrobot.eventbus.I.l_2;
import org.greenrobot.eventbus.I.ll_2;

/**
 * Subscriber methods of each subscriber class, looked up by class.
 */
public class EventBusSubscriberIndex implements ll_2 {
    /**
     * Holds one entry per subscriber class. It is filled only in the static block below and never
     * changed afterwards, so reads after class initialization see the complete map.
     */
    private static final Map<Class<?>, lI_2> subscriberInfoMap = new HashMap<>();

    static {
        // Each entry pairs a method name, written as a string, with the event class that method
        // receives. Renaming a subscriber method in code does not update the string here.
        addSubscriberInfo(new l_2(FocusScenePlayingModule.class, true, new lII_2[]{
            new lII_2("onFocusStateChange", FocusStateChangeEvent.class),
            new lII_2("onFocusSceneChange", FocusSceneChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(BreathActivity.class, true, new lII_2[]{
            new lII_2("onBreathConfigChangeEvent", BreathConfigChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(SleepSettingsFragment2.class, true, new lII_2[]{
            new lII_2("onSleepConfigChanged", SleepConfigChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(HomeMenuFragment.class, true, new lII_2[]{
            new lII_2("onFocusDataSyncEvent", FocusDataSyncEvent.class),
            new lII_2("onSleepDataSyncEvent", SleepDataSyncEvent.class),
            new lII_2("onSessionChangedEvent", SessionChangedEvent.class),
        }));

        // SleepConfigChangeEvent is listed for this class and also for SleepSettingsFragment2,
        // SleepLockActivity and SleepScenePlayingModule.
        addSubscriberInfo(new l_2(SleepFragment.class, true, new lII_2[]{
            new lII_2("onSleepSceneChangeEvent", SleepSceneChangeEvent.class),
            new lII_2("onSleepConfigChangeEvent", SleepConfigChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(ProfileFragment.class, true, new lII_2[]{
            new lII_2("onProfileChange", ProfileChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(VerifyCodeFragment.class, true, new lII_2[]{
            new lII_2("onSendVerifyCodeRequest", SceneClearEvent.class),
            new lII_2("onSendVerifyCodeResponse", SceneEmptyEvent.class),
        }));

        addSubscriberInfo(new l_2(AccountSecurityFragment.class, true, new lII_2[]{
            new lII_2("onProfileChange", ProfileChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(SleepLockActivity.class, true, new lII_2[]{
            new lII_2("onSleepSceneChangeEvent", SleepSceneChangeEvent.class),
            new lII_2("onSleepConfigChangeEvent", SleepConfigChangeEvent.class),
        }));

        // Both entries name onLoginCompleteEvent. They differ only by event class: one takes
        // LoginCompleteEvent and the other SessionChangedEvent.
        addSubscriberInfo(new l_2(AccountModule.class, true, new lII_2[]{
            new lII_2("onLoginCompleteEvent", LoginCompleteEvent.class),
            new lII_2("onLoginCompleteEvent", SessionChangedEvent.class),
        }));

        addSubscriberInfo(new l_2(FocusSettingsFragment.class, true, new lII_2[]{
            new lII_2("onFocusConfigChanged", FocusConfigChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(BreathReportFragment.class, true, new lII_2[]{
            new lII_2("onBreathRecordInserted", BreathRecordInsertedEvent.class),
        }));

        // SceneDownloadEvent is listed for four classes: this one, BaseBubbleService,
        // SceneManagerModule and ListScenePreference.
        addSubscriberInfo(new l_2(WakeSettingsFragment.class, true, new lII_2[]{
            new lII_2("onSceneDownloadEvent", SceneDownloadEvent.class),
        }));

        addSubscriberInfo(new l_2(BreathModeFragment.class, true, new lII_2[]{
            new lII_2("onBreathConfigChangeEvent", BreathConfigChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(BaseBubbleService.class, true, new lII_2[]{
            new lII_2("onSoundDemoPlaybackStateEvent", SceneFlagEvent.class),
            new lII_2("onSceneDownloadEvent", SceneDownloadEvent.class),
        }));

        addSubscriberInfo(new l_2(PurchaseModule.class, true, new lII_2[]{
            new lII_2("onPaymentEvent", PaymentEvent.class),
        }));

        addSubscriberInfo(new l_2(FocusActivity.class, true, new lII_2[]{
            new lII_2("onFocusConfigChangeEvent", FocusConfigChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(SleepReportFragment.class, true, new lII_2[]{
            new lII_2("onSleepRecordInserted", SleepRecordInsertedEvent.class),
        }));

        // Lists the same two method names and event classes as VerifyCodeFragment.
        addSubscriberInfo(new l_2(LoginFragment.class, true, new lII_2[]{
            new lII_2("onSendVerifyCodeRequest", SceneClearEvent.class),
            new lII_2("onSendVerifyCodeResponse", SceneEmptyEvent.class),
        }));

        addSubscriberInfo(new l_2(SceneManagerModule.class, true, new lII_2[]{
            new lII_2("onSceneDownloadEvent", SceneDownloadEvent.class),
        }));

        addSubscriberInfo(new l_2(FocusLockActivity.class, true, new lII_2[]{
            new lII_2("onFocusSceneChangeEvent", FocusSceneChangeEvent.class),
            new lII_2("onFocusConfigChangeEvent", FocusConfigChangeEvent.class),
        }));

        // Three handlers on one class, one per event type.
        addSubscriberInfo(new l_2(SleepScenePlayingModule.class, true, new lII_2[]{
            new lII_2("onSleepConfigChangeEvent", SleepConfigChangeEvent.class),
            new lII_2("onSleepStateChangeEvent", SleepSoundTypeChangeEvent.class),
            new lII_2("onSleepSceneChangeEvent", SleepSceneChangeEvent.class),
        }));

        addSubscriberInfo(new l_2(ListScenePreference.class, true, new lII_2[]{
            new lII_2("onSceneDownloadEvent", SceneDownloadEvent.class),
        }));

        addSubscriberInfo(new l_2(FocusTimerFragment.class, true, new lII_2[]{
            new lII_2("onFocusSceneChangeEvent", FocusSceneChangeEvent.class),
            new lII_2("onFocusConfigChangeEvent", FocusConfigChangeEvent.class),
        }));

    }

    /**
     * Keyed by the class that info.I() returns. A second entry for the same class replaces the
     * first rather than merging its methods.
     */
    private static void addSubscriberInfo(lI_2 info) {
        subscriberInfoMap.put(info.I(), info);
    }

    /**
     * Lookup is by exact class, so a subclass of an indexed class, or any class not listed above,
     * gets null.
     */
    @Override
    public  lI_2 I (Class<?> subscriberClass) {
        lI_2 info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
