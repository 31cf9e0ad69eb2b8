/*
 * Drives a sleep session through SleepPhase states, keeping the active request, a snoozed pending
 * request and a SleepTimerRecord whose times are stamped as phases change. Each public phase
 * method first checks canTransition against the current state. It returns false with no side
 * effects if the move is refused or a needed field is null; on success it updates fields, calls
 * setState, then sends one listener callback through ListenerDispatcher. start creates the record,
 * stop stamps its end times and clears both requests, and restore installs a saved request and
 * record. Every phase may return to IDLE, so stop fails only when there is no record and restore
 * never fails.
 */
package io.moreless.tide.timer;

import android.os.Handler;
import android.os.Looper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.moreless.tide.session.SleepConfig;
import io.moreless.tide.session.SleepPhase;
import io.moreless.tide.session.SleepRequest;
import io.moreless.tide.session.SleepTimerRecord;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Listeners are AlarmStateListener instances; with the no-argument constructor every callback ends
 * up on the main thread.
 */
public final class AlarmController extends ListenerDispatcher<SleepRequest, SleepConfig, AlarmStateListener> {
    @NonNull
    private SleepConfig config = new SleepConfig();

    @Nullable
    private SleepRequest request, pendingRequest;

    @NonNull
    private SleepPhase state = SleepPhase.IDLE;

