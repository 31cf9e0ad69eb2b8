/*
 * Gathers the app's persisted settings and runtime flags as preference-key objects from the
 * kpreferences library, grouped into nested singletons for session, runtime state, focus, sleep,
 * breath, time and bubble settings. Each key is a static final object built once when its class
 * loads and handed out by getters, so all callers share one object per stored name. Most keys use
 * the library's typed classes. The rest subclass KBaseKey and convert values to strings
 * themselves: as language tags, ISO dates, Moshi JSON, formatted times or task keys. Session keys
 * come in regular and development pairs chosen by a context flag, and user reads are gated by
 * validators that inspect the matching cookies.
 */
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
import io.moreless.tide2.model.time.GregorianDate;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.wakeup.SleepWakeTask;
import io.moreless.tide.timer.TimerPresenter;
import io.moreless.tide2.json.PointJson;

import java.util.Locale;

import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.wellatra.kpreferences.KBooleanKey;
import org.wellatra.kpreferences.KStringKey;
import org.wellatra.kpreferences.KStringSetKey;
import org.wellatra.kpreferences.KNullableStringKey;
import org.wellatra.kpreferences.KIntKey;
import org.wellatra.kpreferences.KKey;
import org.wellatra.kpreferences.KFloatKey;
import org.wellatra.kpreferences.KLongKey;
import org.wellatra.kpreferences.KBaseKey;

/**
 * 应用的所有偏好、状态设置。
 */
public final class AppPreferences {

    /**
     * Single shared instance. The private constructor prevents any other, and the keys are static,
     * so this object only serves as the receiver for the getters.
     */
    public static final AppPreferences INSTANCE = new AppPreferences();

    /**
     * Stores the UI language as a BCP 47 language tag string with a null default. A missing or
     * empty string reads back as null. Writing null passes null to putString, which Android treats
     * as removing the key, so null round-trips.
     */
    private static final KBaseKey<Locale> languagePref = new KBaseKey<Locale>("tide.general.language", null) {
        @Override
        public Locale read(SharedPreferences preferences) {
            Locale result = null;
            //noinspection ConstantConditions
            final String languageStr = preferences.getString(getKey(), null);
            // The empty check is needed because Locale.forLanguageTag on an empty string returns a
            // Locale with an empty language instead of null, and callers would see that as a
            // chosen language.
            if (languageStr != null && !languageStr.isEmpty()) {
                result = Locale.forLanguageTag(languageStr);
            }
            return result;
        }

        // Always reports success. The editor only stages the change, and it takes effect when the
        // editor's owner applies or commits it.
        @Override
        public boolean write(SharedPreferences.Editor editor, Locale value) {
            //noinspection ConstantConditions
            editor.putString(getKey(), value != null ? value.toLanguageTag() : null);
            return true;
        }
    };

    /**
     * Debug switch whose default is the AppConfig internal flag, so internal builds start with
     * debugging on and other builds start with it off.
     */
    private static final KBaseKey<Boolean> debugModePref = new KBaseKey<Boolean>("tide.general.debug_mode", AppConfig.INSTANCE.isInternal()) {
        // Returns the AND of the internal flag and the stored value. On a non-internal build it
        // returns false even when true is stored. On an internal build with nothing stored it
        // returns the default, which is true.
        @NotNull
        @Override
        public Boolean read(@NotNull SharedPreferences preferences) {
            //noinspection ConstantConditions
            return AppConfig.INSTANCE.isInternal() && preferences.getBoolean(getKey(), getDefaultValue());
        }

        // Stores the raw value without the internal gate, so a true written on a non-internal
        // build stays stored but still reads as false.
        @Override
        public boolean write(@NotNull SharedPreferences.Editor editor, Boolean value) {
            //noinspection ConstantConditions
            editor.putBoolean(getKey(), value);
            return true;
        }
    };

    /**
     * Optional date override kept as the ISO string from formatIso and read back through
     * GregorianDate.companion.parse. It has a null default, and writing null removes the key the
     * same way the language key does.
     */
    private static final KBaseKey<GregorianDate> debugDatePref = new KBaseKey<GregorianDate>("tide.general.debug_date", null) {
        @Override
        public GregorianDate read(SharedPreferences preferences) {
            @Nullable final String value = preferences.getString(getKey(), null);
            return value != null ? GregorianDate.companion.parse(value) : null;
        }

        @Override
        public boolean write(SharedPreferences.Editor editor, @Nullable GregorianDate value) {
            editor.putString(getKey(), value != null ? value.formatIso() : null);
            return true;
        }
    };


