package io.moreless.tide2.bundle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.DeviceInfo;
import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.model.UpdateAlert;
import io.moreless.tide2.model.UpdateAlertState;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.GregorianDate;
import io.moreless.tide2.model.TimeOfDay;
import io.moreless.tide2.wakeup.SleepWakeTask;
import io.moreless.tide2.service.FocusTimerService;
import io.moreless.tide2.json.PointJson;

import java.util.Locale;

import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.wellatra.I.I_2;
import org.wellatra.I.lIII;
import org.wellatra.I.lIIl;
import org.wellatra.I.lII_2;
import org.wellatra.I.lI_2;
import org.wellatra.I.lIl_2;
import org.wellatra.I.l_2;
import org.wellatra.I.ll_2;
import org.wellatra.I.lll;

/**
 * 应用的所有偏好、状态设置。
 */
public final class AppPreferences {

    /**
     * Single shared holder. The getters below return the same static preference objects on every
     * call, so all callers share one instance per key.
     */
    public static final AppPreferences INSTANCE = new AppPreferences();

    /**
     * Has no default. A missing key and an empty stored string both read back as null rather than
     * a Locale.
     */
    private static final lll<Locale> languagePref = new lll<Locale>("tide.general.language", null) {
        @Override
        public Locale l(SharedPreferences preferences) {
            Locale result = null;
            //noinspection ConstantConditions
            final String languageStr = preferences.getString(l(), null);
            // An empty string is treated like a missing value, so it never reaches the Locale
            // conversion.
            if (languageStr != null && !languageStr.isEmpty()) {
                result = android.support.v4.ll.ll_2.I.I(languageStr);
            }
            return result;
        }

        // On the Android editor, putString with a null value is equivalent to remove, so a null
        // Locale clears the key. The write always reports success.
        @Override
        public boolean I(SharedPreferences.Editor editor, Locale value) {
            //noinspection ConstantConditions
            editor.putString(l(), value != null ? android.support.v4.ll.ll_2.I.I(value) : null);
            return true;
        }
    };

    /**
     * Both the default and every read are gated on the internal-build flag. On any other build
     * this reads false, even if true was stored earlier.
     */
    private static final lll<Boolean> debugModePref = new lll<Boolean>("tide.general.debug_mode", AppConfig.INSTANCE.isInternal()) {
        @NotNull
        @Override
        public Boolean l(@NotNull SharedPreferences preferences) {
            //noinspection ConstantConditions
            return AppConfig.INSTANCE.isInternal() && preferences.getBoolean(l(), lI());
        }

        // The write is not gated. Storing true on a non-internal build persists the value, but
        // reads keep returning false.
        @Override
        public boolean I(@NotNull SharedPreferences.Editor editor, Boolean value) {
            //noinspection ConstantConditions
            editor.putBoolean(l(), value);
            return true;
        }
    };

    /**
     * Stored as ISO text. A null value is passed as a null string, which removes the key.
     */
    private static final lll<GregorianDate> debugDatePref = new lll<GregorianDate>("tide.general.debug_date", null) {
        @Override
        public GregorianDate l(SharedPreferences preferences) {
            @Nullable final String value = preferences.getString(l(), null);
            // Parse runs only when a string is present; a missing key yields null without calling
            // it.
            return value != null ? GregorianDate.Companion.parse(value) : null;
        }

        @Override
        public boolean I(SharedPreferences.Editor editor, @Nullable GregorianDate value) {
            editor.putString(l(), value != null ? value.formatIso() : null);
            return true;
        }
    };


    /**
     * Gated like debug mode: the default and every read are false unless the build is internal,
     * whatever was stored.
     */
    private static final lll<Boolean> developmentServerPref = new lll<Boolean>("tide.general.development_server", AppConfig.INSTANCE.isInternal()) {
        @Override
        public Boolean l(SharedPreferences preferences) {
            return AppConfig.INSTANCE.isInternal() && preferences.getBoolean(l(), lI());
        }

        @Override
        public boolean I(SharedPreferences.Editor editor, Boolean value) {
            editor.putBoolean(l(), value);
            return true;
        }
    };

