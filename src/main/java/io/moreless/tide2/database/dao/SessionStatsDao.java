/*
 * Reads statistics about sleep, nap, focus and breath sessions from the sleep_records,
 * focus_records and breath_records tables through a RoomDatabase, as an implementation of
 * RecordDao2. Every query method follows the same path: it takes a pooled RoomSQLiteQuery sized to
 * its placeholder count, binds arguments from index 1, runs the query, maps the rows, and then
 * closes the cursor and releases the statement in a finally block. The summary methods return at
 * most one StatSummary, and the list methods return one StatSummary per local calendar day. The
 * count methods count distinct local days, and the MIN methods return the earliest startTime in a
 * table. The only shared state is the database handle and a converter that turns millisecond
 * columns into Date and Duration values.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.moreless.tide2.model.stat.HourCount;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.network.json.JsonConverters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each query is written out by hand against Room's low-level query API. The only state kept
 * between calls is held in the two final fields, so the methods can be called in any order.
 */
public class SessionStatsDao extends RecordDao2 {

    /**
     * One converter instance is shared by every row mapper below, and each StatSummary's time and
     * duration pass through it.
     */
    private final JsonConverters converter = new JsonConverters();

    /**
     * This is the only source of cursors. Every method runs its statement through it and none
     * opens a transaction of its own.
     */
    private final RoomDatabase database;