    /**
     * Same gating pattern as the debug switch: the default equals the internal flag, read ANDs
     * that flag with the stored boolean, and write stores the raw value, so non-internal builds
     * always read false.
     */
    private static final KBaseKey<Boolean> developmentServerPref = new KBaseKey<Boolean>("tide.general.development_server", AppConfig.INSTANCE.isInternal()) {
        @Override
        public Boolean read(SharedPreferences preferences) {
            return AppConfig.INSTANCE.isInternal() && preferences.getBoolean(getKey(), getDefaultValue());
        }

        @Override
        public boolean write(SharedPreferences.Editor editor, Boolean value) {
            editor.putBoolean(getKey(), value);
            return true;
        }
    };

    private static final KBooleanKey dataMigratedPref = new KBooleanKey("tide.general.data_migrated", false);

    private AppPreferences() {
    }

    /**
     * Each getter returns the same static key object on every call, so repeated calls share one
     * key and no key is built per call, unlike frequencyPrefFor.
     */
    @NotNull
    @Contract(pure = true)
    public final KBaseKey<Locale> getLanguage() {
        return languagePref;
    }

    @NotNull
    @Contract(pure = true)
    public final KBaseKey<Boolean> getDebugMode() {
        return debugModePref;
    }

    @NotNull
    @Contract(pure = true)
    public final KBaseKey<GregorianDate> getDebugDate() {
        return debugDatePref;
    }

    @NotNull
    @Contract(pure = true)
    public final KBaseKey<Boolean> getDevelopmentServer() {
        return developmentServerPref;
    }

    @NotNull
    @Contract(pure = true)
    public final KBooleanKey getDataMigrated() {
        return dataMigratedPref;
    }

    /**
     * 用户信息偏好设置
     */
    public static final class SessionPreferences {
        /**
         * Holder for login session keys. Regular and development variants have distinct stored
         * names, so switching environments never overwrites the other environment's cookies or
         * user.
         */
        public static final SessionPreferences INSTANCE = new SessionPreferences();

        private SessionPreferences() {
        }

        /**
         * Paired with CookiesValidator, whose check passes only for a non-null string that isBlank
         * does not flag.
         */
        private static final KNullableStringKey cookiesPref = new KNullableStringKey("tide.session.cookies", (String) null, CookiesValidator.INSTANCE);

        /**
         * Stored user as Moshi JSON through JsonPreference, with UserValidator as a gate. A read
         * yields null whenever the regular cookies key is missing or blank, even if user JSON is
         * still stored.
         */
        private static final KBaseKey<User> userPref = new JsonPreference<>("tide.session.user", User.class, (User) null, UserValidator.INSTANCE);

        /**
         * Development cookies, checked by the same non-blank rule as the regular cookies.
         */
        private static final KNullableStringKey devCookiesPref = new KNullableStringKey("tide.session.dev_cookies", (String) null, DevCookiesValidator.INSTANCE);

        /**
         * Development user, gated by DevUserValidator against the development cookies rather than
         * the regular ones.
         */
        private static final KBaseKey<User> devUserPref = new JsonPreference<>("tide.session.dev_user", User.class, (User) null, DevUserValidator.INSTANCE);

        /**
         * Static accessor that takes the singleton as a receiver argument. UserValidator reaches
         * the cookies key through it by passing SessionPreferences.INSTANCE.
         */
        @NotNull
        @Contract(pure = true)
        public static KNullableStringKey getCookies(SessionPreferences receiver) {
            return cookiesPref;
        }

        @NotNull
        @Contract(pure = true)
        public static KNullableStringKey getDevCookies(SessionPreferences receiver) {
            return devCookiesPref;
        }

        /**
         * Returns the development cookies key when AppConfig.isAltFlagEnabled(context) is true,
         * and the regular key otherwise. getUserFor checks the same flag, so while the flag is
         * unchanged, a cookie key and a user key taken for a context belong to the same
         * environment.
         */
        public KKey<String> getCookiesFor(@NotNull Context context) {
            return AppConfig.INSTANCE.isAltFlagEnabled(context) ? devCookiesPref : cookiesPref;
        }

        /**
         * User counterpart of getCookiesFor, switched by the same flag. Each user key is gated by
         * a validator that reads the cookies of its own environment.
         */
        public KKey<User> getUserFor(@NotNull Context context) {
            return AppConfig.INSTANCE.isAltFlagEnabled(context) ? devUserPref : userPref;
        }
    }

