/*
 * Copies the stored focus preferences onto a FocusConfig and gives a short label for its immersive
 * setting. loadSettings reads each value through KPreferences.get and casts it to the type the
 * setter needs, so a preference holding another type makes the cast throw ClassCastException.
 * Durations are stored in minutes and written to the config in milliseconds. The break and
 * automation settings are only read from storage when work mode is on.
 */
package io.moreless.tide2.playback;

import android.content.SharedPreferences;

import io.moreless.tide.session.FocusConfig;
import io.moreless.tide2.bundle.AppPreferences;

import java.util.concurrent.TimeUnit;

public final class SettingsLoaderKt {

    /**
     * Returns "immersive" when the config's immersive flag is set and "normal" otherwise; it reads
     * only that one flag.
     */
    public static final String modeLabel(FocusConfig config) {
        return config.isImmersiveMode() ? "immersive" : "normal";
    }

    public static final void loadSettings(FocusConfig config, SharedPreferences preferences) {
        // A stored 25 becomes 25 * 60,000 = 1,500,000 ms, the same conversion minutesToMillis
        // performs below.
        config.setDuration(TimeUnit.MINUTES.toMillis(((Number) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getFocusDurationMins())).intValue()));
        // Work mode turns breaks on and pulls every break and automatic-cycle value from storage.
        if (((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getWorkMode())).booleanValue()) {
            config.setBreakEnabled(true);
            config.setAutomaticFocus(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getAutomaticFocus())).booleanValue());
            config.setAutomaticBreak(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getAutomaticBreak())).booleanValue());
            config.setShortBreakDuration(minutesToMillis(((Number) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getShortBreakDurationMins())).intValue()));
            config.setLongBreakDuration(minutesToMillis(((Number) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getLongBreakDurationMins())).intValue()));
            config.setLongBreakInterval(((Number) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getLongBreakInterval())).intValue());
            config.setAutomaticFocusInterval(((Number) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getAutomaticFocusInterval())).intValue());
        } else {
            // Without work mode, breaks and both automatic switches are forced off. The break
            // durations, the long-break interval and the automatic-focus interval keep whatever
            // values the config already held.
            config.setBreakEnabled(false);
            config.setAutomaticFocus(false);
            config.setAutomaticBreak(false);
        }
        config.setWakeLock(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getWakeLock())).booleanValue());
        config.setSoundEnabled(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getSoundEnabled())).booleanValue());
        config.setSoundSceneId((String) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getSceneId()));
        // Volume is stored as a float fraction and set as a rounded percentage, e.g. 0.42 becomes
        // 42.
        config.setSoundVolume(kotlin.math.MathKt.roundToInt(((Number) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getVolume())).floatValue() * 100.0f));
        config.setMixWithMusic(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getMixWithMusic())).booleanValue());
        config.setImmersiveMode(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getImmersiveMode())).booleanValue());
        config.setNotifyOnSilent(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getNotifyOnSilent())).booleanValue());
        config.setVibrationEnabled(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getVibrationEnabled())).booleanValue());
        config.setKeepInBackground(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getKeepInBackground())).booleanValue());
        config.setFlipToFocus(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.FocusPreferences.INSTANCE.getFlipToFocus())).booleanValue());
    }

    /**
     * Converts whole minutes to milliseconds as a long, e.g. 5 gives 300,000.
     */
    private static final long minutesToMillis(int minutes) {
        return TimeUnit.MINUTES.toMillis((long) minutes);
    }
}
