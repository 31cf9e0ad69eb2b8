// Stand-in for the komponents progress library's own implementation (see Progress).
package nl.komponents.progress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores the value and its listeners; setValue rejects values outside 0.0 to 1.0, ignores
 * unchanged ones, then calls each listener as the configured callbacks say.
 */
final class ConcreteProgress implements Progress, ProgressControl {
    private final List<Function1<? super Progress, Unit>> listeners = new CopyOnWriteArrayList<>();
    static volatile ProgressCallbacks callbacks = ProgressCallbacks.DIRECT;
    private volatile double value;

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public void setValue(double value) {
        if (value < 0.0 || value > 1.0) {
            throw new IllegalArgumentException("value must be between 0.0 and 1.0: " + value);
        }
        if (this.value == value) {
            return;
        }
        this.value = value;
        for (Function1<? super Progress, Unit> listener : listeners) {
            if (callbacks == ProgressCallbacks.KOVENANT_CALLBACK) {
                nl.komponents.kovenant.Kovenant.INSTANCE.getContext().getCallbackContext().offer(() -> {
                    listener.invoke(this);
                    return Unit.INSTANCE;
                });
            } else {
                listener.invoke(this);
            }
        }
    }

    @Override
    public Progress getProgress() {
        return this;
    }

    @Override
    public void update(Function1<? super Progress, Unit> body) {
        listeners.add(body);
    }
}