    /**
     * 应用运行时状态
     */
    public static final class StatePreferences {
        /**
         * Runtime state holder. Like the other nested holders it has a public INSTANCE and a
         * private constructor, and its keys are static, so every getter returns the same object
         * whichever instance is used.
         */
        public static final StatePreferences INSTANCE = new StatePreferences();

        private StatePreferences() {
        }

        private static final KBooleanKey lastNapCustomizeTimePref = new KBooleanKey("tide.state.last_nap_customize_time", false);

        /**
         * The default "sleep" is the one string that prefForSleepType maps to the main alarm
         * switch. Any other stored mode selects the nap alarm there.
         */
        private static final KStringKey lastSelectedSleepModePref = new KStringKey("tide.state.last_selected_sleep_mode", "sleep");

        /**
         * Unlike the sleep mode, this key is nullable with a null default, so no breath mode is
         * preset.
         */
        private static final KNullableStringKey lastSelectedBreathModePref = new KNullableStringKey("tide.state.last_selected_breath_mode", (String) null);

        /**
         * Time-like keys in this class default to -1, which stays apart from any non-negative
         * stored value, so a read can show that nothing was recorded.
         */
        private static final KLongKey firstInstallTimePref = new KLongKey("tide.state.first_install_time", -1L);

        private static final KLongKey v2InstallTimePref = new KLongKey("tide.state.v2_install_time", -1L);

        private static final KBooleanKey introShownPref = new KBooleanKey("tide.state.intro_shown", false);

        private static final KLongKey lastDailySplashTimePref = new KLongKey("tide.state.last_daily_splash_time", -1L);

        private static final KLongKey lastAdSplashTimePref = new KLongKey("tide.state.last_ad_splash_time", -1L);

        private static final KLongKey lastDailyPicUpdatedPref = new KLongKey("tide.state.last_daily_pic_updated", -1L);

        private static final KBooleanKey focusGuideShownPref = new KBooleanKey("tide.state.focus_guide_shown", false);

        private static final KBooleanKey sleepGuideShownPref = new KBooleanKey("tide.state.sleep_guide_shown", false);

        private static final KBooleanKey breathGuideShownPref = new KBooleanKey("tide.state.breath_guide_shown", false);

        private static final KLongKey runningStateLockPref = new KLongKey("tide.state.running_state_lock", -1L);

        private static final KBooleanKey showTerminatedHintPref = new KBooleanKey("tide.state.show_terminated_hint", false);

        /**
         * These opened, swiped and shown flags, through the battery hint, all default to false.
         */
        private static final KBooleanKey homeProfileOpenedPref = new KBooleanKey("tide.state.home_profile_opened", false);

        private static final KBooleanKey dailyNoteOpenedPref = new KBooleanKey("tide.state.daily_note_opened", false);

        private static final KBooleanKey dailyNoteSwipedPref = new KBooleanKey("tide.state.daily_note_swiped", false);

        private static final KBooleanKey focusSceneSwipedPref = new KBooleanKey("tide.state.focus_scene_swiped", false);

        private static final KBooleanKey focusMarketOpenedPref = new KBooleanKey("tide.state.focus_market_opened", false);

        private static final KBooleanKey sleepMarketOpenedPref = new KBooleanKey("tide.state.sleep_market_opened", false);

        private static final KBooleanKey sleepHasStartedPref = new KBooleanKey("tide.state.sleep_has_started", false);

        private static final KBooleanKey breathModeSwipedPref = new KBooleanKey("tide.state.breath_mode_swiped", false);

        private static final KBooleanKey breathTimeOpenedPref = new KBooleanKey("tide.state.breath_time_opened", false);

        private static final KBooleanKey batteryOptimizationHintShownPref = new KBooleanKey("tide.state.battery_optimization_hint_shown", false);

        /**
         * Counter with a default of 0, not the -1 used by the time keys, so it can be incremented
         * directly from its default.
         */
        private static final KLongKey launchCountPref = new KLongKey("tide.state.launch_count", 0L);

        /**
         * Timer SaveState stored as Moshi JSON. The trailing 8 in the argument list sets the bit
         * for the validator parameter, so this key gets a null validator as well as a null
         * default.
         */
        private static final KBaseKey<TimerPresenter.SaveState> focusStatePref = new JsonPreference<>("tide.state.focus_state", TimerPresenter.SaveState.class, null, null, 8, null);

        private static final KLongKey lastSyncTimePref = new KLongKey("tide.state.last_sync_time", -1L);

        private static final KLongKey firstLaunchAfterMemberExpiredPref = new KLongKey("tide.state.first_launch_after_member_expired", -1L);

