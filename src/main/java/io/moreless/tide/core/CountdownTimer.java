/*
 * Runs a pausable countdown session and reports its progress to registered listeners. start
 * records a Delay request and a new PausableTimer, and asks the request for a DelayedAction that
 * ends the session when it fires. pause cancels the pending actions and opens a pause record, and
 * resume closes that record and asks the request again from the elapsed time. Optional ticks set
 * up by schedulePeriodic run on callbackHandler and check whether the request is finished. Every
 * listener callback is posted to mainHandler, so callbacks arrive after the call that caused them
 * and in the order they were posted.
 */
package io.moreless.tide.core;

import android.os.Handler;
import android.os.Looper;

import io.moreless.tide.breath.Delay;
import io.moreless.tide.breath.PausableTimer;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CountdownTimer {
    /**
     * Target of every listener callback posted by dispatchAll; it is a main-looper handler when
     * the no-argument constructor is used.
     */
    private final Handler mainHandler;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this timer; periodic ticks run there.
     */
    private final Handler callbackHandler;
    /**
     * Changes only through setState, which also announces the change to listeners.
     */
    private State state;
    /**
     * Read in full on each dispatch, so a listener added before a posted callback runs also
     * receives it.
     */
    private final LinkedList<TimerListener> listeners;

    /**
     * At most one periodic action is kept; replacing it through setPeriodicAction cancels the old
     * one first.
     */
    private PeriodicAction periodicAction;

    /**
     * Completion action returned by the request; dispatch cancels the previous one when it is
     * replaced.
     */
    private DelayedAction delayedAction;

    /**
     * Kept after the session ends, so a later resume or tick can still read the last request.
     */
    private Delay request;

    /**
     * Null when no session is running or paused; endSession clears it after reporting the stop.
     */
    private PausableTimer session;

    public enum State {
        IDLE,
        RUNNING,
        PAUSED
    }

    public interface TimerListener {
        void onStart(boolean reset, PausableTimer pausableTimer);

        void onPause(PausableTimer pausableTimer);

        void onTick(long now, PausableTimer pausableTimer);

        void onResume(PausableTimer pausableTimer);

        void onStop(boolean immediately, PausableTimer pausableTimer);

        void onStateChanged(State current, State previous);
    }

    /** Runs the action right away and then again after every period until cancelled. */
    private static final class PeriodicAction {
        /**
         * Delay in milliseconds between runs; schedulePeriodic converts it, so 1 SECONDS becomes
         * 1000.
         */
        private final long period;
        private final Handler handler;
        private final Function0<Unit> action;
        private final Runnable tick;

        public PeriodicAction(final long period, final Handler handler, final Function0<Unit> action) {
            Intrinsics.checkParameterIsNotNull(handler, "handler");
            Intrinsics.checkParameterIsNotNull(action, "action");

            this.period = period;
            this.handler = handler;
            this.action = action;
            // The re-post happens before the action runs, so an action that cancels removes its
            // own re-post. Cancelling removes the pending re-post, which ends the chain.
            this.tick = new Runnable() {
                @Override
                public void run() {
                    PeriodicAction.this.getHandler().postDelayed(this, PeriodicAction.this.getPeriod());
                    PeriodicAction.this.getAction().invoke();
                }
            };
        }

        public final Function0<Unit> getAction() {
            return this.action;
        }

        public final long getPeriod() {
            return this.period;
        }

        public final Handler getHandler() {
            return this.handler;
        }

        public final void start() {
            // Posts with no delay, so the first run happens as soon as the handler's queue reaches
            // it.
            this.handler.post(this.tick);
        }

        public final void cancel() {
            // Removes any queued tick, whether it is the first post or a later re-post.
            this.handler.removeCallbacks(this.tick);
        }
    }

    /** Runs the action once after a delay unless cancelled first. */
    public static final class DelayedAction {
        private final Handler handler;
        private final Function0<Unit> action;
        private final Runnable task;

        public DelayedAction(final Handler handler, final Function0<Unit> action) {
            Intrinsics.checkParameterIsNotNull(handler, "handler");
            Intrinsics.checkParameterIsNotNull(action, "action");
            this.handler = handler;
            this.action = action;
            this.task = new Runnable() {
                @Override
                public final void run() {
                    DelayedAction.getAction(DelayedAction.this).invoke();
                }
            };
        }

        public static final Function0 getAction(DelayedAction delayedAction) {
            return delayedAction.action;
        }

        /**
         * Converts the delay to milliseconds before posting; for example, 3 SECONDS is posted as
         * 3000 ms.
         */
        public final void postAfter(long delay, TimeUnit unit) {
            Intrinsics.checkParameterIsNotNull(unit, "unit");
            this.handler.postDelayed(this.task, unit.toMillis(delay));
        }

        public final void cancel() {
            // Removes every pending post of this task, so a cancelled action never runs its
            // action.
            this.handler.removeCallbacks(this.task);
        }
    }

    public CountdownTimer(Handler handler) {
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        this.mainHandler = handler;
        this.state = State.IDLE;
        this.callbackHandler = new Handler();
        this.listeners = new LinkedList<>();
    }

    public CountdownTimer(Handler handler, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask means no handler was given: the handler argument is then ignored and a
        // main-looper handler is used in its place.
        this((mask & 1) != 0 ? new Handler(Looper.getMainLooper()) : handler);
    }

    public CountdownTimer() {
        // Sets mask bit 1, so callbacks go to the main looper.
        this(null, 1, null);
    }

    public final PausableTimer getSession() {
        return this.session;
    }

    public final Delay getRequest() {
        return this.request;
    }

    public final State getState() {
        return this.state;
    }

    private final void setState(final State newState) {
        final State old = this.state;
        this.state = newState;
        // Setting the same state twice posts nothing, so listeners see only real transitions.
        if (old != newState) {
            dispatchAll(new Function1() {
                @Override
                public Object invoke(Object obj) {
                    I((TimerListener) obj);
                    return Unit.INSTANCE;
                }

                public final void I(TimerListener timerListener) {
                    Intrinsics.checkParameterIsNotNull(timerListener, "it");
                    // Arguments are passed as (current, previous).
                    timerListener.onStateChanged(newState, old);
                }
            });
        }
    }

    public final Handler getCallbackHandler() {
        return this.callbackHandler;
    }

    private final void setPeriodicAction(PeriodicAction action) {
        PeriodicAction old = this.periodicAction;
        if (old != null) {
            old.cancel();
        }
        this.periodicAction = action;
    }

    private final void dispatch(DelayedAction action) {
        DelayedAction old = this.delayedAction;
        if (old != null) {
            old.cancel();
        }
        // Stores the new action even when it is null, so a null action leaves no completion
        // pending.
        this.delayedAction = action;
    }

    /** Delivers the callback to every listener on the main handler. */
    private final void dispatchAll(final Function1<? super TimerListener, Unit> action) {
        // Posting defers delivery, so a listener never runs inside the start, pause, resume or
        // stop call itself.
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                LinkedList<TimerListener> linkedList = CountdownTimer.this.listeners;
                Function1<? super TimerListener, Unit> callback = action;
                for (TimerListener listener : linkedList) {
                    callback.invoke(listener);
                }
            }
        });
    }

    public final void start(final boolean reset, Delay request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        // The state is set before the callbacks are posted, so listeners receive onStateChanged
        // before onStart.
        setState(State.RUNNING);
        this.request = request;
        // Timestamps are wall-clock milliseconds; the same clock is used for pause records and the
        // stop time.
        final PausableTimer timer = new PausableTimer(System.currentTimeMillis());
        request.prepare(timer);
        this.session = timer;
        dispatchAll(new Function1() {
            @Override
            public Object invoke(Object obj) {
                I((TimerListener) obj);
                return Unit.INSTANCE;
            }

            public final void I(TimerListener timerListener) {
                Intrinsics.checkParameterIsNotNull(timerListener, "it");
                timerListener.onStart(reset, timer);
            }
        });
        // An offset of 0 starts the request from the beginning; the callback ends the session as
        // finished, not stopped.
        dispatch(request.start(this, 0L, new Function0() {
            @Override
            public Object invoke() {
                endSession(false);
                return Unit.INSTANCE;
            }
        }));
        // Restarts any periodic ticks now that the state is RUNNING.
        armPeriodic();
    }

    public final PausableTimer stop() {
        // Passing true marks the session as stopped by the caller; returns null when no session
        // exists.
        return endSession(true);
    }

    public final boolean pause() {
        // Pausing is only allowed from RUNNING, so a second pause returns false without changing
        // anything.
        if (this.state != State.RUNNING) {
            return false;
        }
        // Both pending actions are cancelled so that neither ticks nor completion fire while
        // paused.
        PeriodicAction action = this.periodicAction;
        if (action != null) {
            action.cancel();
        }
        DelayedAction action2 = this.delayedAction;
        if (action2 != null) {
            action2.cancel();
        }
        setState(State.PAUSED);
        final PausableTimer timer = this.session;
        if (timer != null) {
            // Opens a pause record starting now; resume sets its end time.
            timer.addPauseRecord(new PausableTimer.PauseRecord(System.currentTimeMillis()));
            dispatchAll(new Function1() {
                @Override
                public Object invoke(Object obj) {
                    I((TimerListener) obj);
                    return Unit.INSTANCE;
                }

                public final void I(TimerListener timerListener) {
                    Intrinsics.checkParameterIsNotNull(timerListener, "it");
                    timerListener.onPause(timer);
                }
            });
            return true;
        }
        return false;
    }

    public final boolean resume() {
        // Resuming needs PAUSED plus both a session and a request; otherwise it returns false.
        if (this.state != State.PAUSED) {
            return false;
        }
        final PausableTimer timer = this.session;
        if (timer != null) {
            final Delay delay = this.request;
            if (delay != null) {
                setState(State.RUNNING);
                final long now = System.currentTimeMillis();
                // closes the pause that is still open
                kotlin.collections.CollectionsKt.last(timer.getPauseRecords()).setEndTime(now);
                // The request restarts from timer.elapsedAt(now) instead of 0, and its new action
                // replaces the one cancelled in pause.
                dispatch(delay.start(this, timer.elapsedAt(now), new Function0() {
                    @Override
                    public Object invoke() {
                        endSession(false);
                        return Unit.INSTANCE;
                    }
                }));
                dispatchAll(new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        I((TimerListener) obj);
                        return Unit.INSTANCE;
                    }

                    public final void I(TimerListener timerListener) {
                        Intrinsics.checkParameterIsNotNull(timerListener, "it");
                        timerListener.onResume(timer);
                    }
                });
                // Ticks come back only after the state is RUNNING again, since armPeriodic checks
                // it.
                armPeriodic();
                return true;
            }
            return false;
        }
        return false;
    }

    public final void addListener(TimerListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listeners.add(listener);
    }

    public final void schedulePeriodic(long period, TimeUnit unit) {
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        // Ticks use callbackHandler, not mainHandler, but the onTick delivery inside is still
        // posted to mainHandler.
        setPeriodicAction(new PeriodicAction(unit.toMillis(period), this.callbackHandler, new Function0() {
            @Override
            public Object invoke() {
                tick();
                return Unit.INSTANCE;
            }

            private void tick() {
                // Ticks that arrive while paused or idle do nothing.
                if (CountdownTimer.this.getState() != State.RUNNING) {
                    return;
                }
                final Delay delay = CountdownTimer.this.getRequest();
                if (delay != null) {
                    final PausableTimer timer = CountdownTimer.this.getSession();
                    if (timer != null) {
                        // A finished request ends the session here even if its DelayedAction has
                        // not fired yet; no onTick is sent then.
                        if (delay.isFinished(timer)) {
                            endSession(false);
                            return;
                        }
                        // The time is read once, so every listener gets the same now value for
                        // this tick.
                        final long now = System.currentTimeMillis();
                        dispatchOf(CountdownTimer.this, new Function1() {
                            @Override
                            public Object invoke(Object obj) {
                                I((TimerListener) obj);
                                return Unit.INSTANCE;
                            }

                            public final void I(TimerListener timerListener) {
                                Intrinsics.checkParameterIsNotNull(timerListener, "it");
                                timerListener.onTick(now, timer);
                            }
                        });
                    }
                }
            }
        }));
        // Starts the new chain at once if a session is running; otherwise it waits for the next
        // start or resume.
        armPeriodic();
    }

    public final void cancelPeriodic() {
        // Cancels the current chain and forgets it, so later start or resume calls arm nothing.
        setPeriodicAction(null);
    }

    /**
     * The stopped value is true when the caller stops the session and false when the request
     * completes, either through its DelayedAction or through a tick.
     */
    private final PausableTimer endSession(final boolean stopped) {
        PeriodicAction action = this.periodicAction;
        if (action != null) {
            action.cancel();
        }
        DelayedAction action2 = this.delayedAction;
        if (action2 != null) {
            action2.cancel();
        }
        // The state goes to IDLE even when there is no session, in which case nothing else is
        // reported.
        setState(State.IDLE);
        final PausableTimer timer = this.session;
        if (timer != null) {
            timer.setStopTime(System.currentTimeMillis());
            // The paused flag is set to the inverse of stopped: false after stop(), true after
            // completion.
            timer.setPaused(!stopped);
            dispatchAll(new Function1() {
                @Override
                public Object invoke(Object obj) {
                    I((TimerListener) obj);
                    return Unit.INSTANCE;
                }

                public final void I(TimerListener timerListener) {
                    Intrinsics.checkParameterIsNotNull(timerListener, "it");
                    timerListener.onStop(stopped, timer);
                }
            });
            // Cleared after the post is queued; the posted callback keeps its own reference, so
            // listeners still receive the timer.
            this.session = null;
            return timer;
        }
        return null;
    }

    private final void armPeriodic() {
        // Prevents ticks from starting while idle or paused.
        if (this.state != State.RUNNING) {
            return;
        }
        PeriodicAction action = this.periodicAction;
        if (action != null) {
            // Cancelling before starting avoids running two chains of the same action at once.
            action.cancel();
            action.start();
        }
    }

    /**
     * Static forwarder to endSession, used by code that only holds the instance.
     */
    public static final /* synthetic */ PausableTimer endSessionOf(CountdownTimer $this, boolean stopped) {
        return $this.endSession(stopped);
    }

    /**
     * Static read of the listener list.
     */
    public static final /* synthetic */ LinkedList access$getListeners$p(CountdownTimer $this) {
        return $this.listeners;
    }

    /**
     * Static forwarder to dispatchAll; the periodic tick uses it to post onTick.
     */
    public static final /* synthetic */ void dispatchOf(CountdownTimer $this, Function1 action) {
        $this.dispatchAll(action);
    }
}
