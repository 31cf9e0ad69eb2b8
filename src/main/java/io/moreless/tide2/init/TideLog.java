/*
 * Writes Android log messages only when AppConfig marks the build as internal; otherwise every
 * method returns 0 without logging. The $default variants fill in omitted arguments from a bit
 * mask before delegating: bit 1 sets the tag to "Tide", bit 2 clears the warn message and bit 4
 * clears the throwable.
 */
package io.moreless.tide2.init;

import android.util.Log;

public final class TideLog {
    public static final TideLog INSTANCE = new TideLog();

    /**
     * Read once when the class loads, so later config changes do not switch logging on or off.
     */
    private static final boolean enabled = AppConfig.INSTANCE.isInternal();

    private TideLog() {
        super();
    }

    public final int debug(String tag, String msg, Throwable throwable) {
        if (!enabled) return 0;

        return throwable != null ? Log.d(tag, msg, throwable) : Log.d(tag, msg);
    }

    public static int debug$default(TideLog log, String tag, String msg, Throwable throwable, int mask, Object marker) {
        if ((mask & 1) != 0) tag = "Tide";
        if ((mask & 4) != 0) throwable = (Throwable) null;
        return log.debug(tag, msg, throwable);
    }

    public final int warn(String tag, String msg, Throwable throwable) {
        if (!enabled) return 0;

        // With no message, the throwable alone is logged: warn$default(INSTANCE, null, null, e, 3,
        // null) ends in Log.w("Tide", e).
        return msg != null && throwable != null ? Log.w(tag, msg, throwable) : msg != null ? Log.w(tag, msg) : Log.w(tag, throwable);
    }

    public static int warn$default(TideLog log, String tag, String msg, Throwable throwable, int mask, Object marker) {
        if ((mask & 1) != 0) tag = "Tide";
        if ((mask & 2) != 0) msg = (String) null;
        if ((mask & 4) != 0) throwable = (Throwable) null;
        return log.warn(tag, msg, throwable);
    }

    public final int error(String tag, String msg, Throwable throwable) {
        if (!enabled) return 0;

        return throwable != null ? Log.e(tag, msg, throwable) : Log.e(tag, msg);
    }

    public static int error$default(TideLog log, String tag, String msg, Throwable throwable, int mask, Object marker) {
        if ((mask & 1) != 0) tag = "Tide";
        if ((mask & 4) != 0) throwable = (Throwable) null;
        return log.error(tag, msg, throwable);
    }
}