        /**
         * The update alert and its state use the same construction as the focus state: a null
         * default, no validator, and parse failures logged and read as null.
         */
        private static final KBaseKey<UpdateAlert> updateAlertPref = new JsonPreference<>("tide.state.update_alert", UpdateAlert.class, null, null, 8, null);

        private static final KBaseKey<UpdateAlertState> updateAlertStatePref = new JsonPreference<>("tide.state.update_alert_state", UpdateAlertState.class, null, null, 8, null);

        /**
         * Bubble position stored as the JSON string built by PointJson. A missing key reads as
         * null and writing null removes the key, so there is no default position.
         */
        private static final KBaseKey<Point> bubblePositionPref = new KBaseKey<Point>("tide.state.bubble_position", null) {
            @Override
            public Point read(SharedPreferences preferences) {
                String point = preferences.getString(getKey(), null);
                return point != null ? PointJson.INSTANCE.pointFromJson(point) : null;
            }

            @Override
            public boolean write(SharedPreferences.Editor editor, Point value) {
                editor.putString(getKey(), value != null ? PointJson.INSTANCE.toJson(value) : null);
                return true;
            }
        };

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getLastNapCustomizeTime() {
            return lastNapCustomizeTimePref;
        }


        public KStringKey getLastSelectedSleepMode() {
            return lastSelectedSleepModePref;
        }


        public KNullableStringKey getLastSelectedBreathMode() {
            return lastSelectedBreathModePref;
        }

        @NotNull
        @Contract(pure = true)
        public KLongKey getFirstInstallTime() {
            return firstInstallTimePref;
        }

