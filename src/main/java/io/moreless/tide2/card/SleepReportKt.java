/*
 * Builds sleep report texts. sleepReportDuration picks the nap or sleep format string from the
 * record type and fills its one argument with the duration from SleepNapKt.getNapRange, formatted
 * by TimeFormats.formatDuration. sleepCardIcon picks the matching card drawable.
 */
package io.moreless.tide2.card;

import android.content.Context;
import android.content.res.Resources;

import io.moreless.tide2.R;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.util.TimeFormats;
import io.moreless.tide2.playback.SleepNapKt;

import kotlin.jvm.internal.Intrinsics;

public final class SleepReportKt {
    public static final String sleepReportDuration(SleepRecord $this$sleepReportDuration, Context context) {
        int format;
        Intrinsics.checkParameterIsNotNull($this$sleepReportDuration, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // getType() must be non-null; only the exact text "nap" selects the nap format, and every
        // other type uses the sleep format.
        String type = $this$sleepReportDuration.getType();
        switch (type.hashCode()) {
            case 108829:
                if (type.equals("nap")) {
                    format = R.string.label_sleep_report_duration_nap;
                    break;
                }
                format = R.string.label_sleep_report_duration_sleep;
                break;
            default:
                format = R.string.label_sleep_report_duration_sleep;
                break;
        }
        Duration duration = SleepNapKt.getNapRange($this$sleepReportDuration);
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        String string = context.getString(format, new Object[]{TimeFormats.formatDuration(duration, resources)});
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(when (\u2026Label(context.resources))");
        return string;
    }

    public static final int sleepCardIcon(String type) {
        // Unlike sleepReportDuration, this accepts null, which gives the sleep icon like any type
        // other than "nap"; the hash test only short-cuts before equals.
        return type == null || type.hashCode() != 108829 || !type.equals("nap") ? R.drawable.ic_report_card_sleep
                : R.drawable.ic_report_card_nap;
    }
}
