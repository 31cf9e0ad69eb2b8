/*
 * Persists and loads sleep records in the sleep_records table through Room's low-level statement,
 * cursor and transaction API, as the implementation of UsageRecordDao. Writes go through one
 * insert adapter whose bind step flattens a SleepRecord into 29 positional values, turning its
 * dates and durations into longs through the shared converter, and each write runs inside a
 * database transaction. Each read acquires a pooled RoomSQLiteQuery, binds its arguments, walks
 * the cursor and rebuilds SleepRecord objects by turning those longs back into Date and Duration
 * values with the same converter. The cursor is then closed and the query released in a finally
 * block. The INSERT column order, the bind indices and the column names read back are three
 * separate hand-written lists that must stay in step.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.network.json.JsonConverters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implements each UsageRecordDao method against one RoomDatabase. The only state kept between
 * calls is the reusable insert adapter, the shared delete statement and the converter; every query
 * object is acquired and released inside the method that uses it.
 */
public class SleepRecordRoomDao implements UsageRecordDao {
    /**
     * The database that every statement, query and transaction in this class runs against. Writes
     * open their transactions on it, and reads call its query method directly without a
     * transaction of their own.
     */
    private final RoomDatabase database;
    /**
     * Reusable insert helper. On use it compiles the SQL from createQuery, calls bind for each
     * entity, executes the statement and returns row ids; insert and insertAll are its only
     * callers.
     */
    private final EntityInsertionAdapter<SleepRecord> insertAdapter;
    /**
     * Shared DELETE statement used only by deleteAll. Each acquire must be matched by a release so
     * that the cached compiled statement is marked free again for the next call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * One converter instance serves both directions. dateToMillis and durationToMillis flatten
     * values when binding, and millisToDate and durationFromMillis rebuild them when reading, so a
     * stored long always passes through a matched pair of conversions.
     */
    private final JsonConverters dateConverter = new JsonConverters();

