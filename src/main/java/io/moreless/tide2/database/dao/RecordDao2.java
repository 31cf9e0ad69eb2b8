package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SimpleSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteQuery;

import io.moreless.tide2.model.stat.HourCount;
import io.moreless.tide2.model.stat.StatSummary;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Statistics over focus, breath, sleep and nap records. The final methods here build on the
 * abstract queries and add counts or defaults on top of them.
 */
public abstract class RecordDao2 {

    // Default-argument bridge: start defaults to 0, end to the current time
    public static StatSummary focus$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: focus");
        }
        // Bit 1 of mask means start was omitted and becomes 0. Bit 2 means end was omitted and
        // becomes the current time. A mask of 3 applies both defaults, and a non-null handler is
        // always rejected.
        return dao.focus((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? System.currentTimeMillis() : end);
    }

    /**
     * Same defaults as focus$default: start 0, end now.
     */
    public static StatSummary breath$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: breath");
        }
        return dao.breath((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? System.currentTimeMillis() : end);
    }

    /**
     * Same defaults as focus$default: start 0, end now.
     */
    public static StatSummary sleep$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sleep");
        }
        return dao.sleep((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? System.currentTimeMillis() : end);
    }

    /**
     * The count and the summary come from two separate queries over the same range. A null summary
     * gives a null result whatever the count is.
     */
    public final StatSummary sleep(long start, long end) {
        int count = countBetween("sleep", start, end);
        StatSummary summary = sleepSummary(start, end);
        // copy of the summary carrying the number of sleep records in range
        return summary != null ? StatSummary.copy$default(summary, null, null, null, 0, count, 0.0F, null, 111, null) : null;
    }

    /**
     * Same defaults as focus$default: start 0, end now.
     */
    public static StatSummary nap$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: nap");
        }
        return dao.nap((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? System.currentTimeMillis() : end);
    }

    public final StatSummary nap(long start, long end) {
        int count = countBetween("nap", start, end);
        StatSummary summary = napSummary(start, end);
        // copy of the summary carrying the number of nap records in range
        return summary != null ? StatSummary.copy$default(summary, null, null, null, 0, count, 0.0F, null, 111, null) : null;
    }

    // Default-argument bridge: start defaults to 0, end to Long.MAX_VALUE
    public static int activeDays$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: activeDays");
        }
        // Unlike the other bridges, an omitted end becomes Long.MAX_VALUE, which leaves no upper
        // bound, including records dated in the future.
        return dao.activeDays((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? Long.MAX_VALUE : end);
    }

    // Number of distinct local days with a focus or sleep record starting in range
    public final int activeDays(long start, long end) {
        // startTime / 1000 turns millis into seconds for 'unixepoch', for example 1700000000000
        // becomes 1700000000. 'localtime' then moves the day boundary to device time. UNION and
        // COUNT(DISTINCT) count a day with both focus and sleep records once. start and end are
        // placed in the SQL as literal numbers, so each range produces different statement text.
        // BETWEEN includes both ends.
        String sql = StringsKt.trimIndent("\n        SELECT COUNT(DISTINCT `startDate`) FROM (\n            SELECT DATE(DATETIME(startTime / 1000, 'unixepoch'), 'localtime') AS `startDate` FROM focus_records\n                WHERE `startTime` BETWEEN "
                + start + " AND " + end
                + " GROUP BY `startDate`\n            UNION\n            SELECT DATE(DATETIME(startTime / 1000, 'unixepoch'), 'localtime') AS `startDate` FROM sleep_records\n                WHERE `startTime` BETWEEN "
                + start + " AND " + end + " GROUP BY `startDate`\n        )");
        return count(new SimpleSQLiteQuery(sql));
    }

    public abstract int count();

    /**
     * Runs the raw query built by activeDays, which yields a single integer column.
     */
    protected abstract int count(SupportSQLiteQuery query);

    public abstract int count(String type);

    public abstract int countBetween(String type, long start, long end);

    public abstract StatSummary sleepSummary(long start, long end);

    public abstract int totalCount();

    public abstract StatSummary napSummary(long start, long end);

    public abstract long totalDuration();

    public abstract StatSummary focus(long start, long end);

    public abstract long firstStartTime();

    public abstract List<StatSummary> focusRecords(long start, long end);

    public abstract List<StatSummary> breathRecords(long start, long end);

    public abstract List<StatSummary> sleepRecords(long start, long end);

    public abstract long lastStartTime();

    public abstract StatSummary breath(long start, long end);

    public abstract List<HourCount> hourCounts(long start, long end);

    public abstract List<StatSummary> napRecords(long start, long end);
}
