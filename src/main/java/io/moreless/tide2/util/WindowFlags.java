/*
 * Singleton for the lock-screen activity flags setShowWhenLocked and setTurnScreenOn, which exist
 * from API 27 (O_MR1); on older versions both methods do nothing.
 */
package io.moreless.tide2.util;

import android.app.Activity;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class WindowFlags {
    private WindowFlags() {
    }

    public final void showWhenLocked(Activity activity, boolean value) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(value);
        }
    }

    public final void turnScreenOn(Activity activity, boolean value) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setTurnScreenOn(value);
        }
    }

    public static final WindowFlags INSTANCE = new WindowFlags();
}
