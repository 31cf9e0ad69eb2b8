package io.moreless.tide2.init;

import lI.lll.l.llII;

final class LogFailure extends lI.lll.l.llIl implements lI.lll.I.l_2 {
    public static final LogFailure INSTANCE = new LogFailure();

    @Override
    public Object I(Object o) {
        // Throws ClassCastException if the failure is not an Exception.
        logFailure((Exception) o);
        return lI.lIIII.I;
    }

    /**
     * Failure callback for the legacy session step. It logs the error so the other migration steps
     * can still finish.
     */
    public final void logFailure(Exception exception) {
        llII.l(exception, "it");
        TideLog.error(TideLog.INSTANCE, null, "Failed to migrate", (Throwable) exception, 1, null);
    }

    LogFailure() {
        super(1);
    }
}
