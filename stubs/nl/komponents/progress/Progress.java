// Stand-in for the komponents progress library (nl.komponents.progress, Kovenant's companion for
// reporting progress; not served): a progress value from 0.0 to 1.0 that its control sets and
// listeners follow. Listeners run where Companion.configure says (see ProgressCallbacks).
package nl.komponents.progress;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Progress {
    Companion Companion = new Companion();

    double getValue();

    /** Calls body (with this progress) on every change of the value. */
    void update(Function1<? super Progress, Unit> body);

    final class Companion {
        private Companion() {
        }

        /** Sets where the listeners of every progress run from now on. */
        public void configure(ProgressCallbacks callbacks) {
            ConcreteProgress.callbacks = callbacks;
        }

        public ProgressControl control() {
            return new ConcreteProgress();
        }
    }
}