    /**
     * Assigns before notifying so listeners that call getState inline see the new phase; setting
     * the same phase again, e.g. restore while already IDLE, sends nothing.
     */
    private void setState(@NonNull final SleepPhase newState) {
        final SleepPhase oldState = state;
        state = newState;
        if (oldState != newState) {
            notifyListeners(new Function1<AlarmStateListener, Unit>() {
                @Override
                public Unit invoke(AlarmStateListener alarmStateListener) {
                    alarmStateListener.onStateChanged2(newState, oldState);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Nullable
    private SleepTimerRecord timingRecord;

    public boolean start(@NonNull final SleepRequest request) {
        SleepPhase newState = SleepPhase.START;
        if (!canTransition(state, newState)) {
            return false;
        }

        // Stored before notifying so onStateChanged2 and onRequest listeners can read it through
        // getRequest.
        this.request = request;
        // Fresh record with the request's type, its start time in the first two time slots and
        // zero in the five others; any previous record is dropped.
        this.timingRecord = new SleepTimerRecord(request.getType(), request.getStartTime(),
                request.getStartTime(), 0L, 0L, 0L, 0L, 0L);

        setState(newState);
        // Sent after the START state change, so listeners see the phase change before the request
        // callback.
        notifyListeners(new Function1<AlarmStateListener, Unit>() {
            @Override
            public Unit invoke(AlarmStateListener listener) {
                listener.onRequest(request);
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    public boolean restore(@NonNull final SleepRequest request, @NonNull final SleepTimerRecord record) {
        // canTransition accepts IDLE from every phase, so restore always succeeds; it only sends a
        // state change if the current phase was not IDLE.
        SleepPhase newState = SleepPhase.IDLE;
        if (!canTransition(state, newState)) {
            return false;
        }

        this.request = request;
        this.timingRecord = record;

        setState(newState);
        return true;
    }

    public boolean stop() {
        final SleepPhase oldState = state;
        SleepPhase newState = SleepPhase.IDLE;
        if (!canTransition(state, newState)) {
            return false;
        }

        final SleepTimerRecord timingRecord = this.timingRecord;
        // IDLE is always reachable, so this check is the only way stop fails, e.g. stop before any
        // start or restore.
        if (timingRecord == null) {
            return false;
        }

        // 停止计时视为结束计时
        timingRecord.setGetupTime(System.currentTimeMillis());
        timingRecord.setEndTime(System.currentTimeMillis());
        // oldState was captured before this call, so onRecordChanged reports the phase the session
        // ended from, e.g. WAKE.
        setState(newState);
        notifyListeners(new Function1<AlarmStateListener, Unit>() {
            @Override
            public Unit invoke(AlarmStateListener listener) {
                listener.onRecordChanged(timingRecord, oldState);
                return Unit.INSTANCE;
            }
        });
        // Cleared after notifyListeners returns; when called off the main thread the listeners run
        // later through the handler and by then find getRequest returning null.
        request = pendingRequest = null;
        return true;
    }

    public boolean sleep(final boolean save) {
        final SleepRequest request = this.request;
        // Unlike the other phase methods, sleep also requires an active request.
        if (request == null) {
            return false;
        }

        SleepPhase newState = SleepPhase.SLEEP;
        if (!canTransition(state, newState)) {
            return false;
        }
        SleepTimerRecord timingRecord = this.timingRecord;
        if (timingRecord == null) {
            return false;
        }

        // With save false the phase still moves to SLEEP, but the record keeps its earlier sleep
        // time.
        if (save) {
            timingRecord.setSleepTime(System.currentTimeMillis());
        }

        setState(newState);
        notifyListeners(new Function1<AlarmStateListener, Unit>() {
            @Override
            public Unit invoke(AlarmStateListener listener) {
                listener.onSleep(save);
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    public boolean prewake(final boolean updateUI) {
        SleepPhase newState = SleepPhase.PREWAKE;
        if (!canTransition(state, newState)) {
            return false;
        }
        if (timingRecord == null) {
            return false;
        }

        // Stamps no time on the record; updateUI is only passed through to onPrewake.
        setState(newState);
        notifyListeners(new Function1<AlarmStateListener, Unit>() {
            @Override
            public Unit invoke(AlarmStateListener listener) {
                listener.onPrewake(updateUI);
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    public boolean wake(final boolean save) {
        SleepPhase newState = SleepPhase.WAKE;
        if (!canTransition(state, newState)) {
            return false;
        }

        SleepTimerRecord timingRecord = this.timingRecord;
        if (timingRecord == null) {
            return false;
        }

        // As in sleep, save decides only whether the wake time is stamped, not whether the phase
        // changes.
        if (save) {
            timingRecord.setWakeTime(System.currentTimeMillis());
        }

        setState(newState);
        notifyListeners(new Function1<AlarmStateListener, Unit>() {
            @Override
            public Unit invoke(AlarmStateListener listener) {
                listener.onWake(save);
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    public boolean alarm() {
        SleepPhase newState = SleepPhase.ALARM;
        if (!canTransition(state, newState)) {
            return false;
        }
        SleepTimerRecord timingRecord = this.timingRecord;
        if (timingRecord == null) {
            return false;
        }

        // The alarm time is always stamped; there is no flag to skip it.
        timingRecord.setAlarmTime(System.currentTimeMillis());
        setState(newState);
        notifyListeners(new Function1<AlarmStateListener, Unit>() {
            @Override
            public Unit invoke(AlarmStateListener listener) {
                listener.onIdle();
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    public boolean snooze(@NonNull final SleepRequest request) {
        SleepPhase newState = SleepPhase.SNOOZE;
        if (!canTransition(state, newState)) {
            return false;
        }

        // Kept apart from request, which stays the active session; read back through
        // getPendingRequest and cleared only by stop.
        this.pendingRequest = request;
        setState(newState);
        notifyListeners(new Function1<AlarmStateListener, Unit>() {
            @Override
            public Unit invoke(AlarmStateListener listener) {
                listener.onSnooze();
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    /**
     * Skips canTransition, so it works in any phase, SNOOZE included, as long as a request exists;
     * the timing record is not touched.
     */
    public boolean reschedule(final long time) {
        SleepRequest request = this.request;
        if (request == null) {
            return false;
        }

        // Keeps the start time and type and replaces only the alarm time with time.
        this.request = request.copy(request.getStartTime(), time, request.getType());
        // Old and new phase are the same value, which tells listeners the request changed without
        // a phase change; setState never sends such a pair.
        final SleepPhase currentState = state;
        notifyListeners(new Function1<AlarmStateListener, Unit>() {
            @Override
            public Unit invoke(AlarmStateListener listener) {
                listener.onStateChanged2(currentState, currentState);
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    // IDLE may go anywhere, SNOOZE only to ALARM or IDLE, other phases only forward or back to IDLE
    private boolean canTransition(SleepPhase from, SleepPhase to) {
        // Outside IDLE and SNOOZE, asking for the current phase again fails because the ordinal
        // must be strictly greater; from IDLE, even IDLE to IDLE passes.
        switch (from) {
            case IDLE:
                return true;
            case SNOOZE:
                switch (to) {
                    case ALARM:
                    case IDLE:
                        return true;
                    default:
                        return false;
                }
            default:
                return to.ordinal() > from.ordinal() || to == SleepPhase.IDLE;
        }
    }

    public AlarmController() {
        // The handler is bound to the main looper, so notifications raised on background threads
        // are posted to the main thread.
        this(new Handler(Looper.getMainLooper()));
    }

    public AlarmController(@NonNull Handler handler) {
        super(handler);
    }

    @Nullable
    public SleepRequest getRequest() {
        return request;
    }

    @Nullable
    public SleepRequest getPendingRequest() {
        return pendingRequest;
    }

    @NonNull
    public SleepPhase getState() {
        return state;
    }

    @Nullable
    public SleepTimerRecord getTimingRecord() {
        return timingRecord;
    }

    /**
     * Returns config, not the timing record; getTimingRecord gives the record.
     */
    public SleepConfig getRecord() {
        return config;
    }
}