        @NotNull
        public KLongKey getV2InstallTime() {
            return v2InstallTimePref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getIntroShown() {
            return introShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public KLongKey getLastDailySplashTime() {
            return lastDailySplashTimePref;
        }

        @NotNull
        @Contract(pure = true)
        public KLongKey getLastAdSplashTime() {
            return lastAdSplashTimePref;
        }

        @NotNull
        @Contract(pure = true)
        public KLongKey getLastDailyPicUpdated() {
            return lastDailyPicUpdatedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getFocusGuideShown() {
            return focusGuideShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getSleepGuideShown() {
            return sleepGuideShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getBreathGuideShown() {
            return breathGuideShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public KLongKey getRunningStateLock() {
            return runningStateLockPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getShowTerminatedHint() {
            return showTerminatedHintPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getHomeProfileOpened() {
            return homeProfileOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getDailyNoteOpened() {
            return dailyNoteOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getDailyNoteSwiped() {
            return dailyNoteSwipedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getFocusSceneSwiped() {
            return focusSceneSwipedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getFocusMarketOpened() {
            return focusMarketOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getSleepMarketOpened() {
            return sleepMarketOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getSleepHasStarted() {
            return sleepHasStartedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getBreathModeSwiped() {
            return breathModeSwipedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getBreathTimeOpened() {
            return breathTimeOpenedPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getBatteryOptimizationHintShown() {
            return batteryOptimizationHintShownPref;
        }

        @NotNull
        @Contract(pure = true)
        public KLongKey getLaunchCount() {
            return launchCountPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBaseKey<TimerPresenter.SaveState> getFocusState() {
            return focusStatePref;
        }

        @NotNull
        @Contract(pure = true)
        public KLongKey getLastSyncTime() {
            return lastSyncTimePref;
        }

        /**
         * 会员过期后的第一次打开
         */
        @NotNull
        @Contract(pure = true)
        public KLongKey getFirstLaunchAfterMemberExpired() {
            return firstLaunchAfterMemberExpiredPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBaseKey<UpdateAlert> getUpdateAlert() {
            return updateAlertPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBaseKey<UpdateAlertState> getUpdateAlertState() {
            return updateAlertStatePref;
        }

        @NotNull
        @Contract(pure = true)
        public KBaseKey<Point> getBubblePosition() {
            return bubblePositionPref;
        }
    }

    /**
     * 专注功能设置
     */
    public static final class FocusPreferences {
        public static final FocusPreferences INSTANCE = new FocusPreferences();

        private FocusPreferences() {
        }

        /**
         * Int keys with defaults of 25 for focus, 5 for a short break, 15 for a long break and 4
         * for the long break interval. Unlike the volume, no range is passed with them.
         */
        private static final KIntKey focusDurationMinsPref = new KIntKey("tide.focus.focus_duration_mins", 25);

        /**
         * Default is a preset scene id string. The sleep and breath sound scene keys hold the same
         * kind of id.
         */
        private static final KStringKey sceneIdPref = new KStringKey("tide.focus.scene_id", "preset_focus_ocean");

        private static final KBooleanKey workModePref = new KBooleanKey("tide.focus.work_mode", false);

        private static final KBooleanKey automaticBreakPref = new KBooleanKey("tide.focus.automatic_break", false);

        private static final KBooleanKey automaticFocusPref = new KBooleanKey("tide.focus.automatic_focus", false);

        private static final KBooleanKey immersiveModePref = new KBooleanKey("tide.focus.immersive_mode", false);

        private static final KBooleanKey flipToFocusPref = new KBooleanKey("tide.focus.flip_to_focus", false);

        private static final KBooleanKey soundEnabledPref = new KBooleanKey("tide.focus.sound_enabled", true);

        /**
         * Volume is passed a 0.0 to 1.0 range built with RangesKt.rangeTo, and its 0.8 default
         * lies inside that range.
         */
        private static final KFloatKey volumePref = new KFloatKey("tide.focus.volume", 0.8F, RangesKt.rangeTo(0.0F, 1.0F));

        private static final KBooleanKey mixWithMusicPref = new KBooleanKey("tide.focus.mix_with_music", true);

        private static final KBooleanKey notifyOnSilentPref = new KBooleanKey("tide.focus.notify_on_silent", true);

        private static final KBooleanKey vibrationEnabledPref = new KBooleanKey("tide.focus.vibration_enabled", true);

        /**
         * Default is taken from DeviceInfo when the class loads, so it can differ between devices.
         * A written value replaces it.
         */
        private static final KBooleanKey keepInBackgroundPref = new KBooleanKey("tide.focus.keep_in_background", DeviceInfo.INSTANCE.isHuawei());

        private static final KBooleanKey wakeLockPref = new KBooleanKey("tide.focus.wake_lock", true);

        private static final KIntKey shortBreakDurationMinsPref = new KIntKey("tide.focus.short_break_duration_mins", 5);

        private static final KIntKey longBreakDurationMinsPref = new KIntKey("tide.focus.long_break_duration_mins", 15);

        private static final KIntKey longBreakIntervalPref = new KIntKey("tide.focus.long_break_interval", 4);

        /**
         * Automatic focus interval defaults to 0, unlike the other minute values above.
         */
        private static final KIntKey automaticFocusIntervalPref = new KIntKey("tide.focus.automatic_focus_interval", 0);

        /**
         * Allowed apps start as Kotlin's empty set.
         */
        private static final KStringSetKey immersiveAllowedAppsPref = new KStringSetKey("tide.focus.immersive_allowed_apps", SetsKt.emptySet());

        /**
         * Distinct from the sleep screen lock. Both nested classes name their field
         * screenLockPref, but the stored names differ, tide.focus.screen_lock versus
         * tide.sleep.screen_lock, so the two switches never share a value.
         */
        private static final KBooleanKey screenLockPref = new KBooleanKey("tide.focus.screen_lock", false);

        /**
         * Shows FocusLockActivity over the lock screen while a focus period runs.
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getScreenLock() {
            return screenLockPref;
        }

        /**
         * 专注时长，属性
         */
        @NotNull
        @Contract(pure = true)
        public KIntKey getFocusDurationMins() {
            return focusDurationMinsPref;
        }

        /**
         * 专注场景，属性
         */
        @NotNull
        @Contract(pure = true)
        public KStringKey getSceneId() {
            return sceneIdPref;
        }

        /**
         * 工作模式，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getWorkMode() {
            return workModePref;
        }

        /**
         * 自动休息，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getAutomaticBreak() {
            return automaticBreakPref;
        }

        /**
         * 自动专注，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getAutomaticFocus() {
            return automaticFocusPref;
        }

        /**
         * 沉浸模式，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getImmersiveMode() {
            return immersiveModePref;
        }

        /**
         * 翻转开启专注，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getFlipToFocus() {
            return flipToFocusPref;
        }

        /**
         * 声音开启，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getSoundEnabled() {
            return soundEnabledPref;
        }

        /**
         * 声音音量，属性
         */
        @NotNull
        @Contract(pure = true)
        public KFloatKey getVolume() {
            return volumePref;
        }

        /**
         * 允许与音乐混音，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getMixWithMusic() {
            return mixWithMusicPref;
        }

        /**
         * 静音时通知，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getNotifyOnSilent() {
            return notifyOnSilentPref;
        }

        /**
         * 开启震动，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getVibrationEnabled() {
            return vibrationEnabledPref;
        }

        /**
         * 后台保持运行，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getKeepInBackground() {
            return keepInBackgroundPref;
        }

        /**
         * 保持屏幕唤醒，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getWakeLock() {
            return wakeLockPref;
        }

        /**
         * 短休息时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public KIntKey getShortBreakDurationMins() {
            return shortBreakDurationMinsPref;
        }

        /**
         * 长休息时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public KIntKey getLongBreakDurationMins() {
            return longBreakDurationMinsPref;
        }

        /**
         * 长休息间隔，属性
         */
        @NotNull
        @Contract(pure = true)
        public KIntKey getLongBreakInterval() {
            return longBreakIntervalPref;
        }

        /**
         * 自动专注间隔，属性
         */
        @NotNull
        @Contract(pure = true)
        public KIntKey getAutomaticFocusInterval() {
            return automaticFocusIntervalPref;
        }

        /**
         * 沉浸模式允许的应用
         */
        @NotNull
        @Contract(pure = true)
        public KStringSetKey getImmersiveAllowedApps() {
            return immersiveAllowedAppsPref;
        }

    }

    /**
     * 睡眠功能设置
     */
    public static final class SleepPreferences {
        public static final SleepPreferences INSTANCE = new SleepPreferences();

        private SleepPreferences() {
        }

        /**
         * The sleep, focus and breath sound switches are three independent keys with their own
         * stored names, and all three default to true.
         */
        private static final KBooleanKey soundEnabledPref = new KBooleanKey("tide.sleep.sound_enabled", true);

        /**
         * Nullable type but with a preset default, unlike the alarm scene id, whose default is
         * null.
         */
        private static final KNullableStringKey soundSceneIdPref = new KNullableStringKey("tide.sleep.sound_scene_id", "preset_sleep_storm");

        /**
         * (int) 0L is simply 0. The wake duration uses the same zero default.
         */
        private static final KIntKey soundDurationMinsPref = new KIntKey("tide.sleep.sound_duration_mins", (int) 0L);

        private static final KBooleanKey alarmEnabledPref = new KBooleanKey("tide.sleep.alarm_enabled", true);

        private static final KBooleanKey napAlarmPref = new KBooleanKey("tide.sleep.nap_alarm", true);

        private static final KNullableStringKey alarmSceneIdPref = new KNullableStringKey("tide.sleep.alarm_scene_id", (String) null);

        private static final KBooleanKey alarmVibrationPref = new KBooleanKey("tide.sleep.alarm_vibration", true);

        private static final KBooleanKey alarmWithSpeakerPref = new KBooleanKey("tide.sleep.alarm_with_speaker", true);

        private static final KBooleanKey wakeEnabledPref = new KBooleanKey("tide.sleep.wake_enabled", true);

        private static final KNullableStringKey wakeSceneIdPref = new KNullableStringKey("tide.sleep.wake_scene_id", "preset_wakeup_forest");

        private static final KIntKey wakeDurationMinsPref = new KIntKey("tide.sleep.wake_duration_mins", (int) 0L);

        /**
         * Passes SleepPreferences.INSTANCE as the receiver. INSTANCE is declared above this field,
         * so static initialisation has already set it. Moving this field above INSTANCE would pass
         * null.
         */
        private static final KBaseKey<SleepWakeTask> wakeTaskPref = new WakeTaskPreference(SleepPreferences.INSTANCE, "tide.sleep.wake_task", SleepWakeTask.NONE);

        private static final KIntKey wakeShakeCountPref = new KIntKey("tide.sleep.wake_shake_count", 60);

        private static final KBooleanKey screenLockPref = new KBooleanKey("tide.sleep.screen_lock", false);


        /**
         * 睡眠声音是否开启播放
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getSoundEnabled() {
            return soundEnabledPref;
        }

        /**
         * 睡眠声音，属性
         */
        @NotNull
        @Contract(pure = true)
        public KNullableStringKey getSoundSceneId() {
            return soundSceneIdPref;
        }

        /**
         * 睡眠声音持续时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public KIntKey getSoundDurationMins() {
            return soundDurationMinsPref;
        }

        /**
         * 闹钟开启状态，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getAlarmEnabled() {
            return alarmEnabledPref;
        }

        /**
         * 小睡唤醒状态，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getNapAlarm() {
            return napAlarmPref;
        }

        /**
         * 闹钟闹铃，属性
         */
        @NotNull
        @Contract(pure = true)
        public KNullableStringKey getAlarmSceneId() {
            return alarmSceneIdPref;
        }

        /**
         * 闹钟震动开关，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getAlarmVibration() {
            return alarmVibrationPref;
        }

        /**
         * 闹钟使用扬声器，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getAlarmWithSpeaker() {
            return alarmWithSpeakerPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBooleanKey getWakeEnabled() {
            return wakeEnabledPref;
        }

        /**
         * 渐醒场景，属性
         */
        @NotNull
        @Contract(pure = true)
        public KNullableStringKey getWakeSceneId() {
            return wakeSceneIdPref;
        }

        @NotNull
        @Contract(pure = true)
        public KIntKey getWakeDurationMins() {
            return wakeDurationMinsPref;
        }

        @NotNull
        @Contract(pure = true)
        public KBaseKey<SleepWakeTask> getWakeTask() {
            return wakeTaskPref;
        }

        /**
         * 摇一摇停止闹钟摇晃次数，属性
         */
        @NotNull
        @Contract(pure = true)
        public KIntKey getWakeShakeCount() {
            return wakeShakeCountPref;
        }

        /**
         * 锁屏控制，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getScreenLock() {
            return screenLockPref;
        }


        /**
         * 根据睡眠类型获取闹钟偏好
         *
         * @return 偏好
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey prefForSleepType(@NotNull String sleepType) {
            // Only the exact string "sleep" selects the main alarm switch. Any other value,
            // including an unknown or misspelled mode, falls through to the nap alarm key. For
            // example, "sleep" returns alarmEnabledPref and "nap" returns napAlarmPref.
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
        public static final BreathPreferences INSTANCE = new BreathPreferences();

        private BreathPreferences() {
        }

        private static final KBooleanKey guideSoundEnabledPref = new KBooleanKey("tide.breath.guide_sound_enabled", true);

        private static final KBooleanKey guideHapticsEnabledPref = new KBooleanKey("tide.breath.guide_haptics_enabled", true);

        private static final KBooleanKey soundEnabledPref = new KBooleanKey("tide.breath.sound_enabled", true);

        /**
         * Non-nullable string key with a preset default, unlike the sleep sound scene id.
         */
        private static final KStringKey soundSceneIdPref = new KStringKey("tide.breath.sound_scene_id", "preset_breath_spring");

        /**
         * Breath duration defaults to 1 and has no range, unlike the per-mode frequency keys.
         */
        private static final KIntKey durationMinsPref = new KIntKey("tide.breath.duration_mins", 1);

        private static final KBooleanKey wakeLockPref = new KBooleanKey("tide.breath.wake_lock", true);

        /**
         * 引导语音是否开启，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getGuideSoundEnabled() {
            return guideSoundEnabledPref;
        }

        /**
         * 引导触感是否开启，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getGuideHapticsEnabled() {
            return guideHapticsEnabledPref;
        }

        /**
         * 声音是否开启，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getSoundEnabled() {
            return soundEnabledPref;
        }

        /**
         * 声音场景，属性
         */
        @NotNull
        @Contract(pure = true)
        public KStringKey getSoundScene() {
            return soundSceneIdPref;
        }

        /**
         * 呼吸持续时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public KIntKey getDurationMins() {
            return durationMinsPref;
        }

        /**
         * 保持屏幕唤醒，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBooleanKey getWakeLock() {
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
        public KIntKey frequencyPrefFor(BreathMode mode) {
            // Builds a new key object on every call instead of caching one. Objects for the same
            // mode still share storage, because the stored name is tide.breath.frequency_ followed
            // by mode.getMode(). The default and range come from the mode's actions, and Kotlin's
            // IntRange includes both ends, so a mode with min 4 and max 8 admits 4 through 8.
            return new KIntKey("tide.breath.frequency_" + mode.getMode(),
                    mode.getActions().getFrequencyDef(), new kotlin.ranges.IntRange(mode.getActions().getFrequencyMin(),
                    mode.getActions().getFrequencyMax()));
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
         * Nap length is a long key, unlike the int minute keys elsewhere, with a default of 30.
         */
        private static final KLongKey napDurationMinsPref = new KLongKey("tide.time.nap_duration_mins", 30L);

        /**
         * Alarm time with a non-null default built from 8 and 0. The 4 in the argument list sets
         * the bit for the third parameter, so TimeOfDay applies its own declared default there
         * instead of the 0 passed.
         */
        private static final KBaseKey<TimeOfDay> alarmClockPref = new KBaseKey<TimeOfDay>("tide.time.alarm_clock", new TimeOfDay(8, 0, 0, 4, null)) {
            @NotNull
            @Override
            public TimeOfDay read(SharedPreferences preferences) {
                final String timeStr = preferences.getString(getKey(), null);
                // A missing key and a string for which parse returns null both fall back to the
                // default, so this read never returns null.
                if (timeStr == null) {
                    return getDefaultValue();
                }
                final TimeOfDay time = TimeOfDay.companion.parse(timeStr);
                return time != null ? time : getDefaultValue();
            }

            @Override
            public boolean write(SharedPreferences.Editor editor, @NotNull TimeOfDay value) {
                // Stores value.toString(), so reads depend on TimeOfDay.toString and
                // companion.parse agreeing on one format. If either changes, old values stop
                // parsing and read as the default.
                editor.putString(getKey(), value.toString());
                return true;
            }
        };

        /**
         * 小睡持续时间，属性
         */
        @NotNull
        @Contract(pure = true)
        public KLongKey getNapDurationMins() {
            return napDurationMinsPref;
        }

        /**
         * 闹钟设置，属性
         */
        @NotNull
        @Contract(pure = true)
        public KBaseKey<TimeOfDay> getAlarmClock() {
            return alarmClockPref;
        }
    }

    /**
     * Holds the floating bubble switch on its own.
     */
    public static final class BubblePreferences {
        public static final BubblePreferences INSTANCE = new BubblePreferences();

        private BubblePreferences() {
        }

        /**
         * The stored name carries the general prefix rather than a bubble one. Changing that
         * string would leave values saved under the old name unread.
         */
        private static final KBooleanKey floatingBubblePref = new KBooleanKey("tide.general.floating_bubble", false);


        @NotNull
        @Contract(pure = true)
        public KBooleanKey getFloatingBubble() {
            return floatingBubblePref;
        }
    }

    /**
     * 以 JSON 字符串形式存储对象的偏好
     */
    private static final class JsonPreference<T> extends KBaseKey<T> {
        /**
         * Class handed to Moshi to obtain the adapter used for both parsing and serialising.
         */
        @NotNull
        private final Class<T> valueClass;

        /**
         * Optional gate run on the whole SharedPreferences before each read. When it is null,
         * reads are never gated.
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
         * Takes the same arguments plus a bitmask. When bit 8 is set, the validator argument is
         * ignored and null is used; for example, with mask 8, 8 & 8 is 8, which is non-zero, so
         * the validator is null. This is how the state keys get no validator.
         */
        public /* synthetic */ JsonPreference(String key, Class valueClass, Object defaultValue, kotlin.jvm.functions.Function1 validator, int i, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this(key, valueClass, (T) defaultValue, (i & 8) != 0 ? (kotlin.jvm.functions.Function1) null : validator);
        }

        /**
         * False for a missing key, and also for a stored string that isBlank flags.
         */
        @Override
        public boolean contains(@NotNull SharedPreferences preferences) {
            final String str = preferences.getString(getKey(), null);
            return !(str == null || kotlin.text.StringsKt.isBlank((CharSequence) str));
        }

        /**
         * Returns null, not the constructor's default, when the gate fails, the key is missing or
         * parsing fails. Every JsonPreference built in this file has a null default, so the two
         * agree.
         */
        @Nullable
        @Override
        public T read(@NotNull SharedPreferences preferences) {
            // The validator runs first. If it returns false, null comes back without the stored
            // JSON being read, so a user string stays stored but hidden while its cookies are
            // blank.
            if (validator != null && !validator.invoke(preferences).booleanValue()) {
                return null;
            }
            final String value = preferences.getString(getKey(), null);
            if (value != null) {
                T parsedValue = null;
                try {
                    // Any exception from the adapter, such as one for malformed JSON, is caught
                    // and logged with the key name, and the read yields null instead of
                    // propagating it.
                    parsedValue = MoshiProvider.INSTANCE.getMoshi().adapter(valueClass).fromJson(value);
                } catch (Exception e) {
                    // The leading null and the mask 1 let TideLog.warn apply its own default for
                    // its first parameter.
                    TideLog.warn$default(TideLog.INSTANCE, null, "Unable to parse " + getKey(), (Throwable) e, 1, null);
                }
                return parsedValue;
            }
            return null;
        }

        @Override
        public boolean write(SharedPreferences.Editor editor, T value) {
            // Null removes the key rather than storing a JSON null, so contains reports false for
            // a cleared value.
            if (value == null) {
                editor.remove(getKey());
                return true;
            }
            editor.putString(getKey(), MoshiProvider.INSTANCE.getMoshi().adapter(valueClass).toJson(value));
            return true;
        }
    }

}
