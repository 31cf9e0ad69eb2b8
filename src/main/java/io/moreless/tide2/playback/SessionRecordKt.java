/*
 * Turns a stopped focus timer into a FocusRecord and scores it. buildRecord collects the timer's
 * times, durations and pause intervals, plus the session's scenes. applyScores then sets a base
 * score, a completion bonus and a movement-based score, and sums them into a total clamped to [0,
 * 100].
 */
package io.moreless.tide2.playback;

import android.util.SparseIntArray;

import io.moreless.tide.breath.PausableTimer;
import io.moreless.tide.session.FocusConfig;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.SessionLog;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.util.TimeFormats;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SessionRecordKt {
    public static final String getResultLabel(PausableTimer $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // A paused timer is labelled "finish" and any other timer "giveup"; applyScores reads this
        // label to decide the completion bonus.
        return $receiver.getPaused() ? "finish" : "giveup";
    }

    public static final FocusRecord buildRecord(PausableTimer $receiver,
                                                FocusConfig config,
                                                SessionLog sessionLog) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(config, "config");
        String id;

        // Each call gets a fresh random id, so building twice from the same timer gives two
        // distinct records.
        id = UUID.randomUUID().toString();
        Intrinsics.checkExpressionValueIsNotNull(id, "UUID.randomUUID().toString()");
        String focusMode = SettingsLoaderKt.modeLabel(config);
        Date startDate = new Date($receiver.getStartTime());
        Date stopDate = new Date($receiver.getStopTime());
        Date createdDate = new Date();
        Duration duration = new Duration($receiver.getDuration());
        Duration elapsed = new Duration($receiver.elapsedUntilStop());
        String finishedType = getResultLabel($receiver);

        final FocusRecord record = new FocusRecord(id, null, startDate, stopDate, createdDate, duration, elapsed, focusMode, finishedType, 0f,
                0f,
                0f, 0f,
                null, null, 0, 0, false, 261634, null);

        // Must run after the constructor, because scoring reads the finished type, focus mode and
        // actual duration stored there.
        applyScores(record, sessionLog);

        record.setUsedScenes(sessionLog != null ? sessionLog.getScenes() : null);

        Iterable<PausableTimer.PauseRecord> pauseRecords = (Iterable) $receiver.getPauseRecords();
        // The size is only a capacity hint, and 10 is used when the records are not a Collection.
        int size = CollectionsKt.collectionSizeOrDefault(pauseRecords, 10);
        Collection<FocusRecord.Interruption> interruptions = new ArrayList<>(size);
        for (PausableTimer.PauseRecord pauseRecord : pauseRecords) {
            long start = pauseRecord.getStartTime();
            long end = pauseRecord.getEndTime();
            interruptions.add(new FocusRecord.Interruption(start, end));
        }
        record.setInterruptions((List) interruptions);
        return record;
    }

    // Share of entries above 2 relative to the session length in minutes, clamped to [0, 1]
    private static final float activeRatio(SparseIntArray $receiver, Duration duration) {
        // Kept at one minute or more so short sessions never divide by zero. For example, 12
        // entries above 2 in a 30-minute session give 12 / 30 = 0.4, and 45 such entries in 30
        // minutes clamp to 1.
        long minutes = RangesKt.coerceAtLeast(TimeUnit.MILLISECONDS.toMinutes(duration.getTimeMillis()), 1L);
        int size = $receiver.size();
        int activeCount = 0;
        Iterable<Integer> indices = (Iterable) RangesKt.until(0, size);
        // Skips the loop when the index range is empty, which leaves the count at zero.
        if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
            Iterator<Integer> iterator = indices.iterator();
            activeCount = 0;

            while (iterator.hasNext()) {
                if ($receiver.valueAt(((IntIterator) iterator).nextInt()) > 2) {
                    ++activeCount;
                }
            }
        }

        return RangesKt.coerceIn((float) activeCount / minutes, 0.0F, 1.0F);
    }

    private static final void applyScores(FocusRecord $receiver, SessionLog sessionLog) {
        $receiver.setBaseScore(20.0F);
        boolean finished = Intrinsics.areEqual($receiver.getFinishedType(), "finish");
        // The completion bonus is 15 for a finished immersive session, 10 for any other finished
        // session and 0 when the session was given up.
        int positive = finished ? (Intrinsics.areEqual($receiver.getFocusMode(), "immersive") ? 15 : 10) : 0;
        $receiver.setPositiveScore((float) positive);
        SparseIntArray movements;
        float ratio;
        if (sessionLog != null && (movements = sessionLog.getMovements()) != null) {
            ratio = activeRatio(movements, $receiver.getActualDuration());
        } else {
            ratio = 0.0F;
        }
        // This falls from 70 at ratio 0, which includes the case with no log, down to 0 at ratio
        // 1.
        $receiver.setNegativeScore((float) 70 * ((float) 1 - ratio));

        // Example: a finished session that is not immersive, with ratio 0.4, gives 20 + 10 + 42 =
        // 72. A finished immersive session with no log gives 20 + 15 + 70 = 105, clamped to 100.
        $receiver.setTotalScore(RangesKt.coerceIn($receiver.getPositiveScore() + $receiver.getBaseScore() + $receiver.getNegativeScore(), 0.0F, 100.0F));
    }
}
