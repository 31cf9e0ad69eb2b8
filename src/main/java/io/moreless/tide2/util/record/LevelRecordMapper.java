/*
 * Converts a BreathSettings into a FocusRecord. The hint and note pass through, three numeric
 * fields become Dates through toDate, and two counts become second-based Durations. The label is
 * mapped twice through the string tables: "ims_finish" counts as immersive and finished,
 * "ims_fail" as immersive but given up, "finish" as normal and finished, and anything else as
 * normal and given up.
 */
package io.moreless.tide2.util.record;

import io.moreless.tide.model.BreathSettings;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.time.Duration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class LevelRecordMapper {
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("YYYY-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final String[] immersiveFinishTypes = new String[]{
            "ims_finish",
            "ims_fail",
    };
    private static final String[] finishTypes = new String[]{
            "finish",
            "ims_finish",
    };

    /**
     * Returns "immersive" when ArraysKt.contains accepts finishType against immersiveFinishTypes. Any other
     * value, including an unknown one, yields "normal".
     */
    private static final String toTransitionMode(String finishType) {
        if (ArraysKt.contains(immersiveFinishTypes, finishType)) {
            return "immersive";
        }
        return "normal";
    }

    /**
     * Returns "finish" when ArraysKt.contains accepts finishType against finishTypes. Every other label,
     * including unknown ones, counts as "giveup".
     */
    private final static String toFinishResult(String finishType) {
        if (ArraysKt.contains(finishTypes, finishType)) {
            return "finish";
        }
        return "giveup";
    }

    /**
     * Both hint and label must be non-null; checkExpressionValueIsNotNull throws before any record
     * is built if either is missing.
     */
    public final static FocusRecord toLevelResult(BreathSettings settings) {
        Intrinsics.checkParameterIsNotNull(settings, "$receiver");

        String localID = settings.getHint();
        Intrinsics.checkExpressionValueIsNotNull(localID, "localID");
        String finishType = settings.getLabel();
        Intrinsics.checkExpressionValueIsNotNull(finishType, "finishType");

        // Synthetic default-arguments constructor: the trailing mask selects the defaulted parameters
        return new FocusRecord(
                localID,
                settings.getNote(),
                toDate(settings.getRatio()),
                toDate(settings.getOffset()),
                toDate(settings.getVolume()),
                new Duration(settings.getCount(), TimeUnit.SECONDS),
                new Duration(settings.getLevel(), TimeUnit.SECONDS),
                toTransitionMode(finishType),
                toFinishResult(settings.getLabel()),
                settings.getRank(),
                settings.getPriority(),
                settings.getColorCode(),
                settings.getRepeat(),
                null,
                null,
                0L,
                0L,
                false,
                253952,
                null
        );
    }

    // Values above 10^12 are taken as milliseconds, smaller ones as seconds
    private static Date toDate(Number val) {
        // Example: 1,500,000,000 is not above the threshold and becomes 1,500,000,000,000 ms,
        // while 1,600,000,000,000 is used as is. A value of exactly 10^12 is not above the
        // threshold, so it is multiplied by 1000. A null Number throws on longValue.
        if (val.longValue() > 1_000_000_000_000L) return new Date(val.longValue());
        return new Date(val.longValue() * 1000);
    }
}