    /**
     * Defaults to false, so an install that never wrote this key reads as not migrated.
     */
    private static final I_2 dataMigratedPref = new I_2("tide.general.data_migrated", false);

    private AppPreferences() {
    }

    @NotNull
    @Contract(pure = true)
    public final lll<Locale> getLanguage() {
        return languagePref;
    }

    @NotNull
    @Contract(pure = true)
    public final lll<Boolean> getDebugMode() {
        return debugModePref;
    }

    @NotNull
    @Contract(pure = true)
    public final lll<GregorianDate> getDebugDate() {
        return debugDatePref;
    }

    @NotNull
    @Contract(pure = true)
    public final lll<Boolean> getDevelopmentServer() {
        return developmentServerPref;
    }

    @NotNull
    @Contract(pure = true)
    public final I_2 getDataMigrated() {
        return dataMigratedPref;
    }

    /**
     * 用户信息偏好设置
     */
    public static final class SessionPreferences {
        /**
         * Single shared holder; every preference here is static and shared.
         */
        public static final SessionPreferences INSTANCE = new SessionPreferences();

        private SessionPreferences() {
        }

        /**
         * Paired with CookiesValidator, whose check passes only for a non-null string that llII.I
         * does not flag.
         */
        private static final lII_2 cookiesPref = new lII_2("tide.session.cookies", (String) null, CookiesValidator.INSTANCE);

        /**
         * Reads return null unless the production cookies pass UserValidator. For example, user
         * JSON left stored after the cookies are cleared reads as null.
         */
        private static final lll<User> userPref = new JsonPreference<>("tide.session.user", User.class, (User) null, UserValidator.INSTANCE);

        /**
         * Separate key from the production cookies, so the two environments never overwrite each
         * other's session.
         */
        private static final lII_2 devCookiesPref = new lII_2("tide.session.dev_cookies", (String) null, DevCookiesValidator.INSTANCE);

        /**
         * Guarded by the dev cookies through DevUserValidator, mirroring the production user
         * preference.
         */
        private static final lll<User> devUserPref = new JsonPreference<>("tide.session.dev_user", User.class, (User) null, DevUserValidator.INSTANCE);

        /**
         * The receiver argument is not read. UserValidator reaches the cookies preference through
         * this accessor.
         */
        @NotNull
        @Contract(pure = true)
        public static lII_2 getCookies(SessionPreferences receiver) {
            return cookiesPref;
        }

        @NotNull
        @Contract(pure = true)
        public static lII_2 getDevCookies(SessionPreferences receiver) {
            return devCookiesPref;
        }

        /**
         * Picks the dev or production cookies from the same flag as getUserFor. Reading cookies
         * and user through these two methods keeps both from one environment.
         */
        public lIl_2<String> getCookiesFor(@NotNull Context context) {
            return AppConfig.INSTANCE.isAltFlagEnabled(context) ? devCookiesPref : cookiesPref;
        }

        /**
         * Same flag as getCookiesFor, so a user is never paired with the other environment's
         * cookies.
         */
        public lIl_2<User> getUserFor(@NotNull Context context) {
            return AppConfig.INSTANCE.isAltFlagEnabled(context) ? devUserPref : userPref;
        }
    }

    /**
     * 应用运行时状态
     */
    public static final class StatePreferences {
        public static final StatePreferences INSTANCE = new StatePreferences();

        private StatePreferences() {
        }

        private static final I_2 lastNapCustomizeTimePref = new I_2("tide.state.last_nap_customize_time", false);

        /**
         * The default "sleep" is the only value prefForSleepType maps to the main alarm; any other
         * stored mode selects the nap alarm.
         */
        private static final lIII lastSelectedSleepModePref = new lIII("tide.state.last_selected_sleep_mode", "sleep", null, 4, null);

        /**
         * No default, so this reads null until a mode is stored.
         */
        private static final lII_2 lastSelectedBreathModePref = new lII_2("tide.state.last_selected_breath_mode", (String) null, null, 4, null);

        /**
         * Defaults to -1L while nothing is stored; readers must not treat that as a real
         * timestamp.
         */
        private static final ll_2 firstInstallTimePref = new ll_2("tide.state.first_install_time", -1L, null, 4, null);