    /**
     * Only wires up the insert adapter and the delete statement against the given database. No SQL
     * is compiled or run here; both helpers prepare their statement the first time they are
     * acquired.
     */
    public SleepRecordRoomDao(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new EntityInsertionAdapter<SleepRecord>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SleepRecord entity) {
                // Index 1 is the id column. Null strings need bindNull because the SQLite
                // bindString call rejects a null value, so each nullable text field gets an
                // explicit branch.
                if (entity.getLocalId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLocalId());
                }
                // Index 2 is remoteId. A null remote id is stored as SQL NULL, which getPage's
                // IFNULL filter treats the same as an empty string, while existsByName cannot
                // match it at all.
                if (entity.getRemoteId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getRemoteId());
                }
                // Index 3 is type. A record stored with a NULL type can never be found by the
                // type-filtered reads, because `type` = ? is never true when either side is NULL.
                if (entity.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getType());
                }
                // Indices 4 to 11 are the eight time points, in the same order as the INSERT
                // column list: startedAt to startTime, lieDownAt to lieDownTime, getupAt to
                // getupTime, sleepAt to sleepTime, wakeupAt to wakeTime, alarmAt to alarmTime,
                // endedAt to endTime and recordAt to recordedTime.
                statement.bindLong(4, dateConverter.dateToMillis(entity.getStartedAt()));
                // The startTime long bound just above is the value that every range and
                // lower-bound filter in this class compares against. It must therefore be in the
                // same unit as the from, to and after arguments those readers receive.
                statement.bindLong(5, dateConverter.dateToMillis(entity.getLieDownAt()));
                statement.bindLong(6, dateConverter.dateToMillis(entity.getGetupAt()));
                statement.bindLong(7, dateConverter.dateToMillis(entity.getSleepAt()));
                statement.bindLong(8, dateConverter.dateToMillis(entity.getWakeupAt()));
                statement.bindLong(9, dateConverter.dateToMillis(entity.getAlarmAt()));
                statement.bindLong(10, dateConverter.dateToMillis(entity.getEndedAt()));
                // recordAt is written to the column named recordedTime, and the readers look up
                // that same name. Renaming the column on only one side would make
                // getColumnIndexOrThrow fail on every read.
                statement.bindLong(11, dateConverter.dateToMillis(entity.getRecordAt()));
                // Indices 12 to 20 are the nine durations as longs from durationToMillis.
                // getupDuration is written to the column spelled getUpDuration, which is the exact
                // spelling the readers ask the cursor for.
                statement.bindLong(12, dateConverter.durationToMillis(entity.getBedRestDuration()));
                statement.bindLong(13, dateConverter.durationToMillis(entity.getSleepDuration()));
                statement.bindLong(14, dateConverter.durationToMillis(entity.getAwakeDuration()));
                statement.bindLong(15, dateConverter.durationToMillis(entity.getSleepSoundDuration()));
                statement.bindLong(16, dateConverter.durationToMillis(entity.getFallAsleepDuration()));
                statement.bindLong(17, dateConverter.durationToMillis(entity.getGetupDuration()));
                statement.bindLong(18, dateConverter.durationToMillis(entity.getRemDuration()));
                statement.bindLong(19, dateConverter.durationToMillis(entity.getShallowSleepDuration()));
                statement.bindLong(20, dateConverter.durationToMillis(entity.getDeepSleepDuration()));
                // Indices 21 to 26 are the six scores, bound as doubles. The readers fetch them
                // with getFloat, so a value needing more than float precision comes back rounded
                // to the nearest float.
                statement.bindDouble(21, entity.getBaseScore());
                statement.bindDouble(22, entity.getSleepDurationScore());
                statement.bindDouble(23, entity.getSleepTimeScore());
                statement.bindDouble(24, entity.getSnoozeCountScore());
                statement.bindDouble(25, entity.getMotionCountScore());
                statement.bindDouble(26, entity.getTotalScore());
                // createdAt and updatedAt are already longs and skip the converter. getLatest
                // orders by updatedAt, so this value alone decides which record that method
                // returns.
                statement.bindLong(27, entity.getCreatedAt());
                statement.bindLong(28, entity.getUpdatedAt());
                // SQLite has no boolean type, so debug is stored as the integer 1 or 0. The
                // readers turn any nonzero integer back into true.
                statement.bindLong(29, entity.getDebug() ? 1 : 0);
            }

            // Returns 29 columns and 29 placeholders in the exact order of the bind indices above;
            // moving a column here without moving its bind call would put values in the wrong
            // columns. With OR REPLACE, a row that collides with an existing one on a unique
            // constraint deletes that row and writes the new one instead of raising a constraint
            // error.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sleep_records`(`id`,`remoteId`,`type`,`startTime`,`lieDownTime`,`getupTime`,`sleepTime`,`wakeTime`,`alarmTime`,`endTime`,`recordedTime`,`bedRestDuration`,`sleepDuration`,`awakeDuration`,`sleepSoundDuration`,`fallAsleepDuration`,`getUpDuration`,`remDuration`,`shallowSleepDuration`,`deepSleepDuration`,`baseScore`,`sleepDurationScore`,`sleepTimeScore`,`snoozeCountScore`,`motionCountScore`,`totalScore`,`createdAt`,`updatedAt`,`debug`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Statement behind deleteAll. It takes no arguments, so one compiled instance can be
        // reused for every call once it has been released.
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row of sleep_records is removed, including
                // debug records and records that have not yet been given a remote id.
                return "DELETE FROM sleep_records";
            }
        };
    }

    /**
     * Writes one record inside its own transaction. If insertAndReturnId throws,
     * setTransactionSuccessful is skipped, endTransaction rolls the write back, and the exception
     * reaches the caller with nothing stored.
     */
    @Override
    public long insert(SleepRecord sleepRecord) {
        database.beginTransaction();
        try {
            // Returns the SQLite row id of the written row. After a REPLACE the conflicting row
            // has been deleted, so this is the id of the newly written row, not that of the old
            // one.
            long res = insertAdapter.insertAndReturnId(sleepRecord);
            // Must run after the insert and before the return. Without it, endTransaction would
            // treat the transaction as failed and roll back even a successful insert.
            database.setTransactionSuccessful();
            return res;
        } finally {
            // Runs on both the normal and the exception path: it commits when the transaction was
            // marked successful and rolls back otherwise.
            database.endTransaction();
        }
    }

    /**
     * Writes the whole collection in one transaction, so either every record is stored or, after
     * the first exception, none of them are. An empty collection runs no inserts and commits an
     * empty transaction.
     */
    @Override
    public long[] insertAll(Collection<SleepRecord> sleepRecords) {
        database.beginTransaction();
        try {
            // The returned array holds one row id per element, in the collection's iteration
            // order. When two elements of the same batch collide on a unique constraint, the later
            // one replaces the earlier one, and both still receive an id in the array.
            long[] res = insertAdapter.insertAndReturnIdsArray(sleepRecords);
            // The transaction is marked successful only once every element has been inserted. A
            // failure partway through therefore undoes the rows already written in this batch.
            database.setTransactionSuccessful();
            return res;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Clears the table in a transaction. The statement is acquired before the transaction begins
     * and released only after it ends, so it stays checked out for the whole delete.
     */
    @Override
    public void deleteAll() {
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The number of deleted rows that executeUpdateDelete returns is discarded, so callers
            // learn nothing about how many records existed. On an empty table the call succeeds
            // and removes nothing.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The release sits in finally, after endTransaction, so the shared statement is
            // returned even when the delete throws. Without it the cached statement would stay
            // marked in use, and later calls would have to compile fresh ones.
            deleteAllStatement.release(statement);
        }
    }

    /**
     * Looks up a single record by the id column, the value that getLocalId supplies when writing,
     * with no type filter. LIMIT 1 together with moveToFirst means at most one object is built,
     * and no match yields null.
     */
    @Override
    public SleepRecord getByName(String id) {
        // The second argument to acquire is the number of placeholders. It must equal the count of
        // ? in the SQL, here one, or binding index 1 would be out of range.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records WHERE `id` = ? LIMIT 1", 1);
        int _argIndex = 1;
        // A null argument is bound as NULL, and `id` = NULL is never true in SQL, so calling this
        // with null always returns null.
        if (id == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, id);
        }
        // The query runs without an explicit transaction. The cursor it returns must be closed and
        // the query object released, which the finally block does in that order.
        final Cursor _cursor = database.query(_sql);
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent from the
            // result, so a renamed column fails here instead of silently reading the wrong field.
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartedAt = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfLieDownAt = _cursor.getColumnIndexOrThrow("lieDownTime");
            final int _cursorIndexOfGetupAt = _cursor.getColumnIndexOrThrow("getupTime");
            final int _cursorIndexOfSleepAt = _cursor.getColumnIndexOrThrow("sleepTime");
            final int _cursorIndexOfWakeupAt = _cursor.getColumnIndexOrThrow("wakeTime");
            final int _cursorIndexOfAlarmAt = _cursor.getColumnIndexOrThrow("alarmTime");
            final int _cursorIndexOfEndedAt = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfRecordAt = _cursor.getColumnIndexOrThrow("recordedTime");
            final int _cursorIndexOfBedRestDuration = _cursor.getColumnIndexOrThrow("bedRestDuration");
            final int _cursorIndexOfSleepDuration = _cursor.getColumnIndexOrThrow("sleepDuration");
            final int _cursorIndexOfAwakeDuration = _cursor.getColumnIndexOrThrow("awakeDuration");
            final int _cursorIndexOfSleepSoundDuration = _cursor.getColumnIndexOrThrow("sleepSoundDuration");
            final int _cursorIndexOfFallAsleepDuration = _cursor.getColumnIndexOrThrow("fallAsleepDuration");
            final int _cursorIndexOfGetupDuration = _cursor.getColumnIndexOrThrow("getUpDuration");
            final int _cursorIndexOfRemDuration = _cursor.getColumnIndexOrThrow("remDuration");
            final int _cursorIndexOfShallowSleepDuration = _cursor.getColumnIndexOrThrow("shallowSleepDuration");
            final int _cursorIndexOfDeepSleepDuration = _cursor.getColumnIndexOrThrow("deepSleepDuration");
            final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
            final int _cursorIndexOfSleepDurationScore = _cursor.getColumnIndexOrThrow("sleepDurationScore");
            final int _cursorIndexOfSleepTimeScore = _cursor.getColumnIndexOrThrow("sleepTimeScore");
            final int _cursorIndexOfSnoozeCountScore = _cursor.getColumnIndexOrThrow("snoozeCountScore");
            final int _cursorIndexOfMotionCountScore = _cursor.getColumnIndexOrThrow("motionCountScore");
            final int _cursorIndexOfTotalScore = _cursor.getColumnIndexOrThrow("totalScore");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            // debug is the last of the 29 names; the list matches the INSERT column list one for
            // one. A column added to the table but not listed here is selected by SELECT * and
            // then ignored.
            final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
            final SleepRecord _result;
            // moveToFirst returns false only when the result is empty, and that is the one path by
            // which this method returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpLocalId;
                // getString yields null for a NULL column, so the nullable id, remoteId and type
                // come back as null rather than as empty strings.
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final Date _tmpStartedAt;
                final long _tmp;
                // getLong returns 0 for a NULL column, so millisToDate receives 0 for any stored
                // time that is NULL.
                _tmp = _cursor.getLong(_cursorIndexOfStartedAt);
                _tmpStartedAt = dateConverter.millisToDate(_tmp);
                final Date _tmpLieDownAt;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLieDownAt);
                _tmpLieDownAt = dateConverter.millisToDate(_tmp_1);
                final Date _tmpGetupAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfGetupAt);
                _tmpGetupAt = dateConverter.millisToDate(_tmp_2);
                final Date _tmpSleepAt;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfSleepAt);
                _tmpSleepAt = dateConverter.millisToDate(_tmp_3);
                final Date _tmpWakeupAt;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfWakeupAt);
                _tmpWakeupAt = dateConverter.millisToDate(_tmp_4);
                final Date _tmpAlarmAt;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfAlarmAt);
                _tmpAlarmAt = dateConverter.millisToDate(_tmp_5);
                final Date _tmpEndedAt;
                final long _tmp_6;
                _tmp_6 = _cursor.getLong(_cursorIndexOfEndedAt);
                _tmpEndedAt = dateConverter.millisToDate(_tmp_6);
                final Date _tmpRecordAt;
                final long _tmp_7;
                _tmp_7 = _cursor.getLong(_cursorIndexOfRecordAt);
                _tmpRecordAt = dateConverter.millisToDate(_tmp_7);
                final Duration _tmpBedRestDuration;
                final long _tmp_8;
                // Durations follow the same two-step pattern as the times: read the raw long, then
                // durationFromMillis rebuilds the Duration that durationToMillis flattened when
                // the record was written.
                _tmp_8 = _cursor.getLong(_cursorIndexOfBedRestDuration);
                _tmpBedRestDuration = dateConverter.durationFromMillis(_tmp_8);
                final Duration _tmpSleepDuration;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfSleepDuration);
                _tmpSleepDuration = dateConverter.durationFromMillis(_tmp_9);
                final Duration _tmpAwakeDuration;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfAwakeDuration);
                _tmpAwakeDuration = dateConverter.durationFromMillis(_tmp_10);
                final Duration _tmpSleepSoundDuration;
                final long _tmp_11;
                _tmp_11 = _cursor.getLong(_cursorIndexOfSleepSoundDuration);
                _tmpSleepSoundDuration = dateConverter.durationFromMillis(_tmp_11);
                final Duration _tmpFallAsleepDuration;
                final long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfFallAsleepDuration);
                _tmpFallAsleepDuration = dateConverter.durationFromMillis(_tmp_12);
                final Duration _tmpGetupDuration;
                final long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfGetupDuration);
                _tmpGetupDuration = dateConverter.durationFromMillis(_tmp_13);
                final Duration _tmpRemDuration;
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfRemDuration);
                _tmpRemDuration = dateConverter.durationFromMillis(_tmp_14);
                final Duration _tmpShallowSleepDuration;
                final long _tmp_15;
                _tmp_15 = _cursor.getLong(_cursorIndexOfShallowSleepDuration);
                _tmpShallowSleepDuration = dateConverter.durationFromMillis(_tmp_15);
                final Duration _tmpDeepSleepDuration;
                final long _tmp_16;
                _tmp_16 = _cursor.getLong(_cursorIndexOfDeepSleepDuration);
                _tmpDeepSleepDuration = dateConverter.durationFromMillis(_tmp_16);
                final float _tmpBaseScore;
                // The scores were bound as doubles but are read with getFloat, narrowing them to
                // float for the SleepRecord constructor.
                _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
                final float _tmpSleepDurationScore;
                _tmpSleepDurationScore = _cursor.getFloat(_cursorIndexOfSleepDurationScore);
                final float _tmpSleepTimeScore;
                _tmpSleepTimeScore = _cursor.getFloat(_cursorIndexOfSleepTimeScore);
                final float _tmpSnoozeCountScore;
                _tmpSnoozeCountScore = _cursor.getFloat(_cursorIndexOfSnoozeCountScore);
                final float _tmpMotionCountScore;
                _tmpMotionCountScore = _cursor.getFloat(_cursorIndexOfMotionCountScore);
                final float _tmpTotalScore;
                _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                final long _tmpCreatedAt;
                // createdAt and updatedAt are read as raw longs with no conversion, mirroring how
                // they were bound.
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpDebug;
                final int _tmp_17;
                // The stored 1 or 0 is read as an int and compared with zero, so any nonzero
                // value, not only 1, becomes true.
                _tmp_17 = _cursor.getInt(_cursorIndexOfDebug);
                _tmpDebug = _tmp_17 != 0;
                // The argument order must match the SleepRecord constructor's parameter list
                // exactly. Most neighbouring arguments share a type (eight Dates, nine Durations,
                // six floats), so swapping two would still compile and silently mix up fields.
                _result = new SleepRecord(_tmpLocalId,_tmpRemoteId,_tmpType,_tmpStartedAt,_tmpLieDownAt,_tmpGetupAt,_tmpSleepAt,_tmpWakeupAt,_tmpAlarmAt,_tmpEndedAt,_tmpRecordAt,_tmpBedRestDuration,_tmpSleepDuration,_tmpAwakeDuration,_tmpSleepSoundDuration,_tmpFallAsleepDuration,_tmpGetupDuration,_tmpRemDuration,_tmpShallowSleepDuration,_tmpDeepSleepDuration,_tmpBaseScore,_tmpSleepDurationScore,_tmpSleepTimeScore,_tmpSnoozeCountScore,_tmpMotionCountScore,_tmpTotalScore,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released. Release returns the
            // RoomSQLiteQuery to a shared pool where it can be handed to another caller, so
            // nothing may use it afterwards.
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Filters on the type column and on an inclusive startTime range, and returns the record with
     * the latest startTime. Example: from=1000 and to=2000 with matching rows at 1000, 1500 and
     * 2000 returns the 2000 row, because BETWEEN includes both ends and the descending sort puts
     * it first.
     */
    @Override
    public SleepRecord getByNameBetween(String type, long from, long to) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records WHERE `type` = ? AND `startTime` BETWEEN ? AND ? ORDER BY `startTime` DESC LIMIT 1", 3);
        int _argIndex = 1;
        // A null type is bound as NULL and matches no row, so the method then returns null
        // whatever the range.
        if (type == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, type);
        }
        // Placeholders are numbered by their position in the SQL: 1 is the type, 2 is the lower
        // bound and 3 is the upper bound. If from is greater than to, BETWEEN matches nothing and
        // the result is null.
        _argIndex = 2;
        _sql.bindLong(_argIndex, from);
        _argIndex = 3;
        _sql.bindLong(_argIndex, to);
        // The three arguments are bound before the query runs, and the cursor is opened against
        // the same database the writes use.
        final Cursor _cursor = database.query(_sql);
        try {
            // Same name-to-index lookups as getByName. SELECT * returns every table column, and
            // each reader in this class keeps its own copy of this name list, so a schema change
            // has to be applied to all of them.
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartedAt = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfLieDownAt = _cursor.getColumnIndexOrThrow("lieDownTime");
            final int _cursorIndexOfGetupAt = _cursor.getColumnIndexOrThrow("getupTime");
            final int _cursorIndexOfSleepAt = _cursor.getColumnIndexOrThrow("sleepTime");
            final int _cursorIndexOfWakeupAt = _cursor.getColumnIndexOrThrow("wakeTime");
            final int _cursorIndexOfAlarmAt = _cursor.getColumnIndexOrThrow("alarmTime");
            final int _cursorIndexOfEndedAt = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfRecordAt = _cursor.getColumnIndexOrThrow("recordedTime");
            final int _cursorIndexOfBedRestDuration = _cursor.getColumnIndexOrThrow("bedRestDuration");
            final int _cursorIndexOfSleepDuration = _cursor.getColumnIndexOrThrow("sleepDuration");
            final int _cursorIndexOfAwakeDuration = _cursor.getColumnIndexOrThrow("awakeDuration");
            final int _cursorIndexOfSleepSoundDuration = _cursor.getColumnIndexOrThrow("sleepSoundDuration");
            final int _cursorIndexOfFallAsleepDuration = _cursor.getColumnIndexOrThrow("fallAsleepDuration");
            final int _cursorIndexOfGetupDuration = _cursor.getColumnIndexOrThrow("getUpDuration");
            final int _cursorIndexOfRemDuration = _cursor.getColumnIndexOrThrow("remDuration");
            final int _cursorIndexOfShallowSleepDuration = _cursor.getColumnIndexOrThrow("shallowSleepDuration");
            final int _cursorIndexOfDeepSleepDuration = _cursor.getColumnIndexOrThrow("deepSleepDuration");
            final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
            final int _cursorIndexOfSleepDurationScore = _cursor.getColumnIndexOrThrow("sleepDurationScore");
            final int _cursorIndexOfSleepTimeScore = _cursor.getColumnIndexOrThrow("sleepTimeScore");
            final int _cursorIndexOfSnoozeCountScore = _cursor.getColumnIndexOrThrow("snoozeCountScore");
            final int _cursorIndexOfMotionCountScore = _cursor.getColumnIndexOrThrow("motionCountScore");
            final int _cursorIndexOfTotalScore = _cursor.getColumnIndexOrThrow("totalScore");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
            final SleepRecord _result;
            // Only the first row after the descending sort is read. If two rows share the greatest
            // startTime, SQL leaves their order unspecified, so either one may be returned.
            if (_cursor.moveToFirst()) {
                final String _tmpLocalId;
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final Date _tmpStartedAt;
                final long _tmp;
                // This is the same startTime value that the range filter tested, so the returned
                // record's startedAt lies within from and to after conversion.
                _tmp = _cursor.getLong(_cursorIndexOfStartedAt);
                _tmpStartedAt = dateConverter.millisToDate(_tmp);
                final Date _tmpLieDownAt;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLieDownAt);
                _tmpLieDownAt = dateConverter.millisToDate(_tmp_1);
                final Date _tmpGetupAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfGetupAt);
                _tmpGetupAt = dateConverter.millisToDate(_tmp_2);
                final Date _tmpSleepAt;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfSleepAt);
                _tmpSleepAt = dateConverter.millisToDate(_tmp_3);
                final Date _tmpWakeupAt;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfWakeupAt);
                _tmpWakeupAt = dateConverter.millisToDate(_tmp_4);
                final Date _tmpAlarmAt;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfAlarmAt);
                _tmpAlarmAt = dateConverter.millisToDate(_tmp_5);
                final Date _tmpEndedAt;
                final long _tmp_6;
                _tmp_6 = _cursor.getLong(_cursorIndexOfEndedAt);
                _tmpEndedAt = dateConverter.millisToDate(_tmp_6);
                final Date _tmpRecordAt;
                final long _tmp_7;
                _tmp_7 = _cursor.getLong(_cursorIndexOfRecordAt);
                _tmpRecordAt = dateConverter.millisToDate(_tmp_7);
                final Duration _tmpBedRestDuration;
                final long _tmp_8;
                _tmp_8 = _cursor.getLong(_cursorIndexOfBedRestDuration);
                _tmpBedRestDuration = dateConverter.durationFromMillis(_tmp_8);
                final Duration _tmpSleepDuration;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfSleepDuration);
                _tmpSleepDuration = dateConverter.durationFromMillis(_tmp_9);
                final Duration _tmpAwakeDuration;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfAwakeDuration);
                _tmpAwakeDuration = dateConverter.durationFromMillis(_tmp_10);
                final Duration _tmpSleepSoundDuration;
                final long _tmp_11;
                _tmp_11 = _cursor.getLong(_cursorIndexOfSleepSoundDuration);
                _tmpSleepSoundDuration = dateConverter.durationFromMillis(_tmp_11);
                final Duration _tmpFallAsleepDuration;
                final long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfFallAsleepDuration);
                _tmpFallAsleepDuration = dateConverter.durationFromMillis(_tmp_12);
                final Duration _tmpGetupDuration;
                final long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfGetupDuration);
                _tmpGetupDuration = dateConverter.durationFromMillis(_tmp_13);
                final Duration _tmpRemDuration;
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfRemDuration);
                _tmpRemDuration = dateConverter.durationFromMillis(_tmp_14);
                final Duration _tmpShallowSleepDuration;
                final long _tmp_15;
                _tmp_15 = _cursor.getLong(_cursorIndexOfShallowSleepDuration);
                _tmpShallowSleepDuration = dateConverter.durationFromMillis(_tmp_15);
                final Duration _tmpDeepSleepDuration;
                final long _tmp_16;
                _tmp_16 = _cursor.getLong(_cursorIndexOfDeepSleepDuration);
                _tmpDeepSleepDuration = dateConverter.durationFromMillis(_tmp_16);
                final float _tmpBaseScore;
                _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
                final float _tmpSleepDurationScore;
                _tmpSleepDurationScore = _cursor.getFloat(_cursorIndexOfSleepDurationScore);
                final float _tmpSleepTimeScore;
                _tmpSleepTimeScore = _cursor.getFloat(_cursorIndexOfSleepTimeScore);
                final float _tmpSnoozeCountScore;
                _tmpSnoozeCountScore = _cursor.getFloat(_cursorIndexOfSnoozeCountScore);
                final float _tmpMotionCountScore;
                _tmpMotionCountScore = _cursor.getFloat(_cursorIndexOfMotionCountScore);
                final float _tmpTotalScore;
                _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpDebug;
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfDebug);
                _tmpDebug = _tmp_17 != 0;
                // Built the same way as in getByName. Because of LIMIT 1 the cursor holds at most
                // one row, and only that row is converted.
                _result = new SleepRecord(_tmpLocalId,_tmpRemoteId,_tmpType,_tmpStartedAt,_tmpLieDownAt,_tmpGetupAt,_tmpSleepAt,_tmpWakeupAt,_tmpAlarmAt,_tmpEndedAt,_tmpRecordAt,_tmpBedRestDuration,_tmpSleepDuration,_tmpAwakeDuration,_tmpSleepSoundDuration,_tmpFallAsleepDuration,_tmpGetupDuration,_tmpRemDuration,_tmpShallowSleepDuration,_tmpDeepSleepDuration,_tmpBaseScore,_tmpSleepDurationScore,_tmpSleepTimeScore,_tmpSnoozeCountScore,_tmpMotionCountScore,_tmpTotalScore,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The finally block runs on both the return and the exception path, so a failure
            // during conversion still closes the cursor and returns the query to the pool.
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Counts records with the given type. COUNT(id) skips rows whose id is NULL, so the result can
     * be lower than the number of rows with that type if any id is null.
     */
    @Override
    public int countByName(String type) {
        // A single placeholder for the type. Unlike the row readers, no column names are looked
        // up, because the result has one unnamed aggregate column.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM sleep_records WHERE `type` = ?", 1);
        int _argIndex = 1;
        // A null type is bound as NULL, matches nothing, and the count is 0.
        if (type == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, type);
        }
        final Cursor _cursor = database.query(_sql);
        try {
            final int _result;
            // An aggregate with no GROUP BY yields exactly one row even when nothing matches, so a
            // zero count normally comes from that row; the else branch is reached only if the
            // cursor has no rows.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column, holding the COUNT value. getInt reads it as a Java
                // int.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Returns every record with the given type. With no matches or with a null type the list is
     * empty, never null, and since there is no ORDER BY the element order is the order in which
     * SQLite produced the rows, not start time.
     */
    @Override
    public List<SleepRecord> listByName(String type) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records WHERE `type` = ?", 1);
        int _argIndex = 1;
        if (type == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, type);
        }
        // The whole result is consumed inside the try block, so the cursor never outlives this
        // call.
        final Cursor _cursor = database.query(_sql);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartedAt = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfLieDownAt = _cursor.getColumnIndexOrThrow("lieDownTime");
            final int _cursorIndexOfGetupAt = _cursor.getColumnIndexOrThrow("getupTime");
            final int _cursorIndexOfSleepAt = _cursor.getColumnIndexOrThrow("sleepTime");
            final int _cursorIndexOfWakeupAt = _cursor.getColumnIndexOrThrow("wakeTime");
            final int _cursorIndexOfAlarmAt = _cursor.getColumnIndexOrThrow("alarmTime");
            final int _cursorIndexOfEndedAt = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfRecordAt = _cursor.getColumnIndexOrThrow("recordedTime");
            final int _cursorIndexOfBedRestDuration = _cursor.getColumnIndexOrThrow("bedRestDuration");
            final int _cursorIndexOfSleepDuration = _cursor.getColumnIndexOrThrow("sleepDuration");
            final int _cursorIndexOfAwakeDuration = _cursor.getColumnIndexOrThrow("awakeDuration");
            final int _cursorIndexOfSleepSoundDuration = _cursor.getColumnIndexOrThrow("sleepSoundDuration");
            final int _cursorIndexOfFallAsleepDuration = _cursor.getColumnIndexOrThrow("fallAsleepDuration");
            final int _cursorIndexOfGetupDuration = _cursor.getColumnIndexOrThrow("getUpDuration");
            final int _cursorIndexOfRemDuration = _cursor.getColumnIndexOrThrow("remDuration");
            final int _cursorIndexOfShallowSleepDuration = _cursor.getColumnIndexOrThrow("shallowSleepDuration");
            final int _cursorIndexOfDeepSleepDuration = _cursor.getColumnIndexOrThrow("deepSleepDuration");
            final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
            final int _cursorIndexOfSleepDurationScore = _cursor.getColumnIndexOrThrow("sleepDurationScore");
            final int _cursorIndexOfSleepTimeScore = _cursor.getColumnIndexOrThrow("sleepTimeScore");
            final int _cursorIndexOfSnoozeCountScore = _cursor.getColumnIndexOrThrow("snoozeCountScore");
            final int _cursorIndexOfMotionCountScore = _cursor.getColumnIndexOrThrow("motionCountScore");
            final int _cursorIndexOfTotalScore = _cursor.getColumnIndexOrThrow("totalScore");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
            // The list is sized to the cursor's row count before the loop, so adding every row
            // never has to grow it; getCount makes the cursor count the full result up front.
            final List<SleepRecord> _result = new ArrayList<SleepRecord>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and the loop body never runs for an empty result.
            while(_cursor.moveToNext()) {
                final SleepRecord _item;
                final String _tmpLocalId;
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final Date _tmpStartedAt;
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfStartedAt);
                _tmpStartedAt = dateConverter.millisToDate(_tmp);
                final Date _tmpLieDownAt;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLieDownAt);
                _tmpLieDownAt = dateConverter.millisToDate(_tmp_1);
                final Date _tmpGetupAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfGetupAt);
                _tmpGetupAt = dateConverter.millisToDate(_tmp_2);
                final Date _tmpSleepAt;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfSleepAt);
                _tmpSleepAt = dateConverter.millisToDate(_tmp_3);
                final Date _tmpWakeupAt;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfWakeupAt);
                _tmpWakeupAt = dateConverter.millisToDate(_tmp_4);
                final Date _tmpAlarmAt;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfAlarmAt);
                _tmpAlarmAt = dateConverter.millisToDate(_tmp_5);
                final Date _tmpEndedAt;
                final long _tmp_6;
                _tmp_6 = _cursor.getLong(_cursorIndexOfEndedAt);
                _tmpEndedAt = dateConverter.millisToDate(_tmp_6);
                final Date _tmpRecordAt;
                final long _tmp_7;
                _tmp_7 = _cursor.getLong(_cursorIndexOfRecordAt);
                _tmpRecordAt = dateConverter.millisToDate(_tmp_7);
                final Duration _tmpBedRestDuration;
                final long _tmp_8;
                _tmp_8 = _cursor.getLong(_cursorIndexOfBedRestDuration);
                _tmpBedRestDuration = dateConverter.durationFromMillis(_tmp_8);
                final Duration _tmpSleepDuration;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfSleepDuration);
                _tmpSleepDuration = dateConverter.durationFromMillis(_tmp_9);
                final Duration _tmpAwakeDuration;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfAwakeDuration);
                _tmpAwakeDuration = dateConverter.durationFromMillis(_tmp_10);
                final Duration _tmpSleepSoundDuration;
                final long _tmp_11;
                _tmp_11 = _cursor.getLong(_cursorIndexOfSleepSoundDuration);
                _tmpSleepSoundDuration = dateConverter.durationFromMillis(_tmp_11);
                final Duration _tmpFallAsleepDuration;
                final long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfFallAsleepDuration);
                _tmpFallAsleepDuration = dateConverter.durationFromMillis(_tmp_12);
                final Duration _tmpGetupDuration;
                final long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfGetupDuration);
                _tmpGetupDuration = dateConverter.durationFromMillis(_tmp_13);
                final Duration _tmpRemDuration;
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfRemDuration);
                _tmpRemDuration = dateConverter.durationFromMillis(_tmp_14);
                final Duration _tmpShallowSleepDuration;
                final long _tmp_15;
                _tmp_15 = _cursor.getLong(_cursorIndexOfShallowSleepDuration);
                _tmpShallowSleepDuration = dateConverter.durationFromMillis(_tmp_15);
                final Duration _tmpDeepSleepDuration;
                final long _tmp_16;
                _tmp_16 = _cursor.getLong(_cursorIndexOfDeepSleepDuration);
                _tmpDeepSleepDuration = dateConverter.durationFromMillis(_tmp_16);
                final float _tmpBaseScore;
                _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
                final float _tmpSleepDurationScore;
                _tmpSleepDurationScore = _cursor.getFloat(_cursorIndexOfSleepDurationScore);
                final float _tmpSleepTimeScore;
                _tmpSleepTimeScore = _cursor.getFloat(_cursorIndexOfSleepTimeScore);
                final float _tmpSnoozeCountScore;
                _tmpSnoozeCountScore = _cursor.getFloat(_cursorIndexOfSnoozeCountScore);
                final float _tmpMotionCountScore;
                _tmpMotionCountScore = _cursor.getFloat(_cursorIndexOfMotionCountScore);
                final float _tmpTotalScore;
                _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpDebug;
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfDebug);
                _tmpDebug = _tmp_17 != 0;
                // Each row becomes a fresh SleepRecord; rows with duplicate data still yield
                // separate objects, one per stored row.
                _item = new SleepRecord(_tmpLocalId,_tmpRemoteId,_tmpType,_tmpStartedAt,_tmpLieDownAt,_tmpGetupAt,_tmpSleepAt,_tmpWakeupAt,_tmpAlarmAt,_tmpEndedAt,_tmpRecordAt,_tmpBedRestDuration,_tmpSleepDuration,_tmpAwakeDuration,_tmpSleepSoundDuration,_tmpFallAsleepDuration,_tmpGetupDuration,_tmpRemDuration,_tmpShallowSleepDuration,_tmpDeepSleepDuration,_tmpBaseScore,_tmpSleepDurationScore,_tmpSleepTimeScore,_tmpSnoozeCountScore,_tmpMotionCountScore,_tmpTotalScore,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
                // Items are added in cursor order, so the list order follows the unordered query
                // result.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Returns the matching records themselves, not a count: every record of the given type whose
     * startTime lies in the inclusive range from to to, in unspecified order. The list's size
     * gives the number of matches, and it is empty when nothing matches.
     */
    @Override
    public List<SleepRecord> countByNameBetween(String type, long from, long to) {
        // Same WHERE clause as getByNameBetween, but with no ORDER BY or LIMIT, so every match is
        // loaded instead of only the latest.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records WHERE `type` = ? AND `startTime` BETWEEN ? AND ?", 3);
        int _argIndex = 1;
        if (type == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, type);
        }
        // Bounds go to placeholders 2 and 3 after the type in slot 1. Equal bounds, for example
        // from=to=5000, return only records whose startTime is exactly 5000.
        _argIndex = 2;
        _sql.bindLong(_argIndex, from);
        _argIndex = 3;
        _sql.bindLong(_argIndex, to);
        final Cursor _cursor = database.query(_sql);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartedAt = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfLieDownAt = _cursor.getColumnIndexOrThrow("lieDownTime");
            final int _cursorIndexOfGetupAt = _cursor.getColumnIndexOrThrow("getupTime");
            final int _cursorIndexOfSleepAt = _cursor.getColumnIndexOrThrow("sleepTime");
            final int _cursorIndexOfWakeupAt = _cursor.getColumnIndexOrThrow("wakeTime");
            final int _cursorIndexOfAlarmAt = _cursor.getColumnIndexOrThrow("alarmTime");
            final int _cursorIndexOfEndedAt = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfRecordAt = _cursor.getColumnIndexOrThrow("recordedTime");
            final int _cursorIndexOfBedRestDuration = _cursor.getColumnIndexOrThrow("bedRestDuration");
            final int _cursorIndexOfSleepDuration = _cursor.getColumnIndexOrThrow("sleepDuration");
            final int _cursorIndexOfAwakeDuration = _cursor.getColumnIndexOrThrow("awakeDuration");
            final int _cursorIndexOfSleepSoundDuration = _cursor.getColumnIndexOrThrow("sleepSoundDuration");
            final int _cursorIndexOfFallAsleepDuration = _cursor.getColumnIndexOrThrow("fallAsleepDuration");
            final int _cursorIndexOfGetupDuration = _cursor.getColumnIndexOrThrow("getUpDuration");
            final int _cursorIndexOfRemDuration = _cursor.getColumnIndexOrThrow("remDuration");
            final int _cursorIndexOfShallowSleepDuration = _cursor.getColumnIndexOrThrow("shallowSleepDuration");
            final int _cursorIndexOfDeepSleepDuration = _cursor.getColumnIndexOrThrow("deepSleepDuration");
            final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
            final int _cursorIndexOfSleepDurationScore = _cursor.getColumnIndexOrThrow("sleepDurationScore");
            final int _cursorIndexOfSleepTimeScore = _cursor.getColumnIndexOrThrow("sleepTimeScore");
            final int _cursorIndexOfSnoozeCountScore = _cursor.getColumnIndexOrThrow("snoozeCountScore");
            final int _cursorIndexOfMotionCountScore = _cursor.getColumnIndexOrThrow("motionCountScore");
            final int _cursorIndexOfTotalScore = _cursor.getColumnIndexOrThrow("totalScore");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
            // The list is sized from the matched row count, which for a wide range can approach
            // the size of the whole table.
            final List<SleepRecord> _result = new ArrayList<SleepRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SleepRecord _item;
                final String _tmpLocalId;
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final Date _tmpStartedAt;
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfStartedAt);
                _tmpStartedAt = dateConverter.millisToDate(_tmp);
                final Date _tmpLieDownAt;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLieDownAt);
                _tmpLieDownAt = dateConverter.millisToDate(_tmp_1);
                final Date _tmpGetupAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfGetupAt);
                _tmpGetupAt = dateConverter.millisToDate(_tmp_2);
                final Date _tmpSleepAt;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfSleepAt);
                _tmpSleepAt = dateConverter.millisToDate(_tmp_3);
                final Date _tmpWakeupAt;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfWakeupAt);
                _tmpWakeupAt = dateConverter.millisToDate(_tmp_4);
                final Date _tmpAlarmAt;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfAlarmAt);
                _tmpAlarmAt = dateConverter.millisToDate(_tmp_5);
                final Date _tmpEndedAt;
                final long _tmp_6;
                _tmp_6 = _cursor.getLong(_cursorIndexOfEndedAt);
                _tmpEndedAt = dateConverter.millisToDate(_tmp_6);
                final Date _tmpRecordAt;
                final long _tmp_7;
                _tmp_7 = _cursor.getLong(_cursorIndexOfRecordAt);
                _tmpRecordAt = dateConverter.millisToDate(_tmp_7);
                final Duration _tmpBedRestDuration;
                final long _tmp_8;
                _tmp_8 = _cursor.getLong(_cursorIndexOfBedRestDuration);
                _tmpBedRestDuration = dateConverter.durationFromMillis(_tmp_8);
                final Duration _tmpSleepDuration;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfSleepDuration);
                _tmpSleepDuration = dateConverter.durationFromMillis(_tmp_9);
                final Duration _tmpAwakeDuration;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfAwakeDuration);
                _tmpAwakeDuration = dateConverter.durationFromMillis(_tmp_10);
                final Duration _tmpSleepSoundDuration;
                final long _tmp_11;
                _tmp_11 = _cursor.getLong(_cursorIndexOfSleepSoundDuration);
                _tmpSleepSoundDuration = dateConverter.durationFromMillis(_tmp_11);
                final Duration _tmpFallAsleepDuration;
                final long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfFallAsleepDuration);
                _tmpFallAsleepDuration = dateConverter.durationFromMillis(_tmp_12);
                final Duration _tmpGetupDuration;
                final long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfGetupDuration);
                _tmpGetupDuration = dateConverter.durationFromMillis(_tmp_13);
                final Duration _tmpRemDuration;
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfRemDuration);
                _tmpRemDuration = dateConverter.durationFromMillis(_tmp_14);
                final Duration _tmpShallowSleepDuration;
                final long _tmp_15;
                _tmp_15 = _cursor.getLong(_cursorIndexOfShallowSleepDuration);
                _tmpShallowSleepDuration = dateConverter.durationFromMillis(_tmp_15);
                final Duration _tmpDeepSleepDuration;
                final long _tmp_16;
                _tmp_16 = _cursor.getLong(_cursorIndexOfDeepSleepDuration);
                _tmpDeepSleepDuration = dateConverter.durationFromMillis(_tmp_16);
                final float _tmpBaseScore;
                _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
                final float _tmpSleepDurationScore;
                _tmpSleepDurationScore = _cursor.getFloat(_cursorIndexOfSleepDurationScore);
                final float _tmpSleepTimeScore;
                _tmpSleepTimeScore = _cursor.getFloat(_cursorIndexOfSleepTimeScore);
                final float _tmpSnoozeCountScore;
                _tmpSnoozeCountScore = _cursor.getFloat(_cursorIndexOfSnoozeCountScore);
                final float _tmpMotionCountScore;
                _tmpMotionCountScore = _cursor.getFloat(_cursorIndexOfMotionCountScore);
                final float _tmpTotalScore;
                _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpDebug;
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfDebug);
                _tmpDebug = _tmp_17 != 0;
                // Row conversion is identical to the other list readers; only the WHERE clause
                // decides which rows reach this point.
                _item = new SleepRecord(_tmpLocalId,_tmpRemoteId,_tmpType,_tmpStartedAt,_tmpLieDownAt,_tmpGetupAt,_tmpSleepAt,_tmpWakeupAt,_tmpAlarmAt,_tmpEndedAt,_tmpRecordAt,_tmpBedRestDuration,_tmpSleepDuration,_tmpAwakeDuration,_tmpSleepSoundDuration,_tmpFallAsleepDuration,_tmpGetupDuration,_tmpRemDuration,_tmpShallowSleepDuration,_tmpDeepSleepDuration,_tmpBaseScore,_tmpSleepDurationScore,_tmpSleepTimeScore,_tmpSnoozeCountScore,_tmpMotionCountScore,_tmpTotalScore,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Uses the same inclusive startTime range as the two methods above but has no type filter, so
     * records of every type, debug ones included, are returned in unspecified order.
     */
    @Override
    public List<SleepRecord> getBetween(long from, long to) {
        // Two placeholders, both bounds; the count passed to acquire must stay 2 to match them.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records WHERE `startTime` BETWEEN ? AND ?", 2);
        int _argIndex = 1;
        // from and to are compared directly with the stored startTime longs, so they must be in
        // the unit that dateToMillis produced when the records were written.
        _sql.bindLong(_argIndex, from);
        _argIndex = 2;
        _sql.bindLong(_argIndex, to);
        final Cursor _cursor = database.query(_sql);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartedAt = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfLieDownAt = _cursor.getColumnIndexOrThrow("lieDownTime");
            final int _cursorIndexOfGetupAt = _cursor.getColumnIndexOrThrow("getupTime");
            final int _cursorIndexOfSleepAt = _cursor.getColumnIndexOrThrow("sleepTime");
            final int _cursorIndexOfWakeupAt = _cursor.getColumnIndexOrThrow("wakeTime");
            final int _cursorIndexOfAlarmAt = _cursor.getColumnIndexOrThrow("alarmTime");
            final int _cursorIndexOfEndedAt = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfRecordAt = _cursor.getColumnIndexOrThrow("recordedTime");
            final int _cursorIndexOfBedRestDuration = _cursor.getColumnIndexOrThrow("bedRestDuration");
            final int _cursorIndexOfSleepDuration = _cursor.getColumnIndexOrThrow("sleepDuration");
            final int _cursorIndexOfAwakeDuration = _cursor.getColumnIndexOrThrow("awakeDuration");
            final int _cursorIndexOfSleepSoundDuration = _cursor.getColumnIndexOrThrow("sleepSoundDuration");
            final int _cursorIndexOfFallAsleepDuration = _cursor.getColumnIndexOrThrow("fallAsleepDuration");
            final int _cursorIndexOfGetupDuration = _cursor.getColumnIndexOrThrow("getUpDuration");
            final int _cursorIndexOfRemDuration = _cursor.getColumnIndexOrThrow("remDuration");
            final int _cursorIndexOfShallowSleepDuration = _cursor.getColumnIndexOrThrow("shallowSleepDuration");
            final int _cursorIndexOfDeepSleepDuration = _cursor.getColumnIndexOrThrow("deepSleepDuration");
            final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
            final int _cursorIndexOfSleepDurationScore = _cursor.getColumnIndexOrThrow("sleepDurationScore");
            final int _cursorIndexOfSleepTimeScore = _cursor.getColumnIndexOrThrow("sleepTimeScore");
            final int _cursorIndexOfSnoozeCountScore = _cursor.getColumnIndexOrThrow("snoozeCountScore");
            final int _cursorIndexOfMotionCountScore = _cursor.getColumnIndexOrThrow("motionCountScore");
            final int _cursorIndexOfTotalScore = _cursor.getColumnIndexOrThrow("totalScore");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
            // An empty range or a range with no records yields an empty list rather than null.
            final List<SleepRecord> _result = new ArrayList<SleepRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SleepRecord _item;
                final String _tmpLocalId;
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final Date _tmpStartedAt;
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfStartedAt);
                _tmpStartedAt = dateConverter.millisToDate(_tmp);
                final Date _tmpLieDownAt;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLieDownAt);
                _tmpLieDownAt = dateConverter.millisToDate(_tmp_1);
                final Date _tmpGetupAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfGetupAt);
                _tmpGetupAt = dateConverter.millisToDate(_tmp_2);
                final Date _tmpSleepAt;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfSleepAt);
                _tmpSleepAt = dateConverter.millisToDate(_tmp_3);
                final Date _tmpWakeupAt;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfWakeupAt);
                _tmpWakeupAt = dateConverter.millisToDate(_tmp_4);
                final Date _tmpAlarmAt;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfAlarmAt);
                _tmpAlarmAt = dateConverter.millisToDate(_tmp_5);
                final Date _tmpEndedAt;
                final long _tmp_6;
                _tmp_6 = _cursor.getLong(_cursorIndexOfEndedAt);
                _tmpEndedAt = dateConverter.millisToDate(_tmp_6);
                final Date _tmpRecordAt;
                final long _tmp_7;
                _tmp_7 = _cursor.getLong(_cursorIndexOfRecordAt);
                _tmpRecordAt = dateConverter.millisToDate(_tmp_7);
                final Duration _tmpBedRestDuration;
                final long _tmp_8;
                _tmp_8 = _cursor.getLong(_cursorIndexOfBedRestDuration);
                _tmpBedRestDuration = dateConverter.durationFromMillis(_tmp_8);
                final Duration _tmpSleepDuration;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfSleepDuration);
                _tmpSleepDuration = dateConverter.durationFromMillis(_tmp_9);
                final Duration _tmpAwakeDuration;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfAwakeDuration);
                _tmpAwakeDuration = dateConverter.durationFromMillis(_tmp_10);
                final Duration _tmpSleepSoundDuration;
                final long _tmp_11;
                _tmp_11 = _cursor.getLong(_cursorIndexOfSleepSoundDuration);
                _tmpSleepSoundDuration = dateConverter.durationFromMillis(_tmp_11);
                final Duration _tmpFallAsleepDuration;
                final long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfFallAsleepDuration);
                _tmpFallAsleepDuration = dateConverter.durationFromMillis(_tmp_12);
                final Duration _tmpGetupDuration;
                final long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfGetupDuration);
                _tmpGetupDuration = dateConverter.durationFromMillis(_tmp_13);
                final Duration _tmpRemDuration;
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfRemDuration);
                _tmpRemDuration = dateConverter.durationFromMillis(_tmp_14);
                final Duration _tmpShallowSleepDuration;
                final long _tmp_15;
                _tmp_15 = _cursor.getLong(_cursorIndexOfShallowSleepDuration);
                _tmpShallowSleepDuration = dateConverter.durationFromMillis(_tmp_15);
                final Duration _tmpDeepSleepDuration;
                final long _tmp_16;
                _tmp_16 = _cursor.getLong(_cursorIndexOfDeepSleepDuration);
                _tmpDeepSleepDuration = dateConverter.durationFromMillis(_tmp_16);
                final float _tmpBaseScore;
                _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
                final float _tmpSleepDurationScore;
                _tmpSleepDurationScore = _cursor.getFloat(_cursorIndexOfSleepDurationScore);
                final float _tmpSleepTimeScore;
                _tmpSleepTimeScore = _cursor.getFloat(_cursorIndexOfSleepTimeScore);
                final float _tmpSnoozeCountScore;
                _tmpSnoozeCountScore = _cursor.getFloat(_cursorIndexOfSnoozeCountScore);
                final float _tmpMotionCountScore;
                _tmpMotionCountScore = _cursor.getFloat(_cursorIndexOfMotionCountScore);
                final float _tmpTotalScore;
                _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpDebug;
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfDebug);
                _tmpDebug = _tmp_17 != 0;
                _item = new SleepRecord(_tmpLocalId,_tmpRemoteId,_tmpType,_tmpStartedAt,_tmpLieDownAt,_tmpGetupAt,_tmpSleepAt,_tmpWakeupAt,_tmpAlarmAt,_tmpEndedAt,_tmpRecordAt,_tmpBedRestDuration,_tmpSleepDuration,_tmpAwakeDuration,_tmpSleepSoundDuration,_tmpFallAsleepDuration,_tmpGetupDuration,_tmpRemDuration,_tmpShallowSleepDuration,_tmpDeepSleepDuration,_tmpBaseScore,_tmpSleepDurationScore,_tmpSleepTimeScore,_tmpSnoozeCountScore,_tmpMotionCountScore,_tmpTotalScore,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
                // Each converted record is appended in the order the cursor delivered it.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Loads the entire table into memory in one list, with no bound arguments and no ordering. On
     * an empty table the list is empty.
     */
    @Override
    public List<SleepRecord> getAll() {
        // The second argument to acquire is 0 because the SQL has no placeholders, so nothing is
        // bound before the query runs.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records", 0);
        final Cursor _cursor = database.query(_sql);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartedAt = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfLieDownAt = _cursor.getColumnIndexOrThrow("lieDownTime");
            final int _cursorIndexOfGetupAt = _cursor.getColumnIndexOrThrow("getupTime");
            final int _cursorIndexOfSleepAt = _cursor.getColumnIndexOrThrow("sleepTime");
            final int _cursorIndexOfWakeupAt = _cursor.getColumnIndexOrThrow("wakeTime");
            final int _cursorIndexOfAlarmAt = _cursor.getColumnIndexOrThrow("alarmTime");
            final int _cursorIndexOfEndedAt = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfRecordAt = _cursor.getColumnIndexOrThrow("recordedTime");
            final int _cursorIndexOfBedRestDuration = _cursor.getColumnIndexOrThrow("bedRestDuration");
            final int _cursorIndexOfSleepDuration = _cursor.getColumnIndexOrThrow("sleepDuration");
            final int _cursorIndexOfAwakeDuration = _cursor.getColumnIndexOrThrow("awakeDuration");
            final int _cursorIndexOfSleepSoundDuration = _cursor.getColumnIndexOrThrow("sleepSoundDuration");
            final int _cursorIndexOfFallAsleepDuration = _cursor.getColumnIndexOrThrow("fallAsleepDuration");
            final int _cursorIndexOfGetupDuration = _cursor.getColumnIndexOrThrow("getUpDuration");
            final int _cursorIndexOfRemDuration = _cursor.getColumnIndexOrThrow("remDuration");
            final int _cursorIndexOfShallowSleepDuration = _cursor.getColumnIndexOrThrow("shallowSleepDuration");
            final int _cursorIndexOfDeepSleepDuration = _cursor.getColumnIndexOrThrow("deepSleepDuration");
            final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
            final int _cursorIndexOfSleepDurationScore = _cursor.getColumnIndexOrThrow("sleepDurationScore");
            final int _cursorIndexOfSleepTimeScore = _cursor.getColumnIndexOrThrow("sleepTimeScore");
            final int _cursorIndexOfSnoozeCountScore = _cursor.getColumnIndexOrThrow("snoozeCountScore");
            final int _cursorIndexOfMotionCountScore = _cursor.getColumnIndexOrThrow("motionCountScore");
            final int _cursorIndexOfTotalScore = _cursor.getColumnIndexOrThrow("totalScore");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
            // The list is sized to the table's full row count, since every row is selected.
            final List<SleepRecord> _result = new ArrayList<SleepRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SleepRecord _item;
                final String _tmpLocalId;
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final Date _tmpStartedAt;
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfStartedAt);
                _tmpStartedAt = dateConverter.millisToDate(_tmp);
                final Date _tmpLieDownAt;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLieDownAt);
                _tmpLieDownAt = dateConverter.millisToDate(_tmp_1);
                final Date _tmpGetupAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfGetupAt);
                _tmpGetupAt = dateConverter.millisToDate(_tmp_2);
                final Date _tmpSleepAt;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfSleepAt);
                _tmpSleepAt = dateConverter.millisToDate(_tmp_3);
                final Date _tmpWakeupAt;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfWakeupAt);
                _tmpWakeupAt = dateConverter.millisToDate(_tmp_4);
                final Date _tmpAlarmAt;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfAlarmAt);
                _tmpAlarmAt = dateConverter.millisToDate(_tmp_5);
                final Date _tmpEndedAt;
                final long _tmp_6;
                _tmp_6 = _cursor.getLong(_cursorIndexOfEndedAt);
                _tmpEndedAt = dateConverter.millisToDate(_tmp_6);
                final Date _tmpRecordAt;
                final long _tmp_7;
                _tmp_7 = _cursor.getLong(_cursorIndexOfRecordAt);
                _tmpRecordAt = dateConverter.millisToDate(_tmp_7);
                final Duration _tmpBedRestDuration;
                final long _tmp_8;
                _tmp_8 = _cursor.getLong(_cursorIndexOfBedRestDuration);
                _tmpBedRestDuration = dateConverter.durationFromMillis(_tmp_8);
                final Duration _tmpSleepDuration;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfSleepDuration);
                _tmpSleepDuration = dateConverter.durationFromMillis(_tmp_9);
                final Duration _tmpAwakeDuration;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfAwakeDuration);
                _tmpAwakeDuration = dateConverter.durationFromMillis(_tmp_10);
                final Duration _tmpSleepSoundDuration;
                final long _tmp_11;
                _tmp_11 = _cursor.getLong(_cursorIndexOfSleepSoundDuration);
                _tmpSleepSoundDuration = dateConverter.durationFromMillis(_tmp_11);
                final Duration _tmpFallAsleepDuration;
                final long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfFallAsleepDuration);
                _tmpFallAsleepDuration = dateConverter.durationFromMillis(_tmp_12);
                final Duration _tmpGetupDuration;
                final long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfGetupDuration);
                _tmpGetupDuration = dateConverter.durationFromMillis(_tmp_13);
                final Duration _tmpRemDuration;
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfRemDuration);
                _tmpRemDuration = dateConverter.durationFromMillis(_tmp_14);
                final Duration _tmpShallowSleepDuration;
                final long _tmp_15;
                _tmp_15 = _cursor.getLong(_cursorIndexOfShallowSleepDuration);
                _tmpShallowSleepDuration = dateConverter.durationFromMillis(_tmp_15);
                final Duration _tmpDeepSleepDuration;
                final long _tmp_16;
                _tmp_16 = _cursor.getLong(_cursorIndexOfDeepSleepDuration);
                _tmpDeepSleepDuration = dateConverter.durationFromMillis(_tmp_16);
                final float _tmpBaseScore;
                _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
                final float _tmpSleepDurationScore;
                _tmpSleepDurationScore = _cursor.getFloat(_cursorIndexOfSleepDurationScore);
                final float _tmpSleepTimeScore;
                _tmpSleepTimeScore = _cursor.getFloat(_cursorIndexOfSleepTimeScore);
                final float _tmpSnoozeCountScore;
                _tmpSnoozeCountScore = _cursor.getFloat(_cursorIndexOfSnoozeCountScore);
                final float _tmpMotionCountScore;
                _tmpMotionCountScore = _cursor.getFloat(_cursorIndexOfMotionCountScore);
                final float _tmpTotalScore;
                _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpDebug;
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfDebug);
                _tmpDebug = _tmp_17 != 0;
                // The same field-by-field reconstruction as the other readers, applied to every
                // row in the table.
                _item = new SleepRecord(_tmpLocalId,_tmpRemoteId,_tmpType,_tmpStartedAt,_tmpLieDownAt,_tmpGetupAt,_tmpSleepAt,_tmpWakeupAt,_tmpAlarmAt,_tmpEndedAt,_tmpRecordAt,_tmpBedRestDuration,_tmpSleepDuration,_tmpAwakeDuration,_tmpSleepSoundDuration,_tmpFallAsleepDuration,_tmpGetupDuration,_tmpRemDuration,_tmpShallowSleepDuration,_tmpDeepSleepDuration,_tmpBaseScore,_tmpSleepDurationScore,_tmpSleepTimeScore,_tmpSnoozeCountScore,_tmpMotionCountScore,_tmpTotalScore,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Takes a lower bound and a type, and returns the latest-starting record of that type whose
     * startTime is strictly greater than after. Example: rows of that type at 100, 200 and 300
     * with after=200 return the 300 row; after=300 returns null because > excludes equality.
     */
    @Override
    public SleepRecord getByIdAndName(long after, String type) {
        // Two placeholders, in SQL order type then bound, which is the reverse of the method's
        // parameter order.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records WHERE `type` = ? AND `startTime` > ? ORDER BY `startTime` DESC LIMIT 1", 2);
        int _argIndex = 1;
        // The type fills slot 1 even though it is the second parameter; a null type is bound as
        // NULL and the result is then null.
        if (type == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, type);
        }
        // The after bound fills slot 2. A very small after, for example Long.MIN_VALUE, turns this
        // into "latest record of the type".
        _argIndex = 2;
        _sql.bindLong(_argIndex, after);
        final Cursor _cursor = database.query(_sql);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartedAt = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfLieDownAt = _cursor.getColumnIndexOrThrow("lieDownTime");
            final int _cursorIndexOfGetupAt = _cursor.getColumnIndexOrThrow("getupTime");
            final int _cursorIndexOfSleepAt = _cursor.getColumnIndexOrThrow("sleepTime");
            final int _cursorIndexOfWakeupAt = _cursor.getColumnIndexOrThrow("wakeTime");
            final int _cursorIndexOfAlarmAt = _cursor.getColumnIndexOrThrow("alarmTime");
            final int _cursorIndexOfEndedAt = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfRecordAt = _cursor.getColumnIndexOrThrow("recordedTime");
            final int _cursorIndexOfBedRestDuration = _cursor.getColumnIndexOrThrow("bedRestDuration");
            final int _cursorIndexOfSleepDuration = _cursor.getColumnIndexOrThrow("sleepDuration");
            final int _cursorIndexOfAwakeDuration = _cursor.getColumnIndexOrThrow("awakeDuration");
            final int _cursorIndexOfSleepSoundDuration = _cursor.getColumnIndexOrThrow("sleepSoundDuration");
            final int _cursorIndexOfFallAsleepDuration = _cursor.getColumnIndexOrThrow("fallAsleepDuration");
            final int _cursorIndexOfGetupDuration = _cursor.getColumnIndexOrThrow("getUpDuration");
            final int _cursorIndexOfRemDuration = _cursor.getColumnIndexOrThrow("remDuration");
            final int _cursorIndexOfShallowSleepDuration = _cursor.getColumnIndexOrThrow("shallowSleepDuration");
            final int _cursorIndexOfDeepSleepDuration = _cursor.getColumnIndexOrThrow("deepSleepDuration");
            final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
            final int _cursorIndexOfSleepDurationScore = _cursor.getColumnIndexOrThrow("sleepDurationScore");
            final int _cursorIndexOfSleepTimeScore = _cursor.getColumnIndexOrThrow("sleepTimeScore");
            final int _cursorIndexOfSnoozeCountScore = _cursor.getColumnIndexOrThrow("snoozeCountScore");
            final int _cursorIndexOfMotionCountScore = _cursor.getColumnIndexOrThrow("motionCountScore");
            final int _cursorIndexOfTotalScore = _cursor.getColumnIndexOrThrow("totalScore");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
            final SleepRecord _result;
            // moveToFirst reads only the newest match; with no record after the bound, the method
            // returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpLocalId;
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final Date _tmpStartedAt;
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfStartedAt);
                _tmpStartedAt = dateConverter.millisToDate(_tmp);
                final Date _tmpLieDownAt;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLieDownAt);
                _tmpLieDownAt = dateConverter.millisToDate(_tmp_1);
                final Date _tmpGetupAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfGetupAt);
                _tmpGetupAt = dateConverter.millisToDate(_tmp_2);
                final Date _tmpSleepAt;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfSleepAt);
                _tmpSleepAt = dateConverter.millisToDate(_tmp_3);
                final Date _tmpWakeupAt;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfWakeupAt);
                _tmpWakeupAt = dateConverter.millisToDate(_tmp_4);
                final Date _tmpAlarmAt;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfAlarmAt);
                _tmpAlarmAt = dateConverter.millisToDate(_tmp_5);
                final Date _tmpEndedAt;
                final long _tmp_6;
                _tmp_6 = _cursor.getLong(_cursorIndexOfEndedAt);
                _tmpEndedAt = dateConverter.millisToDate(_tmp_6);
                final Date _tmpRecordAt;
                final long _tmp_7;
                _tmp_7 = _cursor.getLong(_cursorIndexOfRecordAt);
                _tmpRecordAt = dateConverter.millisToDate(_tmp_7);
                final Duration _tmpBedRestDuration;
                final long _tmp_8;
                _tmp_8 = _cursor.getLong(_cursorIndexOfBedRestDuration);
                _tmpBedRestDuration = dateConverter.durationFromMillis(_tmp_8);
                final Duration _tmpSleepDuration;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfSleepDuration);
                _tmpSleepDuration = dateConverter.durationFromMillis(_tmp_9);
                final Duration _tmpAwakeDuration;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfAwakeDuration);
                _tmpAwakeDuration = dateConverter.durationFromMillis(_tmp_10);
                final Duration _tmpSleepSoundDuration;
                final long _tmp_11;
                _tmp_11 = _cursor.getLong(_cursorIndexOfSleepSoundDuration);
                _tmpSleepSoundDuration = dateConverter.durationFromMillis(_tmp_11);
                final Duration _tmpFallAsleepDuration;
                final long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfFallAsleepDuration);
                _tmpFallAsleepDuration = dateConverter.durationFromMillis(_tmp_12);
                final Duration _tmpGetupDuration;
                final long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfGetupDuration);
                _tmpGetupDuration = dateConverter.durationFromMillis(_tmp_13);
                final Duration _tmpRemDuration;
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfRemDuration);
                _tmpRemDuration = dateConverter.durationFromMillis(_tmp_14);
                final Duration _tmpShallowSleepDuration;
                final long _tmp_15;
                _tmp_15 = _cursor.getLong(_cursorIndexOfShallowSleepDuration);
                _tmpShallowSleepDuration = dateConverter.durationFromMillis(_tmp_15);
                final Duration _tmpDeepSleepDuration;
                final long _tmp_16;
                _tmp_16 = _cursor.getLong(_cursorIndexOfDeepSleepDuration);
                _tmpDeepSleepDuration = dateConverter.durationFromMillis(_tmp_16);
                final float _tmpBaseScore;
                _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
                final float _tmpSleepDurationScore;
                _tmpSleepDurationScore = _cursor.getFloat(_cursorIndexOfSleepDurationScore);
                final float _tmpSleepTimeScore;
                _tmpSleepTimeScore = _cursor.getFloat(_cursorIndexOfSleepTimeScore);
                final float _tmpSnoozeCountScore;
                _tmpSnoozeCountScore = _cursor.getFloat(_cursorIndexOfSnoozeCountScore);
                final float _tmpMotionCountScore;
                _tmpMotionCountScore = _cursor.getFloat(_cursorIndexOfMotionCountScore);
                final float _tmpTotalScore;
                _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpDebug;
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfDebug);
                _tmpDebug = _tmp_17 != 0;
                // Built the same way as the other single-record readers, from the one row the
                // descending sort placed first.
                _result = new SleepRecord(_tmpLocalId,_tmpRemoteId,_tmpType,_tmpStartedAt,_tmpLieDownAt,_tmpGetupAt,_tmpSleepAt,_tmpWakeupAt,_tmpAlarmAt,_tmpEndedAt,_tmpRecordAt,_tmpBedRestDuration,_tmpSleepDuration,_tmpAwakeDuration,_tmpSleepSoundDuration,_tmpFallAsleepDuration,_tmpGetupDuration,_tmpRemDuration,_tmpShallowSleepDuration,_tmpDeepSleepDuration,_tmpBaseScore,_tmpSleepDurationScore,_tmpSleepTimeScore,_tmpSnoozeCountScore,_tmpMotionCountScore,_tmpTotalScore,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }


    /**
     * Picks the record with the greatest updatedAt, regardless of type and of startTime. An empty
     * table gives null, and ties on updatedAt leave the choice to SQLite.
     */
    @Override
    public SleepRecord getLatest() {
        // updatedAt is a raw long bound straight from the entity, so this ordering depends only on
        // the values callers stored there, not on the converter.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records ORDER BY updatedAt DESC LIMIT 1", 0);
        final Cursor _cursor = database.query(_sql);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartedAt = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfLieDownAt = _cursor.getColumnIndexOrThrow("lieDownTime");
            final int _cursorIndexOfGetupAt = _cursor.getColumnIndexOrThrow("getupTime");
            final int _cursorIndexOfSleepAt = _cursor.getColumnIndexOrThrow("sleepTime");
            final int _cursorIndexOfWakeupAt = _cursor.getColumnIndexOrThrow("wakeTime");
            final int _cursorIndexOfAlarmAt = _cursor.getColumnIndexOrThrow("alarmTime");
            final int _cursorIndexOfEndedAt = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfRecordAt = _cursor.getColumnIndexOrThrow("recordedTime");
            final int _cursorIndexOfBedRestDuration = _cursor.getColumnIndexOrThrow("bedRestDuration");
            final int _cursorIndexOfSleepDuration = _cursor.getColumnIndexOrThrow("sleepDuration");
            final int _cursorIndexOfAwakeDuration = _cursor.getColumnIndexOrThrow("awakeDuration");
            final int _cursorIndexOfSleepSoundDuration = _cursor.getColumnIndexOrThrow("sleepSoundDuration");
            final int _cursorIndexOfFallAsleepDuration = _cursor.getColumnIndexOrThrow("fallAsleepDuration");
            final int _cursorIndexOfGetupDuration = _cursor.getColumnIndexOrThrow("getUpDuration");
            final int _cursorIndexOfRemDuration = _cursor.getColumnIndexOrThrow("remDuration");
            final int _cursorIndexOfShallowSleepDuration = _cursor.getColumnIndexOrThrow("shallowSleepDuration");
            final int _cursorIndexOfDeepSleepDuration = _cursor.getColumnIndexOrThrow("deepSleepDuration");
            final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
            final int _cursorIndexOfSleepDurationScore = _cursor.getColumnIndexOrThrow("sleepDurationScore");
            final int _cursorIndexOfSleepTimeScore = _cursor.getColumnIndexOrThrow("sleepTimeScore");
            final int _cursorIndexOfSnoozeCountScore = _cursor.getColumnIndexOrThrow("snoozeCountScore");
            final int _cursorIndexOfMotionCountScore = _cursor.getColumnIndexOrThrow("motionCountScore");
            final int _cursorIndexOfTotalScore = _cursor.getColumnIndexOrThrow("totalScore");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
            final SleepRecord _result;
            // At most one row is present because of LIMIT 1; its absence means the table is empty.
            if (_cursor.moveToFirst()) {
                final String _tmpLocalId;
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final Date _tmpStartedAt;
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfStartedAt);
                _tmpStartedAt = dateConverter.millisToDate(_tmp);
                final Date _tmpLieDownAt;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLieDownAt);
                _tmpLieDownAt = dateConverter.millisToDate(_tmp_1);
                final Date _tmpGetupAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfGetupAt);
                _tmpGetupAt = dateConverter.millisToDate(_tmp_2);
                final Date _tmpSleepAt;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfSleepAt);
                _tmpSleepAt = dateConverter.millisToDate(_tmp_3);
                final Date _tmpWakeupAt;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfWakeupAt);
                _tmpWakeupAt = dateConverter.millisToDate(_tmp_4);
                final Date _tmpAlarmAt;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfAlarmAt);
                _tmpAlarmAt = dateConverter.millisToDate(_tmp_5);
                final Date _tmpEndedAt;
                final long _tmp_6;
                _tmp_6 = _cursor.getLong(_cursorIndexOfEndedAt);
                _tmpEndedAt = dateConverter.millisToDate(_tmp_6);
                final Date _tmpRecordAt;
                final long _tmp_7;
                _tmp_7 = _cursor.getLong(_cursorIndexOfRecordAt);
                _tmpRecordAt = dateConverter.millisToDate(_tmp_7);
                final Duration _tmpBedRestDuration;
                final long _tmp_8;
                _tmp_8 = _cursor.getLong(_cursorIndexOfBedRestDuration);
                _tmpBedRestDuration = dateConverter.durationFromMillis(_tmp_8);
                final Duration _tmpSleepDuration;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfSleepDuration);
                _tmpSleepDuration = dateConverter.durationFromMillis(_tmp_9);
                final Duration _tmpAwakeDuration;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfAwakeDuration);
                _tmpAwakeDuration = dateConverter.durationFromMillis(_tmp_10);
                final Duration _tmpSleepSoundDuration;
                final long _tmp_11;
                _tmp_11 = _cursor.getLong(_cursorIndexOfSleepSoundDuration);
                _tmpSleepSoundDuration = dateConverter.durationFromMillis(_tmp_11);
                final Duration _tmpFallAsleepDuration;
                final long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfFallAsleepDuration);
                _tmpFallAsleepDuration = dateConverter.durationFromMillis(_tmp_12);
                final Duration _tmpGetupDuration;
                final long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfGetupDuration);
                _tmpGetupDuration = dateConverter.durationFromMillis(_tmp_13);
                final Duration _tmpRemDuration;
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfRemDuration);
                _tmpRemDuration = dateConverter.durationFromMillis(_tmp_14);
                final Duration _tmpShallowSleepDuration;
                final long _tmp_15;
                _tmp_15 = _cursor.getLong(_cursorIndexOfShallowSleepDuration);
                _tmpShallowSleepDuration = dateConverter.durationFromMillis(_tmp_15);
                final Duration _tmpDeepSleepDuration;
                final long _tmp_16;
                _tmp_16 = _cursor.getLong(_cursorIndexOfDeepSleepDuration);
                _tmpDeepSleepDuration = dateConverter.durationFromMillis(_tmp_16);
                final float _tmpBaseScore;
                _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
                final float _tmpSleepDurationScore;
                _tmpSleepDurationScore = _cursor.getFloat(_cursorIndexOfSleepDurationScore);
                final float _tmpSleepTimeScore;
                _tmpSleepTimeScore = _cursor.getFloat(_cursorIndexOfSleepTimeScore);
                final float _tmpSnoozeCountScore;
                _tmpSnoozeCountScore = _cursor.getFloat(_cursorIndexOfSnoozeCountScore);
                final float _tmpMotionCountScore;
                _tmpMotionCountScore = _cursor.getFloat(_cursorIndexOfMotionCountScore);
                final float _tmpTotalScore;
                _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpDebug;
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfDebug);
                _tmpDebug = _tmp_17 != 0;
                // The newest-by-updatedAt row is converted with the same mapping as every other
                // reader.
                _result = new SleepRecord(_tmpLocalId,_tmpRemoteId,_tmpType,_tmpStartedAt,_tmpLieDownAt,_tmpGetupAt,_tmpSleepAt,_tmpWakeupAt,_tmpAlarmAt,_tmpEndedAt,_tmpRecordAt,_tmpBedRestDuration,_tmpSleepDuration,_tmpAwakeDuration,_tmpSleepSoundDuration,_tmpFallAsleepDuration,_tmpGetupDuration,_tmpRemDuration,_tmpShallowSleepDuration,_tmpDeepSleepDuration,_tmpBaseScore,_tmpSleepDurationScore,_tmpSleepTimeScore,_tmpSnoozeCountScore,_tmpMotionCountScore,_tmpTotalScore,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }


    /**
     * Checks whether any record has the given remoteId. EXISTS stops at the first match and always
     * produces one row holding 0 or 1, which is then turned into a boolean.
     */
    @Override
    public boolean existsByName(String remoteId) {
        // The LIMIT 1 inside EXISTS does not change the result, since EXISTS only asks whether at
        // least one row is produced.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM sleep_records WHERE remoteId = ? LIMIT 1)", 1);
        int _argIndex = 1;
        // A null remoteId is bound as NULL, which matches nothing, so the method returns false
        // even when records with a NULL remoteId exist. An empty string matches only rows that
        // store exactly '', not NULL ones.
        if (remoteId == null) {
            _sql.bindNull(_argIndex);
        } else {
            _sql.bindString(_argIndex, remoteId);
        }
        final Cursor _cursor = database.query(_sql);
        try {
            final boolean _result;
            // EXISTS always yields one row, so the false branch below is reached only if the
            // cursor comes back empty.
            if(_cursor.moveToFirst()) {
                final int _tmp;
                // Column 0 holds the EXISTS result; any nonzero value is treated as true.
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    // Pages through records that have no remote id yet.
    @Override
    public List<SleepRecord> getPage(int limit, int offset) {
        // IFNULL maps a NULL remoteId to '', so one comparison matches both NULL and empty-string
        // remote ids. Example: limit=20 and offset=40 skip the first 40 matching rows and return
        // up to the next 20.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records WHERE IFNULL(`remoteId`, '') = '' LIMIT ? OFFSET ?", 2);
        int _argIndex = 1;
        // limit fills slot 1 and offset slot 2, following their order in the SQL. In SQLite a
        // negative limit means no upper bound, so limit=-1 returns every matching row from offset
        // on.
        _sql.bindLong(_argIndex, limit);
        _argIndex = 2;
        // There is no ORDER BY, so which rows land on a given page depends on SQLite producing the
        // matching rows in the same order on each call.
        _sql.bindLong(_argIndex, offset);
        // The filter is evaluated again on each call. If the caller assigns remote ids to a
        // fetched page before asking for the next, those rows leave the set, the remaining rows
        // move up by that many positions, and the offset counts against the smaller set.
        final Cursor _cursor = database.query(_sql);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartedAt = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfLieDownAt = _cursor.getColumnIndexOrThrow("lieDownTime");
            final int _cursorIndexOfGetupAt = _cursor.getColumnIndexOrThrow("getupTime");
            final int _cursorIndexOfSleepAt = _cursor.getColumnIndexOrThrow("sleepTime");
            final int _cursorIndexOfWakeupAt = _cursor.getColumnIndexOrThrow("wakeTime");
            final int _cursorIndexOfAlarmAt = _cursor.getColumnIndexOrThrow("alarmTime");
            final int _cursorIndexOfEndedAt = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfRecordAt = _cursor.getColumnIndexOrThrow("recordedTime");
            final int _cursorIndexOfBedRestDuration = _cursor.getColumnIndexOrThrow("bedRestDuration");
            final int _cursorIndexOfSleepDuration = _cursor.getColumnIndexOrThrow("sleepDuration");
            final int _cursorIndexOfAwakeDuration = _cursor.getColumnIndexOrThrow("awakeDuration");
            final int _cursorIndexOfSleepSoundDuration = _cursor.getColumnIndexOrThrow("sleepSoundDuration");
            final int _cursorIndexOfFallAsleepDuration = _cursor.getColumnIndexOrThrow("fallAsleepDuration");
            final int _cursorIndexOfGetupDuration = _cursor.getColumnIndexOrThrow("getUpDuration");
            final int _cursorIndexOfRemDuration = _cursor.getColumnIndexOrThrow("remDuration");
            final int _cursorIndexOfShallowSleepDuration = _cursor.getColumnIndexOrThrow("shallowSleepDuration");
            final int _cursorIndexOfDeepSleepDuration = _cursor.getColumnIndexOrThrow("deepSleepDuration");
            final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
            final int _cursorIndexOfSleepDurationScore = _cursor.getColumnIndexOrThrow("sleepDurationScore");
            final int _cursorIndexOfSleepTimeScore = _cursor.getColumnIndexOrThrow("sleepTimeScore");
            final int _cursorIndexOfSnoozeCountScore = _cursor.getColumnIndexOrThrow("snoozeCountScore");
            final int _cursorIndexOfMotionCountScore = _cursor.getColumnIndexOrThrow("motionCountScore");
            final int _cursorIndexOfTotalScore = _cursor.getColumnIndexOrThrow("totalScore");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
            // A page past the end of the matching rows leaves the cursor empty, so the list is
            // empty and the caller can stop paging.
            final List<SleepRecord> _result = new ArrayList<SleepRecord>(_cursor.getCount());
            // Each row on the page is converted in cursor order; at most limit rows are visited
            // when limit is non-negative.
            while(_cursor.moveToNext()) {
                final SleepRecord _item;
                final String _tmpLocalId;
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final Date _tmpStartedAt;
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfStartedAt);
                _tmpStartedAt = dateConverter.millisToDate(_tmp);
                final Date _tmpLieDownAt;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLieDownAt);
                _tmpLieDownAt = dateConverter.millisToDate(_tmp_1);
                final Date _tmpGetupAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfGetupAt);
                _tmpGetupAt = dateConverter.millisToDate(_tmp_2);
                final Date _tmpSleepAt;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfSleepAt);
                _tmpSleepAt = dateConverter.millisToDate(_tmp_3);
                final Date _tmpWakeupAt;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfWakeupAt);
                _tmpWakeupAt = dateConverter.millisToDate(_tmp_4);
                final Date _tmpAlarmAt;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfAlarmAt);
                _tmpAlarmAt = dateConverter.millisToDate(_tmp_5);
                final Date _tmpEndedAt;
                final long _tmp_6;
                _tmp_6 = _cursor.getLong(_cursorIndexOfEndedAt);
                _tmpEndedAt = dateConverter.millisToDate(_tmp_6);
                final Date _tmpRecordAt;
                final long _tmp_7;
                _tmp_7 = _cursor.getLong(_cursorIndexOfRecordAt);
                _tmpRecordAt = dateConverter.millisToDate(_tmp_7);
                final Duration _tmpBedRestDuration;
                final long _tmp_8;
                _tmp_8 = _cursor.getLong(_cursorIndexOfBedRestDuration);
                _tmpBedRestDuration = dateConverter.durationFromMillis(_tmp_8);
                final Duration _tmpSleepDuration;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfSleepDuration);
                _tmpSleepDuration = dateConverter.durationFromMillis(_tmp_9);
                final Duration _tmpAwakeDuration;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfAwakeDuration);
                _tmpAwakeDuration = dateConverter.durationFromMillis(_tmp_10);
                final Duration _tmpSleepSoundDuration;
                final long _tmp_11;
                _tmp_11 = _cursor.getLong(_cursorIndexOfSleepSoundDuration);
                _tmpSleepSoundDuration = dateConverter.durationFromMillis(_tmp_11);
                final Duration _tmpFallAsleepDuration;
                final long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfFallAsleepDuration);
                _tmpFallAsleepDuration = dateConverter.durationFromMillis(_tmp_12);
                final Duration _tmpGetupDuration;
                final long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfGetupDuration);
                _tmpGetupDuration = dateConverter.durationFromMillis(_tmp_13);
                final Duration _tmpRemDuration;
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfRemDuration);
                _tmpRemDuration = dateConverter.durationFromMillis(_tmp_14);
                final Duration _tmpShallowSleepDuration;
                final long _tmp_15;
                _tmp_15 = _cursor.getLong(_cursorIndexOfShallowSleepDuration);
                _tmpShallowSleepDuration = dateConverter.durationFromMillis(_tmp_15);
                final Duration _tmpDeepSleepDuration;
                final long _tmp_16;
                _tmp_16 = _cursor.getLong(_cursorIndexOfDeepSleepDuration);
                _tmpDeepSleepDuration = dateConverter.durationFromMillis(_tmp_16);
                final float _tmpBaseScore;
                _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
                final float _tmpSleepDurationScore;
                _tmpSleepDurationScore = _cursor.getFloat(_cursorIndexOfSleepDurationScore);
                final float _tmpSleepTimeScore;
                _tmpSleepTimeScore = _cursor.getFloat(_cursorIndexOfSleepTimeScore);
                final float _tmpSnoozeCountScore;
                _tmpSnoozeCountScore = _cursor.getFloat(_cursorIndexOfSnoozeCountScore);
                final float _tmpMotionCountScore;
                _tmpMotionCountScore = _cursor.getFloat(_cursorIndexOfMotionCountScore);
                final float _tmpTotalScore;
                _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpDebug;
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfDebug);
                _tmpDebug = _tmp_17 != 0;
                // The rebuilt record still carries a null or empty remoteId, exactly as stored,
                // since the filter only selects such rows.
                _item = new SleepRecord(_tmpLocalId,_tmpRemoteId,_tmpType,_tmpStartedAt,_tmpLieDownAt,_tmpGetupAt,_tmpSleepAt,_tmpWakeupAt,_tmpAlarmAt,_tmpEndedAt,_tmpRecordAt,_tmpBedRestDuration,_tmpSleepDuration,_tmpAwakeDuration,_tmpSleepSoundDuration,_tmpFallAsleepDuration,_tmpGetupDuration,_tmpRemDuration,_tmpShallowSleepDuration,_tmpDeepSleepDuration,_tmpBaseScore,_tmpSleepDurationScore,_tmpSleepTimeScore,_tmpSnoozeCountScore,_tmpMotionCountScore,_tmpTotalScore,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
                _result.add(_item);
            }
            // The page is returned whole; its size is below limit only on the last page or when
            // fewer matches remain.
            return _result;
        } finally {
            // Closing and releasing happen here on every exit path, the same cleanup order used by
            // all the other readers.
            _cursor.close();
            _sql.release();
        }
    }


}
