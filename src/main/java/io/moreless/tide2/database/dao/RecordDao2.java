/*
 * Declares statistics queries over recorded sessions, mostly abstract, plus concrete helpers that
 * combine them. findSleep and findNap each make two calls, a count and a summary, and merge the
 * count into the summary. countActiveDays builds raw SQL over focus_records and sleep_records and
 * hands it to countByQuery. The static $default methods fill in omitted start and end bounds from
 * a bit mask before delegating to the instance method.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SimpleSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteQuery;

import io.moreless.tide2.model.stat.HourCount;
import io.moreless.tide2.model.stat.StatSummary;

import java.util.List;

import kotlin.text.StringsKt;

public abstract class RecordDao2 {

    // Default-argument bridge: start defaults to 0, end to the current time
    public static StatSummary findFocus$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        // Any non-null handler is rejected; only a null one lets the bridge fill in defaults.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findFocus");
        }
        // Bit 1 of mask replaces start and bit 2 replaces end. For example, mask 3 calls
        // findFocus(0, now), mask 2 keeps the given start and uses now as the end, and mask 0
        // passes both through unchanged.
        return dao.findFocus((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? System.currentTimeMillis() : end);
    }

    /**
     * Same defaults as findFocus$default: start 0, end now.
     */
    public static StatSummary findBreath$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findBreath");
        }
        return dao.findBreath((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? System.currentTimeMillis() : end);
    }

    /**
     * Same defaults as findFocus$default: start 0, end now.
     */
    public static StatSummary findSleep$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findSleep");
        }
        return dao.findSleep((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? System.currentTimeMillis() : end);
    }

    public final StatSummary findSleep(long start, long end) {
        // The count and the summary come from two separate queries, so the count is fetched even
        // when no summary exists.
        int count = countBetween("sleep", start, end);
        // A null summary makes the whole result null and discards the count.
        StatSummary summary = sleepSummary(start, end);
        // copy of the summary carrying the number of sleep records in range
        return summary != null ? StatSummary.copy$default(summary, null, null, null, 0, count, 0.0F, null, 111, null) : null;
    }

    /**
     * Same defaults as findFocus$default: start 0, end now.
     */
    public static StatSummary findNap$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findNap");
        }
        return dao.findNap((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? System.currentTimeMillis() : end);
    }

    public final StatSummary findNap(long start, long end) {
        // Mirrors findSleep with the "nap" type and napSummary; a null summary yields null.
        int count = countBetween("nap", start, end);
        StatSummary summary = napSummary(start, end);
        // copy of the summary carrying the number of nap records in range
        return summary != null ? StatSummary.copy$default(summary, null, null, null, 0, count, 0.0F, null, 111, null) : null;
    }

    // Default-argument bridge: start defaults to 0, end to Long.MAX_VALUE
    public static int countActiveDays$default(RecordDao2 dao, long start, long end, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: countActiveDays");
        }
        // Unlike the other bridges, an omitted end becomes Long.MAX_VALUE rather than the current
        // time, so records with start times after now are also counted.
        return dao.countActiveDays((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? Long.MAX_VALUE : end);
    }

    // Number of distinct local days with a focus or sleep record starting in range
    public final int countActiveDays(long start, long end) {
        // startTime is in milliseconds, and integer division by 1000 gives Unix seconds, which are
        // turned into a local calendar date. BETWEEN includes both bounds. UNION drops dates
        // present in both tables, so a focus record at 09:00 and a sleep record at 23:00 on the
        // same local day count once. The bounds are long values concatenated into the text, not
        // bound parameters.
        String sql = StringsKt.trimIndent("\n        SELECT COUNT(DISTINCT `startDate`) FROM (\n            SELECT DATE(DATETIME(startTime / 1000, 'unixepoch'), 'localtime') AS `startDate` FROM focus_records\n                WHERE `startTime` BETWEEN "
                + start + " AND " + end
                + " GROUP BY `startDate`\n            UNION\n            SELECT DATE(DATETIME(startTime / 1000, 'unixepoch'), 'localtime') AS `startDate` FROM sleep_records\n                WHERE `startTime` BETWEEN "
                + start + " AND " + end + " GROUP BY `startDate`\n        )");
        // SimpleSQLiteQuery wraps the built text with no bind arguments.
        return countByQuery(new SimpleSQLiteQuery(sql));
    }

    public abstract int countAll();

    /**
     * Runs the raw query built by countActiveDays, which yields a single integer column.
     */
    protected abstract int countByQuery(SupportSQLiteQuery query);

    public abstract int countBySql(String type);

    /**
     * Receives the record type string; findSleep passes "sleep" and findNap passes "nap".
     */
    public abstract int countBetween(String type, long start, long end);

    /**
     * findSleep treats a null return as no result and returns null itself.
     */
    public abstract StatSummary sleepSummary(long start, long end);

    public abstract int countFocus();

    /**
     * findNap treats a null return as no result and returns null itself.
     */
    public abstract StatSummary napSummary(long start, long end);

    public abstract long latestNapEnd();

    public abstract StatSummary findFocus(long start, long end);

    public abstract long latestSleepStart();

    public abstract List<StatSummary> listFocus(long start, long end);

    public abstract List<StatSummary> listSleeps(long start, long end);

    public abstract List<StatSummary> listNaps(long start, long end);

    public abstract long latestFocusEnd();

    public abstract StatSummary findBreath(long start, long end);

    public abstract List<HourCount> listRecords(long start, long end);

    public abstract List<StatSummary> listBreaths(long start, long end);
}
