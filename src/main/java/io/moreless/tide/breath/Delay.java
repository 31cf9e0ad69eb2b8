package io.moreless.tide.breath;

import java.util.concurrent.TimeUnit;

import io.moreless.tide.core.CountdownTimer;
import lI.lIIII;
import lI.lll.I.I_2;
import lI.lll.l.llII;
import lI.lll.l.llI_2;
import lI.lll.l.llIl;

/**
 * A delay records its length in prepare, answers isFinished, and schedules the finish callback in
 * start.
 */
public abstract class Delay {
    public static final class Builder {
        public final Delay after(long amount, TimeUnit unit) {
            llII.l(unit, "unit");
            return new FixedDelay(unit, amount);
        }

        private Builder() {
        }

        public static final class FixedDelay extends Delay {
            static final class FinishCallback extends llIl implements I_2 {

                /**
                 * Runs the wrapped action, then returns lIIII.I.
                 */
                public Object t_() {
                    invoke();
                    return lIIII.I;
                }

                public final void invoke() {
                    action.t_();
                }

                final I_2 action;

                FinishCallback(I_2 finish) {
                    super(0);
                    action = finish;
                }
            }

            public void prepare(PausableTimer record) {
                llII.l(record, "record");
                // Always adds the full configured length. Only start subtracts time already
                // elapsed.
                record.addDuration(unit.toMillis(amount));
            }

            public boolean isFinished(PausableTimer record) {
                llII.l(record, "record");
                // deadline stays -1 until start posts a callback, so this is true before start and
                // after a start that finished at once.
                return System.currentTimeMillis() > deadline;
            }

            public CountdownTimer.DelayedAction start(CountdownTimer timer, long elapsed, I_2<lIIII> finish) {
                llII.l(timer, "timer");
                llII.l(finish, "finish");
                // Example: a 5 SECONDS delay with 2000 ms elapsed leaves 3000 ms.
                long remaining = unit.toMillis(amount) - elapsed;
                // The delay has already run out: finish at once without scheduling.
                if (remaining <= 0L) {
                    finish.t_();
                    // A null return means nothing was posted, so there is nothing to cancel.
                    return null;
                }
                CountdownTimer.DelayedAction action = new CountdownTimer.DelayedAction(timer.getCallbackHandler(), new FinishCallback(finish));
                // Set just before posting, so isFinished turns true around when the callback is
                // due.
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


        private Builder(llI_2 marker) {
            this();
        }

    }


    public abstract void prepare(PausableTimer record);

    public abstract boolean isFinished(PausableTimer record);

    public abstract CountdownTimer.DelayedAction start(CountdownTimer timer, long elapsed, I_2<lIIII> finish);


    public Delay() {
    }
    /**
     * NONE is a Builder, not a Delay; delays are made with NONE.after(amount, unit).
     */
    public static final Builder NONE = new Builder(null);
}
