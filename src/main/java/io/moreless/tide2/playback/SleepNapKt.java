/*
 * Derives sleep and nap time spans, due checks and scores from a SleepRecord and its events.
 * updateScores fills the duration fields, and computeScore then dispatches on the record type to a
 * sleep or nap scorer. Each scorer writes the component scores into the record and stores their
 * sum, clamped to 0–100, as the total.
 */
package io.moreless.tide2.playback;

import android.content.Context;

import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.model.SleepRecordEvent;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.util.DateKt;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SleepNapKt {
   /**
    * A five-minute bar that isNapDue uses when its flag is off and isSleepDue uses when its flag
    * is off.
    */
   private static final Duration NAP_THRESHOLD;
   /**
    * A fifteen-second bar that isNapDue uses when its app flag is enabled.
    */
   private static final Duration SLEEP_THRESHOLD;

   /**
    * Complete only when both the start and end dates carry a timestamp.
    */
   public static final boolean isComplete(SleepRecord $receiver) {
      return DateKt.getHasTimestamp($receiver.getStartedAt()) && DateKt.getHasTimestamp($receiver.getEndedAt());
   }

   public static final Duration getSleepRange(SleepRecord $receiver) {
      return DateKt.durationBetween($receiver.getEndedAt(), $receiver.getStartedAt());
   }

   public static final Duration getNapRange(SleepRecord $receiver) {
      return DateKt.durationBetween(getStartTime($receiver), getEndTime($receiver));
   }

   /**
    * Both branches return the latest wake time, so the record type has no effect here.
    */
   public static final Date getStartTime(SleepRecord $receiver) {
      String type = $receiver.getType();
      // The hash test only pre-filters; equals decides whether the type is "nap".
      return type.hashCode() != 108829 || !type.equals("nap") ? $receiver.getLatestWakeTime() : $receiver.getLatestWakeTime();
   }

   public static final Date getEndTime(SleepRecord $receiver) {
      String type = $receiver.getType();
      // Naps end at startedAt, and every other type ends at the effective sleep time.
      return type.hashCode() != 108829 || !type.equals("nap") ? $receiver.getEffectiveSleepTime() : $receiver.getStartedAt();
   }

   /**
    * Each span takes the first usable date from a priority list, so for example the wake time
    * prefers wakeupAt, then alarmAt, then endedAt.
    */
   public static final void updateScores(SleepRecord $receiver) {
      Date wakeTime = DateKt.firstValid($receiver.getWakeupAt(), $receiver.getAlarmAt(), $receiver.getEndedAt());
      $receiver.setBedRestDuration(DateKt.durationBetween(wakeTime, $receiver.getLieDownAt()));
      $receiver.setSleepSoundDuration(DateKt.durationBetween(wakeTime, $receiver.getStartedAt()));
      $receiver.setSleepDuration(DateKt.durationBetween(DateKt.firstValid($receiver.getWakeupAt(), $receiver.getAlarmAt(), $receiver.getEndedAt()), DateKt.firstValid(new Date[]{$receiver.getSleepAt(), $receiver.getStartedAt()})));
      $receiver.setGetupDuration(DateKt.durationBetween(DateKt.firstValid(new Date[]{$receiver.getGetupAt(), $receiver.getEndedAt()}), DateKt.firstValid($receiver.getWakeupAt(), $receiver.getAlarmAt(), $receiver.getStartedAt())));
   }

   /**
    * Any type other than "sleep" or "nap" leaves the scores untouched and returns the stored
    * total.
    */
   public static final float computeScore(SleepRecord $receiver, List<SleepRecordEvent> events) {
      String type = $receiver.getType();
      int hashCode = type.hashCode();
      if (hashCode != 108829) {
         if (hashCode == 109522647 && type.equals("sleep")) {
            applySleepEvents($receiver, events);
         }
      } else if (type.equals("nap")) {
         applyNapEvents($receiver, events);
      }

      return $receiver.getTotalScore();
   }

   /**
    * The comparison is strict, so a range exactly equal to the threshold is not due.
    */
   public static final boolean isNapDue(SleepRecord $receiver, Context context) {
      boolean due = false;
      if (AppConfig.INSTANCE.isFlagEnabled(context)) {
         if (getSleepRange($receiver).compareDuration(SLEEP_THRESHOLD) > 0) {
            due = true;
         }

         return due;
      } else {
         if (getSleepRange($receiver).compareDuration(NAP_THRESHOLD) > 0) {
            due = true;
         }

         return due;
      }
   }

   /**
    * Returns true without checking the range when the alternate flag is on; otherwise the range
    * must exceed five minutes.
    */
   public static final boolean isSleepDue(SleepRecord $receiver, Context context) {
      boolean due = true;
      if (AppConfig.INSTANCE.isAltFlagEnabled(context)) {
         return true;
      } else {
         if (getSleepRange($receiver).compareDuration(NAP_THRESHOLD) <= 0) {
            due = false;
         }

         return due;
      }
   }

   /**
    * The base score is random, from 55 to 70. Duration earns 24 points per 8 hours, capped at 24,
    * so 6 hours gives 18. Starts from 05:00 to 21:00 inclusive score 0, and later starts lose 2
    * points per whole half hour past 21:00. For example, 23:10 is 7800 s, which makes 4 half hours
    * and -8; the loss reaches its -20 floor from 02:00.
    */
   private static final void applySleepEvents(SleepRecord $receiver, List<SleepRecordEvent> events) {
      double random = Math.random();
      double range = 15.0F;
      $receiver.setBaseScore(kotlin.math.MathKt.roundToInt(random * range) + 55.0F);
      float durationScore = 24.0F * $receiver.getSleepDuration().getTimeMillis() / (float)TimeUnit.HOURS.toMillis(8L);
      $receiver.setSleepDurationScore(kotlin.ranges.RangesKt.coerceIn(durationScore, 0.0F, 24.0F));
      TimeOfDay startTimeOfDay = new TimeOfDay($receiver.getStartedAt().getTime());
      TimeOfDay lateStart = new TimeOfDay(21, 0, 0);
      TimeOfDay earlyStart = new TimeOfDay(5, 0, 0);
      if (kotlin.ranges.RangesKt.rangeTo((Comparable)earlyStart, (Comparable)lateStart).contains((Comparable)startTimeOfDay)) {
         $receiver.setSleepTimeScore(0.0F);
      } else {
         // Minutes past 21:00, wrapped over midnight, cost 2 points per half hour
         long lateDiff = startTimeOfDay.toSeconds() - lateStart.toSeconds();
         if (lateDiff < 0L) {
            lateDiff += TimeUnit.HOURS.toSeconds(24L);
         }

         long idleDur = TimeUnit.MINUTES.toSeconds(30L);
         $receiver.setSleepTimeScore(-((float)kotlin.ranges.RangesKt.coerceIn(2L * (lateDiff / idleDur), 0L, 20L)));
      }

      // The isEmpty check only short-circuits; an empty list would give the same count of 0
      // through the loop.
      Iterable<SleepRecordEvent> iterable = events;
      boolean isCollection = iterable instanceof Collection;
      int snoozeCount;
      if (isCollection && ((Collection)iterable).isEmpty()) {
         snoozeCount = 0;
      } else {
         snoozeCount = 0;
         for (SleepRecordEvent event : iterable) {
            if (event.isType("snooze")) {
               snoozeCount++;
            }
         }
      }

      $receiver.setSnoozeCountScore(-5.0F * snoozeCount);
      int motionCount = 0;
      if (!isCollection || !((Collection)iterable).isEmpty()) {
         for (SleepRecordEvent event : iterable) {
            if (event.matches("motion", "flip")) {
               motionCount++;
            }
         }
      }

      // Each motion or flip event costs half a point.
      $receiver.setMotionCountScore(-1 * (motionCount * 0.5F));
      $receiver.setTotalScore(kotlin.ranges.RangesKt.coerceIn($receiver.getBaseScore() + $receiver.getSleepDurationScore() + $receiver.getSleepTimeScore() + $receiver.getSnoozeCountScore() + $receiver.getMotionCountScore(), 0.0F, 100.0F));
   }

   /**
    * Naps start from a fixed 88 points, and each snooze costs 2 and each motion or flip event
    * costs 0.5. So 3 snoozes and 4 motions give 88 - 6 - 2 = 80.
    */
   private static final void applyNapEvents(SleepRecord $receiver, List<SleepRecordEvent> events) {
      $receiver.setBaseScore(54.0F);
      $receiver.setSleepDurationScore(24.0F);
      $receiver.setSleepTimeScore(10.0F);
      Iterable<SleepRecordEvent> iterable = events;
      boolean isCollection = iterable instanceof Collection;
      int motionCount = 0;
      int snoozeCount;
      if (isCollection && ((Collection)iterable).isEmpty()) {
         snoozeCount = 0;
      } else {
         snoozeCount = 0;
         for (SleepRecordEvent event : iterable) {
            if (event.isType("snooze")) {
               snoozeCount++;
            }
         }
      }

      float sign = -1;
      $receiver.setSnoozeCountScore(snoozeCount * 2.0F * sign);
      if (!isCollection || !((Collection)iterable).isEmpty()) {
         for (SleepRecordEvent event : iterable) {
            if (event.matches("motion", "flip")) {
               motionCount++;
            }
         }
      }

      $receiver.setMotionCountScore(sign * (motionCount * 0.5F));
      $receiver.setTotalScore(kotlin.ranges.RangesKt.coerceIn($receiver.getBaseScore() + $receiver.getSleepDurationScore() + $receiver.getSleepTimeScore() + $receiver.getSnoozeCountScore() + $receiver.getMotionCountScore(), 0.0F, 100.0F));
   }

   static {
      NAP_THRESHOLD = new Duration(5L, TimeUnit.MINUTES);
      SLEEP_THRESHOLD = new Duration(15L, TimeUnit.SECONDS);
   }
}
