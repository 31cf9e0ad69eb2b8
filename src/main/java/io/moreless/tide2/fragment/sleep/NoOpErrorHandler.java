/*
 * A single shared one-argument Kotlin function that accepts an exception and returns Unit without
 * acting on it; it is passed as the error callback when scene results are observed.
 */
package io.moreless.tide2.fragment.sleep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Ignores errors reported while loading scenes
final class NoOpErrorHandler extends Lambda<Unit> implements Function1<Exception, Unit> {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    NoOpErrorHandler() {
        // The arity given to Lambda is 1, matching the single Exception parameter of invoke.
        super(1);
    }

    @Override
    public Unit invoke(Exception it) {
        return Unit.INSTANCE;
    }
}
