/*
 * Copies stored sleep settings from SharedPreferences into a SleepConfig and turns its raw
 * durations into effective times in milliseconds. Minute values are converted while loading. 0 and
 * -1 pass through as markers, which the getters map to defaults or to zero.
 */
package io.moreless.tide2.playback;

import android.content.SharedPreferences;

import io.moreless.tide.session.SleepConfig;
import io.moreless.tide2.bundle.AppPreferences;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public final class SleepPreferencesKt {
   /**
    * The keys come from AppPreferences.SleepPreferences and are read through KPreferences. The
    * casts assume each key returns a Boolean, a String or a Number.
    */
   public static final void loadPreferences(SleepConfig $receiver, SharedPreferences preferences) {
      $receiver.setSoundEnabled(((Boolean)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getSoundEnabled())).booleanValue());
      $receiver.setSoundSceneId((String)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getSoundSceneId()));
      $receiver.setSoundDuration(minutesToMillis(((Number)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getSoundDurationMins())).intValue()));
      $receiver.setAlarmEnabled(((Boolean)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getAlarmEnabled())).booleanValue());
      $receiver.setAlarmSceneId((String)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getAlarmSceneId()));
      $receiver.setAlarmVibration(((Boolean)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getAlarmVibration())).booleanValue());
      $receiver.setAlarmWithSpeaker(((Boolean)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getAlarmWithSpeaker())).booleanValue());
      $receiver.setNapAlarmEnabled(((Boolean)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getNapAlarm())).booleanValue());
      $receiver.setWakeEnabled(((Boolean)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getWakeEnabled())).booleanValue());
      $receiver.setWakeSceneId((String)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getWakeSceneId()));
      $receiver.setWakeDuration(minutesToMillis(((Number)org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey)AppPreferences.SleepPreferences.INSTANCE.getWakeDurationMins())).intValue()));
   }

   /**
    * Sound off gives 0; a duration of 0 means 100 minutes; -1 means 0; any other stored value is
    * used as is.
    */
   public static final long getSnoozeMillis(SleepConfig $receiver) {
      long millis;
      if (!$receiver.getSoundEnabled()) {
         millis = 0L;
      } else {
         if ($receiver.getSoundDuration() == 0L) {
            millis = TimeUnit.MINUTES.toMillis(100L);
         } else if ($receiver.getSoundDuration() == -1L) {
            millis = 0L;
         } else {
            millis = $receiver.getSoundDuration();
         }
      }

      return millis;
   }

   /**
    * Only 0 is replaced, by 30 minutes; any other value, negative ones included, is returned
    * unchanged.
    */
   public static final long getReminderMillis(SleepConfig $receiver) {
      long millis;
      if ($receiver.getWakeDuration() == 0L) {
         millis = TimeUnit.MINUTES.toMillis(30L);
      } else {
         millis = $receiver.getWakeDuration();
      }

      return millis;
   }

   /**
    * A set wake duration gives a range of zero width, such as (600000, 600000). A duration of 0
    * gives 10 to 30 minutes.
    */
   public static final Pair<Long, Long> getIdleRangeMillis(SleepConfig $receiver) {
      return $receiver.getWakeDuration() != 0L ? new Pair<Long, Long>($receiver.getWakeDuration(), $receiver.getWakeDuration()) : new Pair<Long, Long>(TimeUnit.MINUTES.toMillis(10L), TimeUnit.MINUTES.toMillis(30L));
   }

   /**
    * Values of zero or less are kept as they are so the 0 and -1 markers survive. For example, -1
    * stays -1 and 45 becomes 2,700,000.
    */
   private static final long minutesToMillis(int $receiver) {
      long millis;
      if ($receiver <= 0) {
         millis = (long)$receiver;
      } else {
         millis = TimeUnit.MINUTES.toMillis((long)$receiver);
      }

      return millis;
   }
}