    /**
     * This only stores the handle; the first database access happens on the first query method
     * call.
     */
    public SessionStatsDao(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public int countBetween(String recordType, long start, long end) {
        // The inner SELECT keeps one row per local calendar day that has a matching record, and
        // the outer COUNT(1) counts those rows, so the result is a count of distinct days, not of
        // records. BETWEEN includes both start and end. Each timestamp is divided by 1000 (integer
        // division), read as UTC seconds via 'unixepoch', and shifted to the device zone by
        // 'localtime' before DATE takes the day. For example, two records on one local day and one
        // on the next give 2.
        final String _sql = "SELECT COUNT(1) FROM (SELECT 1 FROM sleep_records\n"
                + "         WHERE `type` = ? AND (`startTime` BETWEEN ? AND ?) GROUP BY DATE(DATETIME(startTime / 1000, 'unixepoch'), 'localtime'))";
        // The 3 must equal the number of ? placeholders. The statement comes from a shared pool,
        // which is why the finally block releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _index = 1;
        // A null type is bound as SQL NULL. `type` = NULL is never true, so a null argument yields
        // 0 instead of throwing.
        if (recordType == null) {
            _statement.bindNull(_index);
        } else {
            _statement.bindString(_index, recordType);
        }
        // The index is advanced in the same order as the placeholders appear: type, then start,
        // then end.
        _index++;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            // An aggregate query without GROUP BY returns a row even when nothing matches, and the
            // 0 fallback covers a cursor that has none.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StatSummary sleepSummary(long start, long end) {
        // This builds one aggregate row over every record whose type matches 'sleep' and whose
        // startTime lies within [start, end], inclusive at both ends. LIKE without wildcards
        // matches the whole value and ignores ASCII case. duration is the sum of sleepDuration and
        // count is the number of records, while time, score and extraId are bare columns, which
        // SQLite fills from one row of the matched set. days is fixed at -1. For example, sleeps
        // of 100 and 200 ms give duration 300 and count 2.
        final String _sql = "SELECT 'sleep' AS `type`, `startTime` AS `time`,\n"
                + "        SUM(`sleepDuration`) AS `duration`, COUNT(*) AS `count`, `totalScore` AS `score`,\n"
                + "        `id` AS `extraId`, -1 AS `days` FROM sleep_records\n"
                + "            WHERE `type` LIKE 'sleep' AND `startTime` BETWEEN ? AND ?";
        // The 2 matches the two BETWEEN placeholders, which are bound as start then end.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _index = 1;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            // Columns are looked up by their SQL aliases once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException if an alias in the query text
            // is renamed without renaming it here as well.
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfExtraId = _cursor.getColumnIndexOrThrow("extraId");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            final StatSummary _result;
            // Without GROUP BY the aggregate yields a row even when no record matches, in which
            // case SUM and the bare columns are NULL. null is returned only when the cursor holds
            // no row at all.
            if(_cursor.moveToFirst()) {
                final String _tmpSort;
                _tmpSort = _cursor.getString(_cursorIndexOfType);
                final Date _tmpTime;
                final long _tmpTimeMillis;
                _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTime);
                // startTime is stored as epoch milliseconds and becomes a Date only here.
                _tmpTime = converter.millisToDate(_tmpTimeMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                final Duration _tmpDuration;
                // The summed milliseconds become a Duration through the shared converter.
                _tmpDuration = converter.durationFromMillis(_tmpDurationMillis);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                final String _tmpExtraId;
                _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
                final int _tmpDays;
                _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                // The constructor takes days before score and extraId, which is not the SELECT
                // order, so keep the argument order when editing either side.
                _result = new StatSummary(_tmpSort, _tmpTime, _tmpDuration, _tmpCount, _tmpDays, _tmpScore, _tmpExtraId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StatSummary napSummary(long start, long end) {
        // Nap length is not stored in a column; it is computed per row as endTime - startTime and
        // then summed. For example, naps spanning 1000 to 4000 and 5000 to 6000 give 3000 + 1000 =
        // 4000 ms, with count 2. score is the bare totalScore of one matched row, not an average.
        final String _sql = "SELECT 'nap' AS `type`, `startTime` AS `time`,\n"
                + "        SUM(`endTime` - `startTime`) AS `duration`, COUNT(*) AS `count`, `totalScore` AS `score`,\n"
                + "        `id` AS `extraId`, -1 AS `days` FROM sleep_records\n"
                + "            WHERE `type` LIKE 'nap' AND `startTime` BETWEEN ? AND ?";
        // Only start and end are bound; the 'nap' filter is a literal in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _index = 1;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfExtraId = _cursor.getColumnIndexOrThrow("extraId");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            final StatSummary _result;
            // When no nap matches, a row still comes back with NULL aggregates, so null is
            // returned only for an empty cursor.
            if(_cursor.moveToFirst()) {
                final String _tmpSort;
                _tmpSort = _cursor.getString(_cursorIndexOfType);
                final Date _tmpTime;
                final long _tmpTimeMillis;
                _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTime);
                _tmpTime = converter.millisToDate(_tmpTimeMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                final Duration _tmpDuration;
                _tmpDuration = converter.durationFromMillis(_tmpDurationMillis);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                final String _tmpExtraId;
                _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
                final int _tmpDays;
                _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                _result = new StatSummary(_tmpSort, _tmpTime, _tmpDuration, _tmpCount, _tmpDays, _tmpScore, _tmpExtraId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StatSummary findFocus(long start, long end) {
        // This reads focus_records with no type filter. Durations come from actualDuration, and
        // score is AVG over every matched row, zeros included. For example, scores 80, 0 and 100
        // average to 60, whereas listFocus would skip the 0 and give 90.
        final String _sql = "SELECT 'focus' AS `type`, `startTime` AS `time`,\n"
                + "        SUM(`actualDuration`) AS `duration`, COUNT(*) AS `count`, AVG(`score`) AS `score`,\n"
                + "        `id` AS `extraId`, -1 AS `days` FROM focus_records\n"
                + "            WHERE `startTime` BETWEEN ? AND ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _index = 1;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfExtraId = _cursor.getColumnIndexOrThrow("extraId");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            final StatSummary _result;
            // Mapping is the same as for the sleep summary; the literal 'focus' arrives as the
            // sort string.
            if(_cursor.moveToFirst()) {
                final String _tmpSort;
                _tmpSort = _cursor.getString(_cursorIndexOfType);
                final Date _tmpTime;
                final long _tmpTimeMillis;
                _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTime);
                _tmpTime = converter.millisToDate(_tmpTimeMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                final Duration _tmpDuration;
                _tmpDuration = converter.durationFromMillis(_tmpDurationMillis);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                final String _tmpExtraId;
                _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
                final int _tmpDays;
                _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                _result = new StatSummary(_tmpSort, _tmpTime, _tmpDuration, _tmpCount, _tmpDays, _tmpScore, _tmpExtraId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StatSummary findBreath(long start, long end) {
        // This sums actualDuration from breath_records between start and end inclusive. score is
        // the constant 1 for every result, whatever the stored data holds.
        final String _sql = "SELECT 'breath' AS `type`, `startTime` AS `time`,\n"
                + "        SUM(`actualDuration`) AS `duration`, COUNT(*) AS `count`, 1 AS `score`,\n"
                + "        `id` AS `extraId`, -1 AS `days` FROM breath_records\n"
                + "            WHERE `startTime` BETWEEN ? AND ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _index = 1;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfExtraId = _cursor.getColumnIndexOrThrow("extraId");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            final StatSummary _result;
            // A single aggregate row is read, and null is returned only when the cursor is empty.
            if(_cursor.moveToFirst()) {
                final String _tmpSort;
                _tmpSort = _cursor.getString(_cursorIndexOfType);
                final Date _tmpTime;
                final long _tmpTimeMillis;
                _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTime);
                _tmpTime = converter.millisToDate(_tmpTimeMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                final Duration _tmpDuration;
                _tmpDuration = converter.durationFromMillis(_tmpDurationMillis);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                final String _tmpExtraId;
                _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
                final int _tmpDays;
                _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                _result = new StatSummary(_tmpSort, _tmpTime, _tmpDuration, _tmpCount, _tmpDays, _tmpScore, _tmpExtraId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countAll() {
        // This counts the distinct local days that have at least one focus_records row, across the
        // whole table. There are no placeholders, hence acquire with 0. For example, five records
        // spread over three local days give 3.
        final String _sql = "SELECT COUNT(DISTINCT DATE(DATETIME(startTime / 1000, 'unixepoch'), 'localtime')) FROM focus_records";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countFocus() {
        // This is the same distinct-local-day count, taken over every row of breath_records
        // instead.
        final String _sql = "SELECT COUNT(DISTINCT DATE(DATETIME(startTime / 1000, 'unixepoch'), 'localtime')) FROM breath_records";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countBySql(String recordType) {
        // Days are taken from endTime here, not startTime, so a record that crosses midnight
        // counts toward the day it ended. The argument is a LIKE pattern: '%' would match every
        // type, and a null binds NULL, which matches nothing and yields 0.
        final String _sql = "SELECT COUNT(DISTINCT DATE(DATETIME(endTime / 1000, 'unixepoch'), 'localtime')) FROM sleep_records WHERE `type` LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _index = 1;
        // A null pattern is bound as SQL NULL rather than rejected.
        if (recordType == null) {
            _statement.bindNull(_index);
        } else {
            _statement.bindString(_index, recordType);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long latestSleepStart() {
        // This returns the smallest startTime in focus_records, which is the earliest focus record
        // across all time, with no range filter.
        final String _sql = "SELECT MIN(startTime) FROM focus_records";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long latestNapEnd() {
        // This returns the smallest startTime in breath_records across the whole table.
        final String _sql = "SELECT MIN(startTime) FROM breath_records";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long latestFocusEnd() {
        // This returns the smallest startTime in sleep_records across every type, since no type
        // filter is applied.
        final String _sql = "SELECT MIN(startTime) FROM sleep_records";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StatSummary> listFocus(long start, long end) {
        // This produces one row per local calendar day, derived from startTime, for focus records
        // in the half-open range [start, end). A record exactly at end is excluded, unlike
        // findFocus's inclusive BETWEEN. duration is the day's summed actualDuration. The CASE
        // turns zero scores into NULL so that AVG skips them: scores 80, 0 and 90 average to 85,
        // and a day whose scores are all 0 gets a NULL score. time is a bare startTime taken from
        // one row of the day, and days are ordered newest first.
        final String _sql = "SELECT 'focus' AS `type`, `startTime` AS `time`,\n"
                + "        SUM(actualDuration) AS `duration`, COUNT(*) AS `count`, AVG(CASE WHEN `score` <> 0 THEN `score` ELSE NULL END) AS `score`,\n"
                + "        `id` AS `extraId`, -1 AS `days` FROM focus_records\n"
                + "            WHERE `startTime` >= ? AND `startTime` < ?\n"
                + "            GROUP BY DATE(DATETIME(startTime / 1000, 'unixepoch'), 'localtime')\n"
                + "            ORDER BY `startTime` DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _index = 1;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfExtraId = _cursor.getColumnIndexOrThrow("extraId");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            // The list is sized from the cursor's row count. moveToNext starts before the first
            // row, so each row is read once and an empty result returns an empty list, never null.
            final List<StatSummary> _result = new ArrayList<StatSummary>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StatSummary _item;
                final String _tmpSort;
                _tmpSort = _cursor.getString(_cursorIndexOfType);
                final Date _tmpTime;
                final long _tmpTimeMillis;
                _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTime);
                _tmpTime = converter.millisToDate(_tmpTimeMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                final Duration _tmpDuration;
                _tmpDuration = converter.durationFromMillis(_tmpDurationMillis);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                final String _tmpExtraId;
                _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
                final int _tmpDays;
                _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                // Each grouped day becomes its own StatSummary, in the cursor's newest-first
                // order.
                _item = new StatSummary(_tmpSort, _tmpTime, _tmpDuration, _tmpCount, _tmpDays, _tmpScore, _tmpExtraId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StatSummary> listBreaths(long start, long end) {
        // This is the per-day breakdown of breath_records over [start, end), newest local day
        // first, with actualDuration summed per day and score fixed at 1.
        final String _sql = "SELECT 'breath' AS `type`, `startTime` AS `time`,\n"
                + "        SUM(actualDuration) AS `duration`, COUNT(*) AS `count`, 1 AS `score`,\n"
                + "        `id` AS `extraId`, -1 AS `days` FROM breath_records\n"
                + "            WHERE `startTime` >= ? AND `startTime` < ?\n"
                + "            GROUP BY DATE(DATETIME(startTime / 1000, 'unixepoch'), 'localtime')\n"
                + "            ORDER BY `startTime` DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _index = 1;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfExtraId = _cursor.getColumnIndexOrThrow("extraId");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            // An empty range yields an empty list, not null.
            final List<StatSummary> _result = new ArrayList<StatSummary>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StatSummary _item;
                final String _tmpSort;
                _tmpSort = _cursor.getString(_cursorIndexOfType);
                final Date _tmpTime;
                final long _tmpTimeMillis;
                _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTime);
                _tmpTime = converter.millisToDate(_tmpTimeMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                final Duration _tmpDuration;
                _tmpDuration = converter.durationFromMillis(_tmpDurationMillis);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                final String _tmpExtraId;
                _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
                final int _tmpDays;
                _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                _item = new StatSummary(_tmpSort, _tmpTime, _tmpDuration, _tmpCount, _tmpDays, _tmpScore, _tmpExtraId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HourCount> listRecords(long start, long end) {
        // This counts focus records per local hour of the day within [start, end). STRFTIME('%H')
        // yields two-digit text from '00' to '23', and the same expression is used in GROUP BY so
        // that each hour forms one group. Hours without records produce no row, and no ORDER BY is
        // given. For example, three records at local 07:xx and one at 22:xx give (7, 3) and (22,
        // 1).
        final String _sql = "SELECT STRFTIME('%H', TIME(DATETIME(startTime / 1000, 'unixepoch'), 'localtime')) AS `hour`, COUNT(*) AS `count`\n"
                + "            FROM focus_records\n"
                + "            WHERE `startTime` >= ? AND `startTime` < ?\n"
                + "            GROUP BY STRFTIME('%H', TIME(DATETIME(startTime / 1000, 'unixepoch'), 'localtime'))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _index = 1;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            // Only two aliases exist here, hour and count, and both must match the SELECT.
            final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final List<HourCount> _result = new ArrayList<HourCount>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HourCount _item;
                final int _tmpHour;
                // The hour column holds text such as '07', which SQLite converts to the integer 7
                // when it is read as an int.
                _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                // HourCount receives the hour first and the count second.
                _item = new HourCount(_tmpHour, _tmpCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StatSummary> listNaps(long start, long end) {
        // Naps are filtered and grouped by endTime, so a nap that began before start but ended
        // inside the range is included, and it lands on the day it ended. Per day, duration sums
        // endTime - startTime, count uses COUNT(id), and score averages only nonzero totalScore
        // values. For example, totalScore 0 and 70 on one day give 70. Rows come newest day first.
        final String _sql = "SELECT 'nap' AS `type`, `startTime` AS `time`,\n"
                + "        SUM(`endTime` - `startTime`) AS `duration`, COUNT(`id`) AS `count`, AVG(CASE WHEN `totalScore` <> 0 THEN `totalScore` ELSE NULL END) AS `score`,\n"
                + "        `id` AS `extraId`, -1 AS `days` FROM sleep_records\n"
                + "            WHERE `type` LIKE 'nap' AND `endTime` >= ? AND `endTime` < ?\n"
                + "            GROUP BY DATE(DATETIME(endTime / 1000, 'unixepoch'), 'localtime')\n"
                + "            ORDER BY `endTime` DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _index = 1;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfExtraId = _cursor.getColumnIndexOrThrow("extraId");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            // The list capacity comes from the row count, and an empty cursor returns an empty
            // list.
            final List<StatSummary> _result = new ArrayList<StatSummary>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StatSummary _item;
                final String _tmpSort;
                _tmpSort = _cursor.getString(_cursorIndexOfType);
                final Date _tmpTime;
                final long _tmpTimeMillis;
                _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTime);
                _tmpTime = converter.millisToDate(_tmpTimeMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                final Duration _tmpDuration;
                _tmpDuration = converter.durationFromMillis(_tmpDurationMillis);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                final String _tmpExtraId;
                _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
                final int _tmpDays;
                _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                _item = new StatSummary(_tmpSort, _tmpTime, _tmpDuration, _tmpCount, _tmpDays, _tmpScore, _tmpExtraId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StatSummary> listSleeps(long start, long end) {
        // Like listNaps, this filters and groups by endTime over [start, end). Here duration is
        // the bare sleepDuration from one row of each day's group, not a sum, and score is
        // likewise one row's totalScore. For example, a day with sleeps of 300 and 500 ms gives
        // count 2 and a duration equal to one of those values. Rows come newest day first.
        final String _sql = "SELECT 'sleep' AS `type`, `startTime` AS `time`,\n"
                + "        `sleepDuration` AS `duration`, COUNT(`id`) AS `count`, `totalScore` AS `score`,\n"
                + "        `id` AS `extraId`, -1 AS `days` FROM sleep_records\n"
                + "            WHERE `type` LIKE 'sleep' AND `endTime` >= ? AND `endTime` < ?\n"
                + "            GROUP BY DATE(DATETIME(endTime / 1000, 'unixepoch'), 'localtime')\n"
                + "            ORDER BY `endTime` DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _index = 1;
        _statement.bindLong(_index, start);
        _index++;
        _statement.bindLong(_index, end);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfExtraId = _cursor.getColumnIndexOrThrow("extraId");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            // One StatSummary is added per local day, and an empty cursor yields an empty list.
            final List<StatSummary> _result = new ArrayList<StatSummary>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StatSummary _item;
                final String _tmpSort;
                _tmpSort = _cursor.getString(_cursorIndexOfType);
                final Date _tmpTime;
                final long _tmpTimeMillis;
                _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTime);
                _tmpTime = converter.millisToDate(_tmpTimeMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                final Duration _tmpDuration;
                _tmpDuration = converter.durationFromMillis(_tmpDurationMillis);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                final String _tmpExtraId;
                _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
                final int _tmpDays;
                _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                _item = new StatSummary(_tmpSort, _tmpTime, _tmpDuration, _tmpCount, _tmpDays, _tmpScore, _tmpExtraId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs a raw query and returns the first column of its first row, or 0 when there is none.
    @Override
    protected int countByQuery(SupportSQLiteQuery query) {
        // The caller owns the query object, so only the cursor is closed here; there is no pooled
        // RoomSQLiteQuery to release.
        final Cursor _cursor = database.query(query);
        try {
            final int _result;
            // Only the first column of the first row is read. For example, a query returning 42
            // gives 42, and a query returning no rows gives 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
