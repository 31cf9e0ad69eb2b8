/*
 * Copies the stored breath-session settings from SharedPreferences into a BreathConfig, with one
 * setter for each preference key read through KPreferences. Each value is cast to the type its
 * setter needs, so a value of another type fails at the cast with a ClassCastException.
 */
package io.moreless.tide2.playback;

import android.content.SharedPreferences;

import io.moreless.tide.session.BreathConfig;
import io.moreless.tide2.bundle.AppPreferences.BreathPreferences;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import org.wellatra.kpreferences.KKey;
import org.wellatra.kpreferences.KPreferences;

public final class PreferenceLoaderKt {
    public static final void loadSettings(BreathConfig $receiver, SharedPreferences preferences) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        // Duration is stored in minutes and converted to milliseconds; for example, 10 becomes
        // 600000. The value is read through Number and intValue, so any stored numeric type works.
        $receiver.setDuration(TimeUnit.MINUTES.toMillis((long) ((Number) KPreferences.get((SharedPreferences) preferences, (KKey) BreathPreferences.INSTANCE.getDurationMins())).intValue()));
        $receiver.setGuideSoundEnabled(((Boolean) KPreferences.get((SharedPreferences) preferences, (KKey) BreathPreferences.INSTANCE.getGuideSoundEnabled())).booleanValue());
        $receiver.setGuideHapticsEnabled(((Boolean) KPreferences.get((SharedPreferences) preferences, (KKey) BreathPreferences.INSTANCE.getGuideHapticsEnabled())).booleanValue());
        $receiver.setSoundEnabled(((Boolean) KPreferences.get((SharedPreferences) preferences, (KKey) BreathPreferences.INSTANCE.getSoundEnabled())).booleanValue());
        $receiver.setSoundSceneId((String) KPreferences.get((SharedPreferences) preferences, (KKey) BreathPreferences.INSTANCE.getSoundScene()));
        $receiver.setWakeLock(((Boolean) KPreferences.get((SharedPreferences) preferences, (KKey) BreathPreferences.INSTANCE.getWakeLock())).booleanValue());

    }
}
