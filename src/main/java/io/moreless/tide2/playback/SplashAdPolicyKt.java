/*
 * Decides whether a finished focus record ran long enough by comparing its actual duration against
 * a fixed five-minute threshold. When the app's alternate flag is on, the threshold becomes
 * fifteen seconds, or there is none.
 */
package io.moreless.tide2.playback;

import android.content.Context;

import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.time.Duration;

import java.util.concurrent.TimeUnit;

public final class SplashAdPolicyKt {
    private static final Duration fiveMinuteTimeout = new Duration(5L, TimeUnit.MINUTES);
    private static final Duration fifteenSecondTimeout = new Duration(15L, TimeUnit.SECONDS);

    public static final boolean meetsMinimumDuration(FocusRecord record, Context context) {
        if (AppConfig.INSTANCE.isAltFlagEnabled(context)) {
            // Comparisons are strict, so a record of exactly 5 minutes, or 15 seconds under the
            // flag, fails.
            return record.getActualDuration().compareDuration(fifteenSecondTimeout) > 0;
        } else if (record.getActualDuration().compareDuration(fiveMinuteTimeout) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static final boolean meetsMinimumDurationOrFlagged(FocusRecord record, Context context) {
        // The flag skips the duration check here rather than lowering it.
        if (AppConfig.INSTANCE.isAltFlagEnabled(context)) {
            return true;
        }
        return record.getActualDuration().compareDuration(fiveMinuteTimeout) > 0;
    }
}
