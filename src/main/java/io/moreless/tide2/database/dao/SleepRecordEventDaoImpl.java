/*
 * Implements SleepRecordEventDao over the sleep_record_events table, where each row ties one timed
 * event, with identify and detail strings, to a recordId. The constructor builds an
 * abort-on-conflict insert adapter and a shared delete-all statement, and both are reused across
 * calls. The batch insert and the delete each run in their own transaction. getByRecordId runs a
 * pooled query and maps rows back through the same converter used to store time as a long.
 */
package io.moreless.tide2.database.dao;

import android.database.Cursor;

import io.moreless.tide2.model.SleepRecordEvent;
import io.moreless.tide2.network.json.JsonConverters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepRecordEventDaoImpl implements SleepRecordEventDao {
    /**
     * Writes time with dateToMillis and reads it back with millisToDate.
     */
    private final JsonConverters converter = new JsonConverters();
    private final android.arch.persistence.room.RoomDatabase __db;
    private final android.arch.persistence.room.EntityInsertionAdapter<SleepRecordEvent> __insertionAdapterOfSleepRecordEvent;
    private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SleepRecordEventDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        super();
        this.__db = database;
        this.__insertionAdapterOfSleepRecordEvent = new android.arch.persistence.room.EntityInsertionAdapter<SleepRecordEvent>(database) {
            @Override
            public String createQuery() {
                // nullif makes a rowId of 0 NULL, so a new event is inserted without one instead
                // of with 0. OR ABORT makes a constraint conflict throw instead of replacing the
                // existing row.
                return "INSERT OR ABORT INTO `sleep_record_events`(`rowId`,`recordId`,`time`,`identify`,`detail`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, SleepRecordEvent value) {
                stmt.bindLong(1, value.getRowId());
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRecordId());
                }
                // time is stored as a long and must round-trip through millisToDate in
                // getByRecordId.
                stmt.bindLong(3, converter.dateToMillis(value.getTime()));
                if (value.getIdentify() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIdentify());
                }
                if (value.getDetail() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDetail());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No recordId filter: the whole table is emptied.
                final String _query = "DELETE FROM sleep_record_events";
                return _query;
            }
        };
    }

    /**
     * The returned array holds one row id per element, in list order. The insert throws on the
     * first conflict, and the transaction is then never marked successful, so a failing batch
     * keeps none of its rows.
     */
    @Override
    public long[] insertAll(List<SleepRecordEvent> recordEvents) {
        __db.beginTransaction();
        try {
            // The result is returned only after setTransactionSuccessful. If the insert throws, setTransactionSuccessful is skipped and only
            // endTransaction in finally runs.
            final long[] _result = __insertionAdapterOfSleepRecordEvent.insertAndReturnIdsArray(recordEvents);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before beginTransaction and handed back in finally, even when the delete
        // throws.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns all events for one recordId; with no ORDER BY, they come in whatever order SQLite
     * yields. A null recordId binds NULL, which matches no row, so the list is empty, as it is for
     * an unknown id; the result is never null.
     */
    @Override
    public List<SleepRecordEvent> getByRecordId(String recordId) {
        final String _sql = "SELECT * FROM sleep_record_events WHERE `recordId` = ?";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (recordId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recordId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are resolved once; a missing column throws before any row is read.
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("rowId");
            final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("recordId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int identify = _cursor.getColumnIndexOrThrow("identify");
            final int android = _cursor.getColumnIndexOrThrow("detail");
            final List<SleepRecordEvent> _result = new ArrayList<SleepRecordEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SleepRecordEvent _item;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmpRecordId;
                _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
                final Date _tmpTime;
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfTime);
                _tmpTime = converter.millisToDate(_tmp);
                final String _tmpIdentify;
                _tmpIdentify = _cursor.getString(identify);
                final String _tmpDetail;
                _tmpDetail = _cursor.getString(android);
                _item = new SleepRecordEvent(_tmpRowId,_tmpRecordId,_tmpTime,_tmpIdentify,_tmpDetail);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are freed even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
