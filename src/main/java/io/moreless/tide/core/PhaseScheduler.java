/*
 * Drives a breathing session through its phases with Android countdown timers. start() runs a
 * countdown, then the steps of BEGINNING, CYCLING and ENDING item by item, then a FINALE timer,
 * and finish() returns to IDLE. Each timer's onFinish chooses the next item, step or phase, and
 * the timer field holds the one that is running. Every state change reaches the registered
 * listeners through dispatch, which runs them on the main thread. start() is refused unless the
 * scheduler is IDLE.
 */
package io.moreless.tide.core;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import io.moreless.tide.breath.BreathAction;
import io.moreless.tide.breath.BreathRequest;
import io.moreless.tide.breath.PausableTimer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PhaseScheduler {
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final Phase[] getPhases() {
      return PhaseScheduler.phaseOrder;
    }
  }

  /**
   * The phases in which breathing items run; isActive tests membership here, so IDLE, COUNTDOWN
   * and FINALE count as not active.
   */
  private static final Phase[] phaseOrder = {
      Phase.BEGINNING, Phase.CYCLING, Phase.ENDING
  };
  public static final Companion companion = new Companion(null);

  /**
   * Session lifecycle callbacks, all delivered through dispatch; Defaults gives empty bodies, some
   * of which only check that their arguments are non-null.
   */
  public interface PhaseListener {
    void onPhaseChanged(Phase state, Phase oldState);

    /**
     * Called from finish, after the phase has become IDLE, with the session whose pause flag and
     * stop time were just set.
     */
    void onSessionStarted(PausableTimer session, int index);

    void onRequestStarted(BreathRequest request);

    void onRequestFinished(BreathRequest request);

    void onItemStarted(int stepIndex, int itemIndex);

    /**
     * progress is elapsed divided by itemDuration, with elapsed measured from the moment the
     * item's timer started.
     */
    void onItemProgress(int stepIndex, int itemIndex, long itemDuration, long elapsed, float progress);

    void onItemFinished(int stepIndex, int itemIndex);

    /**
     * Called only when the finale starts, with the finale length in milliseconds.
     */
    void onCountdownTick(long millis);

    public final class Defaults {
      public static void onPhaseChanged(PhaseListener $this, Phase state, Phase oldState) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(oldState, "oldState");

      }

      public static void onRequestStarted(PhaseListener $this, BreathRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");

      }

      public static void onRequestFinished(PhaseListener $this, BreathRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");

      }

      public static void onItemStarted(PhaseListener $this, int stepIndex, int itemIndex) {

      }

      public static void onItemProgress(PhaseListener $this, int stepIndex, int itemIndex, long itemDuration, long elapsed, float progress) {

      }

      public static void onItemFinished(PhaseListener $this, int stepIndex, int itemIndex) {

      }

      public static void onCountdownTick(PhaseListener $this, long millis) {

      }
    }
  }

  public enum Phase {
    IDLE,
    COUNTDOWN,
    BEGINNING,
    CYCLING,
    ENDING,
    FINALE;

    private Phase() {
    }

    public final boolean isActive() {
      return ArraysKt
          .contains(PhaseScheduler.companion.getPhases(), this);
    }
  }

  private final Handler handler;
  private final LinkedList<PhaseListener> listeners;
  private Phase phase;
  private PausableTimer session;
  private BreathRequest request;
  /**
   * Step within the current phase, or -1 when idle; CYCLING has request.getLoops() steps, while
   * BEGINNING and ENDING have one each.
   */
  private int stepIndex;
  private int itemIndex;
  /**
   * The one running timer (countdown, item or finale); startCountdown, startFinale and finish
   * cancel it before they replace or clear it.
   */
  private CountDownTimer timer;

  public final BreathRequest getRequest() {
    return this.request;
  }

  public final Phase getPhase() {
    return this.phase;
  }

  /**
   * Sets phase before notifying, so a listener run directly on the main thread that reads
   * getPhase() sees the new value; it also receives the old phase.
   */
  private final void changePhase(final Phase newPhase) {
    final Phase previousPhase = this.phase;
    this.phase = newPhase;
    this.dispatch(new Function1() {
      public Object invoke(Object i) {
        this.I((PhaseListener) i);
        return Unit.INSTANCE;
      }

      public final void I(PhaseListener it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        it.onPhaseChanged(newPhase, previousPhase);
      }
    });
  }

  public final int getItemIndex() {
    return this.itemIndex;
  }

  public final int getStepIndex() {
    return this.stepIndex;
  }

  /**
   * Returns false if a session is already running. Otherwise it stores the request, opens a
   * session timer stamped with the current time, resets the step index to 0 and hands off to
   * startCountdown, whose result it returns.
   */
  public final boolean start(BreathRequest request) {
    Intrinsics.checkParameterIsNotNull(request, "request");
    if (this.phase != Phase.IDLE) {
      return false;
    }

    this.request = request;
    PausableTimer newSession = new PausableTimer(System.currentTimeMillis());
    newSession.setPauseStartTime(request.getDuration());

    this.session = newSession;
    this.stepIndex = 0;
    return this.startCountdown(request);
  }

  /**
   * Returns false when idle; otherwise finish ends the session at once and passes graceful on as
   * the session's paused flag.
   */
  public final boolean stop(boolean graceful) {
    if (this.phase == Phase.IDLE) {
      return false;
    } else {
      if (graceful) {
        this.finish(true);
      } else {
        this.finish(false);
      }

      return true;
    }
  }

  public final void addListener(PhaseListener listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    this.listeners.add(listener);
  }

  public final void removeListener(PhaseListener listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    this.listeners.remove(listener);
  }

  /**
   * Switches to COUNTDOWN, tells listeners the request started and runs a timer of
   * request.getCountdown() milliseconds; its ticks do nothing, and only onFinish moves the session
   * on.
   */
  private final boolean startCountdown(final BreathRequest request) {
    if (this.phase != Phase.IDLE) {
      return false;
    }

    CountDownTimer previousTimer = this.timer;
    if (previousTimer != null) {
      previousTimer.cancel();
    }

    long countdown = request.getCountdown();
    CountDownTimer timer = new CountDownTimer(countdown, 16L) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        // A stop during the countdown leaves the phase at IDLE, so a finish that arrives late does
        // nothing.
        if (PhaseScheduler.this.getPhase() != Phase.COUNTDOWN) {
          return;
        }

        // nextPhase skips empty step lists: with no beginning steps but some cycling steps,
        // COUNTDOWN leads straight to CYCLING, and with all three lists empty it yields FINALE.
        Phase next = PhaseScheduler.this.nextPhase(PhaseScheduler.this.getPhase(), request);
        if (next != Phase.FINALE) {
          PhaseScheduler.this.changePhase(next);
        }
        PhaseScheduler.this.dispatch(new Function1() {
          public Object invoke(Object i) {
            this.I((PhaseListener) i);
            return Unit.INSTANCE;
          }

          public final void I(PhaseListener it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            it.onRequestFinished(request);
          }
        });
        if (next == Phase.FINALE) {
          PhaseScheduler.this.startFinale();
        } else if (!PhaseScheduler.this.startItem(0)) {
          PhaseScheduler.this.finish(true);
        }
      }
    };
    this.changePhase(Phase.COUNTDOWN);
    this.dispatch(new Function1() {
      public Object invoke(Object i) {
        this.I((PhaseListener) i);
        return Unit.INSTANCE;
      }

      public final void I(PhaseListener it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        it.onRequestStarted(request);
      }
    });
    timer.start();
    this.timer = timer;
    return true;
  }

  /**
   * Starts the item at index in the current phase's action list, taken from
   * request.getSteps(phase), with its duration scaled by the request speed, and runs it on an
   * ItemTimer. Returns false when there is no request or no list, and callers then finish the
   * session.
   */
  private final boolean startItem(final int index) {
    final BreathRequest request = this.request;
    if (request == null) {
      return false;
    } else {
      final List actions = request.getSteps(this.phase);
      if (actions == null) {
        return false;
      } else {
        final long itemDuration = ((BreathAction) actions.get(index)).scaledDuration(request.getSpeed());

        // Runs one item and reports its progress relative to the moment it was started.
        final class ItemTimer extends CountDownTimer {
          /**
           * Wall-clock start of the item, set in startTicking; onTick measures from it.
           */
          private long lastTickTime = -1L;

          ItemTimer(long duration) {
            super(duration, 16L);
          }

          public void onTick(long millisUntilFinished) {
            // Time since the item started, not since the previous tick: 500 ms into a 2000 ms item
            // gives a progress of 0.25.
            final long elapsed = System.currentTimeMillis() - this.lastTickTime;
            final float progress = (float) elapsed / (float) itemDuration;
            PhaseScheduler.this.dispatch(new Function1() {
              public Object invoke(Object i) {
                this.I((PhaseListener) i);
                return Unit.INSTANCE;
              }

              public final void I(PhaseListener it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                it.onItemProgress(PhaseScheduler.this.getStepIndex(), index, itemDuration, elapsed, progress);
              }
            });
          }

          public void onFinish() {
            PhaseScheduler.this.dispatch(new Function1() {
              public Object invoke(Object i) {
                this.I((PhaseListener) i);
                return Unit.INSTANCE;
              }

              public final void I(PhaseListener it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                it.onItemFinished(PhaseScheduler.this.getStepIndex(), index);
              }
            });
            // Cleared before the next item, step or phase stores its own timer.
            PhaseScheduler.this.timer = null;
            // Advances in order: the next item in this list, then the next step from item 0 while
            // stepIndex is below the phase length minus one, then the next phase. For CYCLING with
            // 3 loops, steps 0, 1 and 2 each run every item before ENDING.
            if (index < kotlin.collections.CollectionsKt.getLastIndex(actions)) {
              PhaseScheduler.this.startItem(index + 1);
            } else {
              if (PhaseScheduler.this.getStepIndex() < PhaseScheduler.this.getPhaseLength(
                  request,
                  PhaseScheduler.this.getPhase()) - 1) {
                PhaseScheduler.this.stepIndex = PhaseScheduler.this.getStepIndex() + 1;
                PhaseScheduler.this.startItem(0);
              } else {
                Phase next = PhaseScheduler.this.nextPhase(PhaseScheduler.this.getPhase(), request);
                switch (next) {
                  case IDLE:
                    PhaseScheduler.this.finish(true);
                    break;
                  case FINALE:
                    PhaseScheduler.this.startFinale();
                    break;
                  // A new phase resets stepIndex to 0 before changePhase, so listeners see step 0
                  // for its first item.
                  default:
                    PhaseScheduler.this.stepIndex = 0;
                    PhaseScheduler.this.changePhase(next);
                    if (!PhaseScheduler.this.startItem(0)) {
                      PhaseScheduler.this.finish(true);
                    }
                }

              }
            }
          }

          public final void startTicking() {
            this.lastTickTime = System.currentTimeMillis();
            start();
          }
        }

        ItemTimer timer = new ItemTimer(itemDuration);
        this.dispatch(new Function1() {
          public Object invoke(Object i) {
            this.I((PhaseListener) i);
            return Unit.INSTANCE;
          }

          public final void I(PhaseListener it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            it.onItemStarted(PhaseScheduler.this.getStepIndex(), index);
          }
        });
        timer.startTicking();
        this.itemIndex = index;
        this.timer = timer;
        return true;
      }
    }
  }

  /**
   * Cancels any running timer, switches to FINALE and runs a timer of request.getFinale()
   * milliseconds that ends the session; returns false only when there is no request.
   */
  private final boolean startFinale() {
    CountDownTimer previousTimer = this.timer;
    if (previousTimer != null) {
      previousTimer.cancel();
    }

    final BreathRequest request = this.request;
    if (request == null) {
      return false;
    } else {
      this.changePhase(Phase.FINALE);
      CountDownTimer timer = new CountDownTimer(request.getFinale(), 16L) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
          // Does nothing if the session was stopped or restarted before the finale timer ran out.
          if (PhaseScheduler.this.getPhase() != Phase.FINALE) {
            return;
          }

          PhaseScheduler.this.finish(true);
        }
      };
      this.dispatch(new Function1() {
        public Object invoke(Object i) {
          this.I((PhaseListener) i);
          return Unit.INSTANCE;
        }

        public final void I(PhaseListener it) {
          Intrinsics.checkParameterIsNotNull(it, "it");
          it.onCountdownTick(request.getFinale());
        }
      });
      timer.start();
      this.timer = timer;
      return true;
    }
  }

  // Runs the action for every listener on the main thread.
  private final void dispatch(final Function1 action) {
    // On the main thread the listeners run immediately, in the order they were added; from any
    // other thread the whole loop is posted to the handler and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      Iterator<PhaseListener> iterator = this.listeners.iterator();

      while (iterator.hasNext()) {
        PhaseListener listener = iterator.next();
        action.invoke(listener);
      }
    } else {
      this.handler.post(new Runnable() {
        public final void run() {
          Iterator<PhaseListener> iterator = PhaseScheduler.this.listeners.iterator();

          while (iterator.hasNext()) {
            PhaseScheduler.PhaseListener listener = iterator.next();
            action.invoke(listener);
          }
        }
      });
    }

  }

  /**
   * Cancels and clears the timer, moves to IDLE and, if a session exists, marks it paused when
   * graceful, stamps its stop time and reports it. The step index is read when the callback runs,
   * so only a direct dispatch on the main thread sees the step reached rather than -1.
   */
  private final void finish(boolean graceful) {
    CountDownTimer previousTimer = this.timer;
    if (previousTimer != null) {
      previousTimer.cancel();
    }

    this.timer = null;

    final PausableTimer session = this.session;
    this.changePhase(Phase.IDLE);
    if (session != null) {
      session.setPaused(graceful);
      session.setStopTime(System.currentTimeMillis());
      this.dispatch(new Function1() {
        public Object invoke(Object i) {
          this.I((PhaseListener) i);
          return Unit.INSTANCE;
        }

        public final void I(PhaseListener it) {
          Intrinsics.checkParameterIsNotNull(it, "it");
          it.onSessionStarted(session, PhaseScheduler.this.getStepIndex());
        }
      });
    }

    this.session = null;
    this.itemIndex = -1;
    this.stepIndex = -1;
  }

  /**
   * Maps each phase to the next one. A BEGINNING, CYCLING or ENDING phase whose step list is empty
   * is skipped by recursing as if that phase had just run, and FINALE leads to IDLE.
   */
  private final Phase nextPhase(Phase phase, BreathRequest request) {
    Phase next;
    switch (phase) {
      case IDLE:
        next = Phase.COUNTDOWN;
        break;
      case COUNTDOWN:
        next = !request.getBeginning()
            .isEmpty()
            ? Phase.BEGINNING
            : nextPhase(Phase.BEGINNING, request);
        break;
      case BEGINNING:
        next = !request.getCycling()
            .isEmpty()
            ? Phase.CYCLING
            : nextPhase(Phase.CYCLING, request);
        break;
      case CYCLING:
        next = !request.getEnding()
            .isEmpty()
            ? Phase.ENDING
            : nextPhase(Phase.ENDING, request);
        break;
      case ENDING:
        next = Phase.FINALE;
        break;
      case FINALE:
        next = Phase.IDLE;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }

    return next;
  }

  /**
   * Steps per phase: the list repeats getLoops() times in CYCLING and runs once in BEGINNING and
   * ENDING. With 0 loops, step 0 still runs, because the check for a next step happens only after
   * it.
   */
  private final int getPhaseLength(BreathRequest request, Phase phase) {
    int length;
    switch (phase) {
      case BEGINNING:
      case ENDING:
        length = 1;
        break;
      case CYCLING:
        length = request.getLoops();
        break;
      default:
        length = 0;
    }

    return length;
  }

  /**
   * Starts idle with both indices at -1 and no listeners; handler is where dispatch posts from
   * other threads.
   */
  public PhaseScheduler(Handler handler) {
    Intrinsics.checkParameterIsNotNull(handler, "handler");
    this.handler = handler;
    this.phase = Phase.IDLE;
    this.itemIndex = -1;
    this.stepIndex = -1;
    this.listeners = new LinkedList<>();
  }

  // Uses a main-looper handler when bit 0 of the mask is set.
  public PhaseScheduler(Handler handler, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? new Handler(Looper.getMainLooper()) : handler);
  }

  /**
   * Passes mask 1 and a null handler, so the scheduler gets a handler on the main looper.
   */
  public PhaseScheduler() {
    this(null, 1, null);
  }
}
