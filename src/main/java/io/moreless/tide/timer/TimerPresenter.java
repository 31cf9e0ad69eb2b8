/*
 * Runs a repeating cycle of focus, short-break and long-break periods on top of a CountdownTimer
 * and passes its events on to AlarmListener listeners. start stores the request and starts the
 * countdown. The inner TimerListener bumps per-mode counts when a period starts. When a period
 * stops, it picks the next mode with computeNextMode, clears cycle counts and may start the next
 * period itself. advanceMode takes the same step on demand, and the mode and both count sets
 * shared by these paths can be saved and restored.
 */
package io.moreless.tide.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.moreless.tide.core.CountdownTimer;
import io.moreless.tide.breath.Delay;
import io.moreless.tide.breath.PausableTimer;
import io.moreless.tide.session.FocusConfig;
import io.moreless.tide.session.FocusRequest;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class TimerPresenter extends ListenerDispatcher<FocusRequest, FocusConfig, AlarmListener> {
   /**
    * getSettings returns this same instance, so a caller that changes it affects the next duration
    * and mode decision.
    */
   private FocusConfig settings = new FocusConfig();

   public FocusConfig getSettings() {
      return settings;
   }

   /**
    * computeNextMode moves FOCUS to one of the two breaks and moves each break back to FOCUS.
    */
   public static enum TimerMode {
      FOCUS,
      SHORT_BREAK,
      LONG_BREAK
   }

   /**
    * Mutable per-mode counters; the presenter keeps one set for the current cycle and one for the
    * whole session.
    */
   public static final class TimerCounts {
      private int focus;
      private int shortBreak;
      private int longBreak;

      public TimerCounts(int focus, int shortBreak, int longBreak) {
         this.focus = focus;
         this.shortBreak = shortBreak;
         this.longBreak = longBreak;
      }

      public TimerCounts() {
         this(0, 0, 0);
      }

      public final void setFocus(int focus) {
         this.focus = focus;
      }

      public final int getFocus() {
         return this.focus;
      }

      public final void setShortBreak(int shortBreak) {
         this.shortBreak = shortBreak;
      }

      public final int getShortBreak() {
         return this.shortBreak;
      }

      public final void setLongBreak(int longBreak) {
         this.longBreak = longBreak;
      }

      public final int getLongBreak() {
         return this.longBreak;
      }

      public final void copyFrom(TimerPresenter.TimerCounts counts) {
         this.focus = counts.focus;
         this.shortBreak = counts.shortBreak;
         this.longBreak = counts.longBreak;
      }

      /**
       * Any count at or below zero counts as empty, so a negative value alone never makes
       * hasCompletedCycles true.
       */
      public final boolean isEmpty() {
         return this.focus <= 0 && this.shortBreak <= 0 && this.longBreak <= 0;
      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof TimerPresenter.TimerCounts) {
               TimerPresenter.TimerCounts counts = (TimerPresenter.TimerCounts)other;
               if (this.focus == counts.focus && this.shortBreak == counts.shortBreak && this.longBreak == counts.longBreak) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         // Folds the counts by 31, matching equals over all three fields: counts (1, 2, 3) give
         // (1*31+2)*31+3 = 1026.
         return (this.focus * 31 + this.shortBreak) * 31 + this.longBreak;
      }

      @Override
      public String toString() {
         return "TimerCounts(focus=" + this.focus + ", shortBreak=" + this.shortBreak + ", longBreak=" + this.longBreak + ")";
      }
   }

   /**
    * Holds the mode and both count sets; the count objects are mutable, so saveState hands it
    * fresh copies.
    */
   public static final class SaveState {
      private final TimerPresenter.TimerMode mode;
      private final TimerCounts current;
      private final TimerCounts total;

      public SaveState(TimerPresenter.TimerMode mode, TimerCounts current, TimerCounts total) {
         this.mode = mode;
         this.current = current;
         this.total = total;
      }

      public final TimerPresenter.TimerMode getMode() {
         return this.mode;
      }

      public final TimerPresenter.TimerCounts getCurrent() {
         return this.current;
      }

      public final TimerPresenter.TimerCounts getTotal() {
         return this.total;
      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof TimerPresenter.SaveState) {
               TimerPresenter.SaveState state = (TimerPresenter.SaveState)other;
               // Intrinsics.areEqual is a null-safe equals, so states with matching null fields
               // compare equal.
               if (Intrinsics.areEqual(this.mode, state.mode) && Intrinsics.areEqual(this.current, state.current) && Intrinsics.areEqual(this.total, state.total)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         TimerPresenter.TimerMode mode = this.mode;
         // Null fields hash as 0, so a state built with nulls can still be hashed.
         int result = (mode != null ? mode.hashCode() : 0) * 31;
         TimerCounts counts = this.current;
         result = (result + (counts != null ? counts.hashCode() : 0)) * 31;
         counts = this.total;
         return result + (counts != null ? counts.hashCode() : 0);
      }

      @Override
      public String toString() {
         return "SaveState(mode=" + this.mode + ", current=" + this.current + ", total=" + this.total + ")";
      }
   }

   /**
    * One step of the cycle: the mode to enter, plus the modes whose cycle counts must be cleared
    * before entering it.
    */
   private static final class NextMode {
      private final TimerPresenter.TimerMode mode;
      private final Set<TimerMode> reset;

      public NextMode(TimerPresenter.TimerMode mode, Set<TimerMode> reset) {
         this.mode = mode;
         this.reset = reset;
      }

      public final TimerPresenter.TimerMode getMode() {
         return this.mode;
      }

      public final Set<TimerMode> getReset() {
         return this.reset;
      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof TimerPresenter.NextMode) {
               TimerPresenter.NextMode next = (TimerPresenter.NextMode)other;
               if (Intrinsics.areEqual(this.mode, next.mode) && Intrinsics.areEqual(this.reset, next.reset)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         TimerPresenter.TimerMode mode = this.mode;
         int result = (mode != null ? mode.hashCode() : 0) * 31;
         Set<TimerMode> reset = this.reset;
         return result + (reset != null ? reset.hashCode() : 0);
      }

      @Override
      public String toString() {
         return "NextMode(mode=" + this.mode + ", reset=" + this.reset + ")";
      }
   }

   /**
    * Built on the same handler as the dispatcher and reports back through TimerListener.
    */
   private final CountdownTimer timer;
   private TimerMode mode = TimerMode.FOCUS;
   /**
    * Parts of these counts are cleared by applyResets as the cycle moves on, and the focus count
    * decides when a long break comes.
    */
   private final TimerCounts cycleCounts = new TimerCounts();
   /**
    * Only reset() clears these; they drive hasCompletedCycles and the automatic-focus limit.
    */
   private final TimerCounts totalCounts = new TimerCounts();
   /**
    * Last request given to applyRequest; onStart neither counts nor notifies while this is null.
    */
   private FocusRequest currentRequest;
   /**
    * Set only from outside; within this class its one effect is the divisor in requestFor.
    */
   private boolean running;
   /**
    * Mode in force when cancel was last called; onStop reads it only for stops that came from the
    * user.
    */
   private TimerMode cancelledMode;

   public TimerPresenter() {
      this(new Handler(Looper.getMainLooper()));
   }

   /**
    * reset here notifies nobody because mode already starts as FOCUS, so it only zeroes both count
    * sets.
    */
   public TimerPresenter(Handler handler) {
      super(handler);
      CountdownTimer countdownTimer = new CountdownTimer(handler);
      countdownTimer.addListener(new TimerListener());
      this.timer = countdownTimer;
      this.reset();
   }

   public final FocusRequest getCurrentRequest() {
      return this.currentRequest;
   }

   public final CountdownTimer.State getTimerState() {
      return this.timer.getState();
   }

   public final TimerMode getMode() {
      return this.mode;
   }

   /**
    * Listeners hear onModeChanged(new, old) only when the mode really changes; setting the same
    * mode stores it silently.
    */
   private final void updateMode(final TimerMode newMode) {
      final TimerMode oldMode = this.mode;
      this.mode = newMode;
      if (oldMode != newMode) {
         this.notifyListeners(new Function1<AlarmListener, Unit>() {
            @Override
            public Unit invoke(AlarmListener it) {
               it.onModeChanged(newMode, oldMode);
               return Unit.INSTANCE;
            }
         });
      }

   }

   public final PausableTimer getCurrentRecord() {
      return this.timer.getSession();
   }

   public final void setRunning(boolean running) {
      this.running = running;
   }

   public final boolean isRunning() {
      return this.running;
   }

   /**
    * Counts rise when a requested period starts (onStart) or in advanceMode, so this turns true
    * once the first period begins, not only when one finishes.
    */
   public final boolean hasCompletedCycles() {
      return !this.totalCounts.isEmpty();
   }

   /**
    * Always returns true; the request reaches the timer marked as coming from the user.
    */
   public boolean start(FocusRequest request) {
      this.applyRequest(request, true);
      return true;
   }

   public boolean cancel() {
      // onStop is posted and runs after the reset below: it reads the mode of the stopped period here.
      this.cancelledMode = this.mode;
      PausableTimer record = this.timer.stop();
      this.reset();
      return record != null;
   }

   /**
    * Calls pause on the countdown and passes on its boolean result.
    */
   public final boolean isTicking() {
      return this.timer.pause();
   }

   /**
    * Calls resume on the countdown and passes on its boolean result.
    */
   public final boolean isTimerActive() {
      return this.timer.resume();
   }

   /**
    * Unlike the onStop path, this bumps the finished mode's counts itself, then applies the same
    * next-mode rules.
    */
   public final boolean advanceMode() {
      final TimerMode oldMode = this.mode;
      // The increment has to come first: computeNextMode compares the updated focus count with the
      // long-break interval.
      this.incrementCounts(oldMode);
      NextMode next = this.computeNextMode();
      // Breaks are off after a focus period, so the cycle starts over at FOCUS with zeroed counts.
      if (next == null) {
         this.reset();
         return false;
      } else {
         this.applyResets(next);
         final TimerMode newMode = next.getMode();
         // Auto-start needs the settings to allow it and, for FOCUS, the session limit not yet
         // reached.
         boolean autoStart = this.isAutoStart(newMode) && !this.isSessionLimitReached(newMode);
         this.updateMode(newMode);
         this.notifyListeners(new Function1<AlarmListener, Unit>() {
            @Override
            public Unit invoke(AlarmListener it) {
               it.onModeStopped(newMode, oldMode);
               return Unit.INSTANCE;
            }
         });
         // Nothing is started here; the caller uses this result to decide whether to start the
         // next period.
         return autoStart;
      }
   }

   public final void setInterval(long interval, TimeUnit unit) {
      this.timer.schedulePeriodic(interval, unit);
   }

   /**
    * Calls cancelPeriodic on the countdown, not its pause.
    */
   public final void pause() {
      this.timer.cancelPeriodic();
   }

   /**
    * Copies both count sets into new objects, so later increments and resets leave the snapshot
    * unchanged.
    */
   public final TimerPresenter.SaveState saveState() {
      return new SaveState(this.mode, new TimerCounts(this.cycleCounts.getFocus(), this.cycleCounts.getShortBreak(), this.cycleCounts.getLongBreak()), new TimerCounts(this.totalCounts.getFocus(), this.totalCounts.getShortBreak(), this.totalCounts.getLongBreak()));
   }

   /**
    * The mode is set before the counts, so an onModeChanged listener still sees the old counts; a
    * null current or total makes copyFrom throw.
    */
   public final void restoreState(TimerPresenter.SaveState state) {
      this.updateMode(state.getMode());
      this.cycleCounts.copyFrom(state.getCurrent());
      this.totalCounts.copyFrom(state.getTotal());
   }

   /**
    * Goes back to FOCUS, notifying only if the mode was different, and zeroes the cycle and total
    * counts in place.
    */
   public final void reset() {
      this.updateMode(TimerMode.FOCUS);
      this.clearCounts(this.cycleCounts);
      this.clearCounts(this.totalCounts);
   }

   public final FocusRequest requestFor(TimerMode mode) {
      long duration;
      switch (mode) {
         case FOCUS:
            duration = this.getSettings().getDuration();
            break;
         case SHORT_BREAK:
            duration = this.getSettings().getShortBreakDuration();
            break;
         case LONG_BREAK:
            duration = this.getSettings().getLongBreakDuration();
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }
      // While running is set, the settings duration is divided by 60, so 60000 becomes 1000;
      // otherwise it is used as is.
      duration /= (this.running ? 60 : 1);
      return new FocusRequest(duration);
   }

   /**
    * currentRequest is stored before the timer starts so that onStart can find it; the duration
    * goes to the timer as milliseconds.
    */
   private final void applyRequest(FocusRequest request, boolean fromUser) {
      this.currentRequest = request;
      this.timer.start(fromUser, Delay.NONE.after(request.getDuration(), TimeUnit.MILLISECONDS));
   }

   // Picks the mode that follows the current one and the cycle counts to clear; null when breaks are off after a focus.
   private final NextMode computeNextMode() {
      TimerMode currentMode = this.mode;
      Set<TimerMode> reset = new HashSet<>();
      TimerMode nextMode;
      switch (currentMode) {
         case FOCUS:
            if (this.getSettings().isBreakEnabled()) {
               // An interval of 0 means no long breaks: every focus period goes to a short break
               // and clears the focus count.
               if (this.getSettings().getLongBreakInterval() == 0) {
                  nextMode = TimerPresenter.TimerMode.SHORT_BREAK;
                  reset.add(TimerMode.FOCUS);
               } else if (this.cycleCounts.getFocus() >= this.getSettings().getLongBreakInterval()) {
                  nextMode = TimerPresenter.TimerMode.LONG_BREAK;
                  reset.add(TimerMode.LONG_BREAK);
               } else {
                  nextMode = TimerPresenter.TimerMode.SHORT_BREAK;
               }
            } else {
               // No next mode: both callers treat null as the end of the cycle and reset.
               nextMode = null;
            }
            break;
         case SHORT_BREAK:
            nextMode = TimerPresenter.TimerMode.FOCUS;
            // Leaving a short break clears only the short-break count, so focus periods keep
            // counting toward the long break.
            reset.add(TimerMode.SHORT_BREAK);
            break;
         case LONG_BREAK:
            nextMode = TimerPresenter.TimerMode.FOCUS;
            // Leaving a long break clears all three cycle counts, which starts a new cycle.
            CollectionsKt.addAll(reset, TimerMode.values());
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      if (nextMode == null) {
         return null;
      }
      return new NextMode(nextMode, reset);
   }

   // Clears the cycle counts of every mode in the reset set.
   private final void applyResets(NextMode next) {
      for (TimerMode resetMode : next.getReset()) {
         switch (resetMode) {
            case FOCUS:
               this.cycleCounts.setFocus(0);
               break;
            case SHORT_BREAK:
               this.cycleCounts.setShortBreak(0);
               break;
            case LONG_BREAK:
               this.cycleCounts.setLongBreak(0);
         }
      }

   }

   /**
    * Bumps the mode's count in both sets and returns the new cycle count; the third focus start in
    * a cycle returns 3 while the total keeps growing across cycles.
    */
   private final int incrementCounts(TimerMode mode) {
      switch (mode) {
         case FOCUS:
            this.cycleCounts.setFocus(this.cycleCounts.getFocus() + 1);
            int count = this.cycleCounts.getFocus();
            this.totalCounts.setFocus(this.totalCounts.getFocus() + 1);
            this.totalCounts.getFocus();
            return count;
         case SHORT_BREAK:
            this.cycleCounts.setShortBreak(this.cycleCounts.getShortBreak() + 1);
            count = this.cycleCounts.getShortBreak();
            this.totalCounts.setShortBreak(this.totalCounts.getShortBreak() + 1);
            this.totalCounts.getShortBreak();
            return count;
         case LONG_BREAK:
            this.cycleCounts.setLongBreak(this.cycleCounts.getLongBreak() + 1);
            count = this.cycleCounts.getLongBreak();
            this.totalCounts.setLongBreak(this.totalCounts.getLongBreak() + 1);
            this.totalCounts.getLongBreak();
            return count;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * A break auto-starts only with breaks enabled and the automatic-break flag set; focus needs
    * only the automatic-focus flag.
    */
   private final boolean isAutoStart(TimerPresenter.TimerMode mode) {
      boolean autoStart = false;
      switch (mode) {
         case FOCUS:
            autoStart = this.getSettings().isAutomaticFocus();
            break;
         case SHORT_BREAK:
         case LONG_BREAK:
            if (this.getSettings().isBreakEnabled() && this.getSettings().isAutomaticBreak()) {
               autoStart = true;
            }
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }
      return autoStart;
   }

   /**
    * Only focus has a limit, and an interval of 0 means none; with 3, the limit is reached once
    * the total focus count is 3 or more.
    */
   private final boolean isSessionLimitReached(TimerPresenter.TimerMode mode) {
      boolean limitReached = false;
      switch (mode) {
         case FOCUS:
            if (this.getSettings().getAutomaticFocusInterval() == 0) {
               break;
            }

            if (this.totalCounts.getFocus() >= this.getSettings().getAutomaticFocusInterval()) {
               limitReached = true;
            }
            break;
         case SHORT_BREAK:
         case LONG_BREAK:
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }
      return limitReached;
   }

   private final void clearCounts(TimerCounts counts) {
      counts.setFocus(0);
      counts.setShortBreak(0);
      counts.setLongBreak(0);
   }

   /**
    * Turns countdown events into AlarmListener calls and moves the cycle on when a period starts
    * or stops.
    */
   final class TimerListener implements CountdownTimer.TimerListener {
      TimerListener() {
      }

      @Override
      public void onTick(final long now, final PausableTimer record) {
         // Elapsed time is read from the record at the tick's timestamp, and both values are
         // passed on.
         final long elapsed = record.elapsedAt(now);
         TimerPresenter.this.notifyListeners(new Function1<AlarmListener, Unit>() {
            @Override
            public Unit invoke(AlarmListener it) {
               it.onProgress(now, elapsed);
               return Unit.INSTANCE;
            }
         });
      }

      @Override
      public void onStateChanged(final CountdownTimer.State state, final CountdownTimer.State oldState) {
         TimerPresenter.this.notifyListeners(new Function1<AlarmListener, Unit>() {
            @Override
            public Unit invoke(AlarmListener it) {
               it.onStatusChanged(state, oldState);
               return Unit.INSTANCE;
            }
         });
      }

      /**
       * A pause reaches listeners as onRecordUpdated with the record.
       */
      @Override
      public void onPause(final PausableTimer record) {
         TimerPresenter.this.notifyListeners(new Function1<AlarmListener, Unit>() {
            @Override
            public Unit invoke(AlarmListener it) {
               it.onRecordUpdated(record);
               return Unit.INSTANCE;
            }
         });
      }

      /**
       * A resume reaches listeners as onRecordSaved with the record.
       */
      @Override
      public void onResume(final PausableTimer record) {
         TimerPresenter.this.notifyListeners(new Function1<AlarmListener, Unit>() {
            @Override
            public Unit invoke(AlarmListener it) {
               it.onRecordSaved(record);
               return Unit.INSTANCE;
            }
         });
      }

      @Override
      public void onStart(final boolean fromUser, final PausableTimer record) {
         // Counts are bumped at the start of a period, so the count given to onRequestStarted
         // includes the period just begun.
         final FocusRequest request = TimerPresenter.this.getCurrentRequest();
         if (request != null) {
            final TimerPresenter.TimerMode currentMode = TimerPresenter.this.getMode();
            final int count = TimerPresenter.this.incrementCounts(currentMode);
            TimerPresenter.this.notifyListeners(new Function1<AlarmListener, Unit>() {
               @Override
               public Unit invoke(AlarmListener it) {
                  it.onRequestStarted(request, currentMode, fromUser, record, count);
                  return Unit.INSTANCE;
               }
            });
         }
      }

      @Override
      public void onStop(final boolean fromUser, final PausableTimer record) {
         // By then cancel has already reset the mode to FOCUS, so a user stop reports the mode
         // that was cancelled.
         final TimerPresenter.TimerMode currentMode = fromUser && cancelledMode != null ? cancelledMode : TimerPresenter.this.getMode();
         // The next mode comes from the current mode, and its count resets are applied even on the
         // path that then calls reset.
         NextMode next = TimerPresenter.this.computeNextMode();
         if (next != null) {
            TimerPresenter.this.applyResets(next);
         }

         // A user stop or the end of the cycle reports limitReached true and autoStart false, then
         // returns to FOCUS with zeroed counts.
         if (fromUser || next == null) {
            TimerPresenter.this.notifyListeners(new Function1<AlarmListener, Unit>() {
               @Override
               public Unit invoke(AlarmListener it) {
                  it.onModeAdvanced(currentMode, fromUser, record, true, false);
                  return Unit.INSTANCE;
               }
            });
            TimerPresenter.this.reset();
         } else {
            final TimerPresenter.TimerMode newMode = next.getMode();
            TimerPresenter.this.updateMode(newMode);
            // BooleanRef lets the anonymous callback read the results; both stay false when the
            // new mode does not auto-start.
            final Ref.BooleanRef autoStart = new Ref.BooleanRef();
            autoStart.element = false;
            final Ref.BooleanRef limitReached = new Ref.BooleanRef();
            limitReached.element = false;
            if (TimerPresenter.this.isAutoStart(newMode)) {
               limitReached.element = TimerPresenter.this.isSessionLimitReached(newMode);
               autoStart.element = !limitReached.element;
            }

            TimerPresenter.this.notifyListeners(new Function1<AlarmListener, Unit>() {
               @Override
               public Unit invoke(AlarmListener it) {
                  it.onModeAdvanced(currentMode, fromUser, record, limitReached.element, autoStart.element);
                  return Unit.INSTANCE;
               }
            });
            // An auto-started period uses requestFor and is marked as not coming from the user, so
            // when it stops the cycle advances instead of resetting.
            if (autoStart.element) {
               TimerPresenter.this.applyRequest(TimerPresenter.this.requestFor(newMode), false);
            }
         }

      }
   }
}