        private static final ll_2 v2InstallTimePref = new ll_2("tide.state.v2_install_time", -1L, null, 4, null);

        private static final I_2 introShownPref = new I_2("tide.state.intro_shown", false);

        /**
         * Like the other long state values here, defaults to -1L.
         */
        private static final ll_2 lastDailySplashTimePref = new ll_2("tide.state.last_daily_splash_time", -1L, null, 4, null);

        private static final ll_2 lastAdSplashTimePref = new ll_2("tide.state.last_ad_splash_time", -1L, null, 4, null);

        private static final ll_2 lastDailyPicUpdatedPref = new ll_2("tide.state.last_daily_pic_updated", -1L, null, 4, null);

        private static final I_2 focusGuideShownPref = new I_2("tide.state.focus_guide_shown", false);

        private static final I_2 sleepGuideShownPref = new I_2("tide.state.sleep_guide_shown", false);

        private static final I_2 breathGuideShownPref = new I_2("tide.state.breath_guide_shown", false);

        /**
         * Defaults to -1L when no value has been written.
         */
        private static final ll_2 runningStateLockPref = new ll_2("tide.state.running_state_lock", -1L, null, 4, null);

        private static final I_2 showTerminatedHintPref = new I_2("tide.state.show_terminated_hint", false);

        private static final I_2 homeProfileOpenedPref = new I_2("tide.state.home_profile_opened", false);

        private static final I_2 dailyNoteOpenedPref = new I_2("tide.state.daily_note_opened", false);

        private static final I_2 dailyNoteSwipedPref = new I_2("tide.state.daily_note_swiped", false);

        private static final I_2 focusSceneSwipedPref = new I_2("tide.state.focus_scene_swiped", false);

        private static final I_2 focusMarketOpenedPref = new I_2("tide.state.focus_market_opened", false);

        private static final I_2 sleepMarketOpenedPref = new I_2("tide.state.sleep_market_opened", false);

        private static final I_2 sleepHasStartedPref = new I_2("tide.state.sleep_has_started", false);

        private static final I_2 breathModeSwipedPref = new I_2("tide.state.breath_mode_swiped", false);

        private static final I_2 breathTimeOpenedPref = new I_2("tide.state.breath_time_opened", false);

        private static final I_2 batteryOptimizationHintShownPref = new I_2("tide.state.battery_optimization_hint_shown", false);

        /**
         * Starts at 0L, unlike the -1L default used by the other long values in this class.
         */
        private static final ll_2 launchCountPref = new ll_2("tide.state.launch_count", 0L, null, 4, null);

        /**
         * No default and no validator: a missing key or JSON that fails to parse reads as null.
         */
        private static final lll<FocusTimerService.FocusState> focusStatePref = new JsonPreference<>("tide.state.focus_state", FocusTimerService.FocusState.class, null, null, 8, null);

        private static final ll_2 lastSyncTimePref = new ll_2("tide.state.last_sync_time", -1L, null, 4, null);

        private static final ll_2 firstLaunchAfterMemberExpiredPref = new ll_2("tide.state.first_launch_after_member_expired", -1L, null, 4, null);

        /**
         * Reads as null when the key is missing or the JSON cannot be parsed.
         */
        private static final lll<UpdateAlert> updateAlertPref = new JsonPreference<>("tide.state.update_alert", UpdateAlert.class, null, null, 8, null);

        /**
         * Same null-on-missing-or-bad-JSON behaviour as the update alert above.
         */
        private static final lll<UpdateAlertState> updateAlertStatePref = new JsonPreference<>("tide.state.update_alert_state", UpdateAlertState.class, null, null, 8, null);

        /**
         * A Point stored as JSON text. A null value removes the key through putString, so reads
         * then return null.
         */
        private static final lll<Point> bubblePositionPref = new lll<Point>("tide.state.bubble_position", null) {
            @Override
            public Point l(SharedPreferences preferences) {
                String point = preferences.getString(l(), null);
                return point != null ? PointJson.INSTANCE.pointFromJson(point) : null;
            }

            @Override
            public boolean I(SharedPreferences.Editor editor, Point value) {
                editor.putString(l(), value != null ? PointJson.INSTANCE.toJson(value) : null);
                return true;
            }
        };

