/*
 * Defines a delay in three steps: prepare adds its length to a PausableTimer, start schedules a
 * finish callback on a CountdownTimer, and isFinished reports whether the delay has run out.
 * after(amount, unit) on the static NONE Builder returns a FixedDelay. FixedDelay keeps the
 * wall-clock deadline set by start, and isFinished reads it.
 */
package io.moreless.tide.breath;

import java.util.concurrent.TimeUnit;

import io.moreless.tide.core.CountdownTimer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public abstract class Delay {
    public static final class Builder {
        public final Delay after(long amount, TimeUnit unit) {
            Intrinsics.checkParameterIsNotNull(unit, "unit");
            return new FixedDelay(unit, amount);
        }

        private Builder() {
        }

        public static final class FixedDelay extends Delay {
            static final class FinishCallback extends Lambda implements Function0 {

                /**
                 * Runs the wrapped action, then returns Unit.INSTANCE.
                 */
                public Object invoke() {
                    runAction();
                    return Unit.INSTANCE;
                }

                public final void runAction() {
                    action.invoke();
                }

                final Function0 action;

                FinishCallback(Function0 finish) {
                    super(0);
                    action = finish;
                }
            }

            public void prepare(PausableTimer record) {
                Intrinsics.checkParameterIsNotNull(record, "record");
                // Converts to milliseconds first, so after(3, SECONDS) adds 3000.
                record.addDuration(unit.toMillis(amount));
            }

            public boolean isFinished(PausableTimer record) {
                Intrinsics.checkParameterIsNotNull(record, "record");
                // Compares only against the deadline set by start; record is not consulted. Until
                // start has scheduled, deadline holds -1, so this already returns true.
                return System.currentTimeMillis() > deadline;
            }

            public CountdownTimer.DelayedAction start(CountdownTimer timer, long elapsed, Function0<Unit> finish) {
                Intrinsics.checkParameterIsNotNull(timer, "timer");
                Intrinsics.checkParameterIsNotNull(finish, "finish");
                // elapsed is the part of the delay already spent; after(3, SECONDS) with elapsed
                // 1200 leaves 1800 ms to post.
                long remaining = unit.toMillis(amount) - elapsed;
                // The delay has already run out: finish at once without scheduling.
                if (remaining <= 0L) {
                    finish.invoke();
                    // Callers get null here instead of an action, and deadline keeps its previous
                    // value.
                    return null;
                }
                // FinishCallback wraps finish so the handler can run it as a no-argument function.
                CountdownTimer.DelayedAction action = new CountdownTimer.DelayedAction(timer.getCallbackHandler(), new FinishCallback(finish));
                deadline = System.currentTimeMillis() + remaining;
                action.postAfter(remaining, TimeUnit.MILLISECONDS);
                return action;
            }

            final TimeUnit unit;

            final long amount;

            private long deadline;

            FixedDelay(TimeUnit unit, long amount) {
                this.unit = unit;
                this.amount = amount;
                deadline = -1L;
            }
        }


        private Builder(DefaultConstructorMarker marker) {
            this();
        }

    }


    public abstract void prepare(PausableTimer record);

    public abstract boolean isFinished(PausableTimer record);

    public abstract CountdownTimer.DelayedAction start(CountdownTimer timer, long elapsed, Function0<Unit> finish);


    public Delay() {
    }
    public static final Builder NONE = new Builder(null);
}
