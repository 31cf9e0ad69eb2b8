/*
 * Kovenant failure callback used by DatabaseInitializer: invoke casts its argument to Exception,
 * logs it through TideLog.error with the default-scenes message, and returns Unit.
 */
package io.moreless.tide2.init;

final class ErrorLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final ErrorLogger INSTANCE;

    static {
        INSTANCE = new ErrorLogger();
    }

    @Override
    public Object invoke(Object param) {
        logFailure((Exception) param);
        return kotlin.Unit.INSTANCE;
    }

    public final void logFailure(Exception it) {
        // Mask 1 selects the default tag "Tide"; the Exception still goes in as the throwable.
        TideLog.error$default(TideLog.INSTANCE, null, "Error inserting default scenes", it, 1, null);
    }

    ErrorLogger() {
        super(1);
    }
}