        @NotNull
        @Contract(pure = true)
        public I_2 getLastNapCustomizeTime() {
            return lastNapCustomizeTimePref;
        }


        public lIII getLastSelectedSleepMode() {
            return lastSelectedSleepModePref;
        }


        public lII_2 getLastSelectedBreathMode() {
            return lastSelectedBreathModePref;
        }

        @NotNull
        @Contract(pure = true)
        public ll_2 getFirstInstallTime() {
            return firstInstallTimePref;
        }

        @NotNull
        public ll_2 getV2InstallTime() {
            return v2InstallTimePref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getIntroShown() {
            return introShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public ll_2 getLastDailySplashTime() {
            return lastDailySplashTimePref;
        }

        @NotNull
        @Contract(pure = true)
        public ll_2 getLastAdSplashTime() {
            return lastAdSplashTimePref;
        }

        @NotNull
        @Contract(pure = true)
        public ll_2 getLastDailyPicUpdated() {
            return lastDailyPicUpdatedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getFocusGuideShown() {
            return focusGuideShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getSleepGuideShown() {
            return sleepGuideShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getBreathGuideShown() {
            return breathGuideShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public ll_2 getRunningStateLock() {
            return runningStateLockPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getShowTerminatedHint() {
            return showTerminatedHintPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getHomeProfileOpened() {
            return homeProfileOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getDailyNoteOpened() {
            return dailyNoteOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getDailyNoteSwiped() {
            return dailyNoteSwipedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getFocusSceneSwiped() {
            return focusSceneSwipedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getFocusMarketOpened() {
            return focusMarketOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getSleepMarketOpened() {
            return sleepMarketOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getSleepHasStarted() {
            return sleepHasStartedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getBreathModeSwiped() {
            return breathModeSwipedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getBreathTimeOpened() {
            return breathTimeOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getBatteryOptimizationHintShown() {
            return batteryOptimizationHintShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public ll_2 getLaunchCount() {
            return launchCountPref;
        }

        @NotNull
        @Contract(pure = true)
        public lll<FocusTimerService.FocusState> getFocusState() {
            return focusStatePref;
        }

        @NotNull
        @Contract(pure = true)
        public ll_2 getLastSyncTime() {
            return lastSyncTimePref;
        }

        /**
         * 会员过期后的第一次打开
         */
        @NotNull
        @Contract(pure = true)
        public ll_2 getFirstLaunchAfterMemberExpired() {
            return firstLaunchAfterMemberExpiredPref;
        }

        @NotNull
        @Contract(pure = true)
        public lll<UpdateAlert> getUpdateAlert() {
            return updateAlertPref;
        }

        @NotNull
        @Contract(pure = true)
        public lll<UpdateAlertState> getUpdateAlertState() {
            return updateAlertStatePref;
        }

        @NotNull
        @Contract(pure = true)
        public lll<Point> getBubblePosition() {
            return bubblePositionPref;
        }
    }

    /**
     * 专注功能设置
     */
    public static final class FocusPreferences {
        /**
         * Single shared holder; the focus settings live under the tide.focus key prefix.
         */
        public static final FocusPreferences INSTANCE = new FocusPreferences();

        private FocusPreferences() {
        }

        /**
         * Defaults to 25 minutes.
         */
        private static final lI_2 focusDurationMinsPref = new lI_2("tide.focus.focus_duration_mins", 25, null, 4, null);

        private static final lIII sceneIdPref = new lIII("tide.focus.scene_id", "preset_focus_ocean", null, 4, null);

        private static final I_2 workModePref = new I_2("tide.focus.work_mode", false);

        private static final I_2 automaticBreakPref = new I_2("tide.focus.automatic_break", false);

        private static final I_2 automaticFocusPref = new I_2("tide.focus.automatic_focus", false);

        private static final I_2 immersiveModePref = new I_2("tide.focus.immersive_mode", false);

        private static final I_2 flipToFocusPref = new I_2("tide.focus.flip_to_focus", false);

        private static final I_2 soundEnabledPref = new I_2("tide.focus.sound_enabled", true);

        /**
         * The default 0.8F lies inside the 0.0F to 1.0F bounds passed with it.
         */
        private static final l_2 volumePref = new l_2("tide.focus.volume", 0.8F, RangesKt.I(0.0F, 1.0F));

        private static final I_2 mixWithMusicPref = new I_2("tide.focus.mix_with_music", true);

        private static final I_2 notifyOnSilentPref = new I_2("tide.focus.notify_on_silent", true);

        private static final I_2 vibrationEnabledPref = new I_2("tide.focus.vibration_enabled", true);

        /**
         * The default comes from a device check made once, when this class is initialised, not on
         * each read.
         */
        private static final I_2 keepInBackgroundPref = new I_2("tide.focus.keep_in_background", DeviceInfo.INSTANCE.isHuawei());

        private static final I_2 wakeLockPref = new I_2("tide.focus.wake_lock", true);

        private static final lI_2 shortBreakDurationMinsPref = new lI_2("tide.focus.short_break_duration_mins", 5, null, 4, null);

        private static final lI_2 longBreakDurationMinsPref = new lI_2("tide.focus.long_break_duration_mins", 15, null, 4, null);

        private static final lI_2 longBreakIntervalPref = new lI_2("tide.focus.long_break_interval", 4, null, 4, null);

        /**
         * Defaults to 0, unlike the positive defaults of the other minute and count settings here.
         */
        private static final lI_2 automaticFocusIntervalPref = new lI_2("tide.focus.automatic_focus_interval", 0, null, 4, null);

        private static final lIIl immersiveAllowedAppsPref = new lIIl("tide.focus.immersive_allowed_apps", SetsKt.I());

        private static final I_2 screenLockPref = new I_2("tide.focus.screen_lock", false);


        /**
         * 专注时长，属性
         */
        @NotNull
        @Contract(pure = true)
        public lI_2 getFocusDurationMins() {
            return focusDurationMinsPref;
        }

        /**
         * 专注场景，属性
         */
        @NotNull
        @Contract(pure = true)
        public lIII getSceneId() {
            return sceneIdPref;
        }

        /**
         * 工作模式，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getWorkMode() {
            return workModePref;
        }

        /**
         * 自动休息，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getAutomaticBreak() {
            return automaticBreakPref;
        }

        /**
         * 自动专注，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getAutomaticFocus() {
            return automaticFocusPref;
        }

        /**
         * 沉浸模式，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getImmersiveMode() {
            return immersiveModePref;
        }

        /**
         * 翻转开启专注，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getFlipToFocus() {
            return flipToFocusPref;
        }

        /**
         * 声音开启，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getSoundEnabled() {
            return soundEnabledPref;
        }

        /**
         * 声音音量，属性
         */
        @NotNull
        @Contract(pure = true)
        public l_2 getVolume() {
            return volumePref;
        }

        /**
         * 允许与音乐混音，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getMixWithMusic() {
            return mixWithMusicPref;
        }

        /**
         * 静音时通知，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getNotifyOnSilent() {
            return notifyOnSilentPref;
        }

        /**
         * 开启震动，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getVibrationEnabled() {
            return vibrationEnabledPref;
        }

        /**
         * 后台保持运行，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getKeepInBackground() {
            return keepInBackgroundPref;
        }

        /**
         * 保持屏幕唤醒，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getWakeLock() {
            return wakeLockPref;
        }

        /**
         * 短休息时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public lI_2 getShortBreakDurationMins() {
            return shortBreakDurationMinsPref;
        }

        /**
         * 长休息时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public lI_2 getLongBreakDurationMins() {
            return longBreakDurationMinsPref;
        }

        /**
         * 长休息间隔，属性
         */
        @NotNull
        @Contract(pure = true)
        public lI_2 getLongBreakInterval() {
            return longBreakIntervalPref;
        }

        /**
         * 自动专注间隔，属性
         */
        @NotNull
        @Contract(pure = true)
        public lI_2 getAutomaticFocusInterval() {
            return automaticFocusIntervalPref;
        }

        /**
         * 沉浸模式允许的应用
         */
        @NotNull
        @Contract(pure = true)
        public lIIl getImmersiveAllowedApps() {
            return immersiveAllowedAppsPref;
        }

    }

    /**
     * 睡眠功能设置
     */
    public static final class SleepPreferences {
        /**
         * Must stay above wakeTaskPref. Static initialisers run in order, and wakeTaskPref passes
         * INSTANCE, which would still be null if declared later.
         */
        public static final SleepPreferences INSTANCE = new SleepPreferences();

        private SleepPreferences() {
        }

        /**
         * Same field name as in FocusPreferences, but a separate key, so the two settings are
         * stored independently.
         */
        private static final I_2 soundEnabledPref = new I_2("tide.sleep.sound_enabled", true);

        private static final lII_2 soundSceneIdPref = new lII_2("tide.sleep.sound_scene_id", "preset_sleep_storm", null, 4, null);

        private static final lI_2 soundDurationMinsPref = new lI_2("tide.sleep.sound_duration_mins", (int) 0L, null, 4, null);

        private static final I_2 alarmEnabledPref = new I_2("tide.sleep.alarm_enabled", true);

        private static final I_2 napAlarmPref = new I_2("tide.sleep.nap_alarm", true);

        /**
         * No default, so this reads null until a scene is chosen.
         */
        private static final lII_2 alarmSceneIdPref = new lII_2("tide.sleep.alarm_scene_id", (String) null, null, 4, null);

        private static final I_2 alarmVibrationPref = new I_2("tide.sleep.alarm_vibration", true);

        private static final I_2 alarmWithSpeakerPref = new I_2("tide.sleep.alarm_with_speaker", true);

        private static final I_2 wakeEnabledPref = new I_2("tide.sleep.wake_enabled", true);

        private static final lII_2 wakeSceneIdPref = new lII_2("tide.sleep.wake_scene_id", "preset_wakeup_forest", null, 4, null);

        private static final lI_2 wakeDurationMinsPref = new lI_2("tide.sleep.wake_duration_mins", (int) 0L, null, 4, null);

        /**
         * Receives INSTANCE during static initialisation, which works only because INSTANCE is
         * declared first. Unknown stored keys read back as SleepWakeTask.NONE.
         */
        private static final lll<SleepWakeTask> wakeTaskPref = new WakeTaskPreference(SleepPreferences.INSTANCE, "tide.sleep.wake_task", SleepWakeTask.NONE);

        /**
         * Defaults to 60.
         */
        private static final lI_2 wakeShakeCountPref = new lI_2("tide.sleep.wake_shake_count", 60, null, 4, null);

        private static final I_2 screenLockPref = new I_2("tide.sleep.screen_lock", false);


        /**
         * 睡眠声音是否开启播放
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getSoundEnabled() {
            return soundEnabledPref;
        }

        /**
         * 睡眠声音，属性
         */
        @NotNull
        @Contract(pure = true)
        public lII_2 getSoundSceneId() {
            return soundSceneIdPref;
        }

        /**
         * 睡眠声音持续时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public lI_2 getSoundDurationMins() {
            return soundDurationMinsPref;
        }

        /**
         * 闹钟开启状态，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getAlarmEnabled() {
            return alarmEnabledPref;
        }

        /**
         * 小睡唤醒状态，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getNapAlarm() {
            return napAlarmPref;
        }

        /**
         * 闹钟闹铃，属性
         */
        @NotNull
        @Contract(pure = true)
        public lII_2 getAlarmSceneId() {
            return alarmSceneIdPref;
        }

        /**
         * 闹钟震动开关，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getAlarmVibration() {
            return alarmVibrationPref;
        }

        /**
         * 闹钟使用扬声器，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getAlarmWithSpeaker() {
            return alarmWithSpeakerPref;
        }

        @NotNull
        @Contract(pure = true)
        public I_2 getWakeEnabled() {
            return wakeEnabledPref;
        }

        /**
         * 渐醒场景，属性
         */
        @NotNull
        @Contract(pure = true)
        public lII_2 getWakeSceneId() {
            return wakeSceneIdPref;
        }

        @NotNull
        @Contract(pure = true)
        public lI_2 getWakeDurationMins() {
            return wakeDurationMinsPref;
        }

        @NotNull
        @Contract(pure = true)
        public lll<SleepWakeTask> getWakeTask() {
            return wakeTaskPref;
        }

        /**
         * 摇一摇停止闹钟摇晃次数，属性
         */
        @NotNull
        @Contract(pure = true)
        public lI_2 getWakeShakeCount() {
            return wakeShakeCountPref;
        }

        /**
         * 锁屏控制，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getScreenLock() {
            return screenLockPref;
        }


        /**
         * 根据睡眠类型获取闹钟偏好
         *
         * @return 偏好
         */
        @NotNull
        @Contract(pure = true)
        public I_2 prefForSleepType(@NotNull String sleepType) {
            // Only "sleep" selects the main alarm; every other string, including unknown ones,
            // gets the nap alarm. A null sleepType throws NullPointerException in the string
            // switch.
            switch (sleepType) {
                case "sleep": {
                    return alarmEnabledPref;
                }
                default: {
                    return napAlarmPref;
                }
            }
        }
    }

    /**
     * 呼吸功能设置
     */
    public static final class BreathPreferences {
        /**
         * Single shared holder; per-mode frequency preferences are built on demand, not stored
         * here.
         */
        public static final BreathPreferences INSTANCE = new BreathPreferences();

        private BreathPreferences() {
        }

        private static final I_2 guideSoundEnabledPref = new I_2("tide.breath.guide_sound_enabled", true);

        private static final I_2 guideHapticsEnabledPref = new I_2("tide.breath.guide_haptics_enabled", true);

        private static final I_2 soundEnabledPref = new I_2("tide.breath.sound_enabled", true);

        private static final lIII soundSceneIdPref = new lIII("tide.breath.sound_scene_id", "preset_breath_spring", null, 4, null);

        /**
         * Defaults to 1 minute.
         */
        private static final lI_2 durationMinsPref = new lI_2("tide.breath.duration_mins", 1, null, 4, null);

        private static final I_2 wakeLockPref = new I_2("tide.breath.wake_lock", true);

        /**
         * 引导语音是否开启，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getGuideSoundEnabled() {
            return guideSoundEnabledPref;
        }

        /**
         * 引导触感是否开启，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getGuideHapticsEnabled() {
            return guideHapticsEnabledPref;
        }

        /**
         * 声音是否开启，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getSoundEnabled() {
            return soundEnabledPref;
        }

        /**
         * 声音场景，属性
         */
        @NotNull
        @Contract(pure = true)
        public lIII getSoundScene() {
            return soundSceneIdPref;
        }

        /**
         * 呼吸持续时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public lI_2 getDurationMins() {
            return durationMinsPref;
        }

        /**
         * 保持屏幕唤醒，属性
         */
        @NotNull
        @Contract(pure = true)
        public I_2 getWakeLock() {
            return wakeLockPref;
        }

        /**
         * 呼吸频率，属性
         *
         * @param mode 呼吸类型
         * @return 偏好
         */
        @NotNull
        @Contract(pure = true)
        public lI_2 frequencyPrefFor(BreathMode mode) {
            // Builds a new preference object on every call, so two calls for one mode return
            // distinct objects sharing a key. A mode whose getMode() returns "calm" maps to
            // "tide.breath.frequency_calm". The default and both bounds come from the mode's
            // actions.
            return new lI_2("tide.breath.frequency_" + mode.getMode(),
                    mode.getActions().getDefault(), new kotlin.ranges.IntRange(mode.getActions().getMin(),
                    mode.getActions().getMax()));
        }
    }

    /**
     * 时间选择偏好设置
     */
    public static final class TimePreferences {
        public static final TimePreferences INSTANCE = new TimePreferences();

        private TimePreferences() {
        }

        /**
         * Stored as a long, unlike the int minute settings in the other classes.
         */
        private static final ll_2 napDurationMinsPref = new ll_2("tide.time.nap_duration_mins", 30L, null, 4, null);

        /**
         * Never reads null: a missing key, or text that parse returns null for, falls back to the
         * default built here.
         */
        private static final lll<TimeOfDay> alarmClockPref = new lll<TimeOfDay>("tide.time.alarm_clock", new TimeOfDay(8, 0, 0, 4, null)) {
            @NotNull
            @Override
            public TimeOfDay l(SharedPreferences preferences) {
                final String timeStr = preferences.getString(l(), null);
                if (timeStr == null) {
                    return lI();
                }
                final TimeOfDay time = TimeOfDay.Companion.parse(timeStr);
                return time != null ? time : lI();
            }

            // Written with toString, so reading back relies on parse accepting that same text.
            @Override
            public boolean I(SharedPreferences.Editor editor, @NotNull TimeOfDay value) {
                editor.putString(l(), value.toString());
                return true;
            }
        };

        /**
         * 小睡持续时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public ll_2 getNapDurationMins() {
            return napDurationMinsPref;
        }

        /**
         * 闹钟设置，属性
         */
        @NotNull
        @Contract(pure = true)
        public lll<TimeOfDay> getAlarmClock() {
            return alarmClockPref;
        }
    }

    public static final class BubblePreferences {
        public static final BubblePreferences INSTANCE = new BubblePreferences();

        private BubblePreferences() {
        }

        /**
         * The key stays under tide.general even though it sits in this class; changing it would
         * drop values already saved.
         */
        private static final I_2 floatingBubblePref = new I_2("tide.general.floating_bubble", false);


        @NotNull
        @Contract(pure = true)
        public I_2 getFloatingBubble() {
            return floatingBubblePref;
        }
    }

    /**
     * 以 JSON 字符串形式存储对象的偏好
     */
    private static final class JsonPreference<T> extends lll<T> {
        @NotNull
        private final Class<T> valueClass;

        /**
         * Optional. When present and it returns false, reads return null whatever JSON is stored.
         */
        @Nullable
        private final kotlin.jvm.functions.Function1<? super SharedPreferences, Boolean> validator;

        public JsonPreference(@NotNull String key, @NotNull Class<T> valueClass, @Nullable T defaultValue,
                              @Nullable kotlin.jvm.functions.Function1<? super SharedPreferences, Boolean> validator) {
            super(key, defaultValue);
            this.valueClass = valueClass;
            this.validator = validator;
        }

        /**
         * Synthetic default-argument constructor. If bit 8 is set in the mask, the fourth
         * argument, the validator, is replaced by null; for example, (key, cls, null, null, 8,
         * null) builds an unguarded preference.
         */
        public /* synthetic */ JsonPreference(String key, Class valueClass, Object defaultValue, kotlin.jvm.functions.Function1 validator, int i, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this(key, valueClass, (T) defaultValue, (i & 8) != 0 ? (kotlin.jvm.functions.Function1) null : validator);
        }

        /**
         * False for a missing key, and also for a stored string that llII.I flags.
         */
        @Override
        public boolean I(@NotNull SharedPreferences preferences) {
            final String str = preferences.getString(l(), null);
            return !(str == null || kotlin.text.StringsKt.I((CharSequence) str));
        }

        @Nullable
        @Override
        public T l(@NotNull SharedPreferences preferences) {
            // The guard runs before any parsing, so nothing is decoded while it fails.
            if (validator != null && !validator.I(preferences).booleanValue()) {
                return null;
            }
            final String value = preferences.getString(l(), null);
            if (value != null) {
                T parsedValue = null;
                // Parse errors are logged and swallowed. The caller gets null instead of an
                // exception, and the bad string stays stored.
                try {
                    parsedValue = MoshiProvider.INSTANCE.getMoshi().I(valueClass).I(value);
                } catch (Exception e) {
                    TideLog.log(TideLog.INSTANCE, null, "Unable to parse " + l(), (Throwable) e, 1, null);
                }
                return parsedValue;
            }
            return null;
        }

        @Override
        public boolean I(SharedPreferences.Editor editor, T value) {
            // Null removes the key instead of writing JSON, so a later read sees a missing key and
            // returns null.
            if (value == null) {
                editor.remove(l());
                return true;
            }
            editor.putString(l(), MoshiProvider.INSTANCE.getMoshi().I(valueClass).I(value));
            return true;
        }
    }

}
