/*
 * Failure callback for the legacy session step of the migration in SessionStore; it logs the
 * exception as an error with the message "Failed to migrate" and returns Unit.
 */
package io.moreless.tide2.init;

import kotlin.jvm.internal.Intrinsics;

final class LogFailure extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LogFailure INSTANCE = new LogFailure();

    @Override
    public Object invoke(Object o) {
        logFailure((Exception) o);
        return kotlin.Unit.INSTANCE;
    }

    public final void logFailure(Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "it");
        TideLog.error$default(TideLog.INSTANCE, null, "Failed to migrate", (Throwable) exception, 1, null);
    }

    LogFailure() {
        super(1);
    }
}
