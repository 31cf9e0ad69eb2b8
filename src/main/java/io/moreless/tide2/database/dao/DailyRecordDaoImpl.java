/*
 * Saves and looks up DailyRecord rows in the daily_records table, each holding an id, a date
 * string and a launch count. save writes one record in its own transaction through an
 * insert-or-replace adapter built in the constructor. find returns the first row for a date, or
 * null.
 */
package io.moreless.tide2.database.dao;

import android.database.Cursor;

import io.moreless.tide2.model.DailyRecord;

public class DailyRecordDaoImpl implements RecordStore {
    private final android.arch.persistence.room.RoomDatabase __db;
    private final android.arch.persistence.room.EntityInsertionAdapter<DailyRecord> __insertionAdapterOfDailyRecord;

    public DailyRecordDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        super();
        this.__db = database;
        this.__insertionAdapterOfDailyRecord = new android.arch.persistence.room.EntityInsertionAdapter<DailyRecord>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a record whose id is still 0 is inserted
                // without one instead of with 0. OR REPLACE means a row that clashes with an
                // existing one, by id or any unique constraint on the table, replaces it.
                return "INSERT OR REPLACE INTO `daily_records`(`id`,`date`,`launchCount`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, DailyRecord value) {
                stmt.bindLong(1, value.getId());
                if (value.getDate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDate());
                }
                stmt.bindLong(3, value.getLaunchCount());
            }
        };
    }

    /**
     * If the insert throws, setTransactionSuccessful is never reached, so endTransaction rolls the
     * write back.
     */
    @Override
    public void save(DailyRecord record) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfDailyRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * A null date binds NULL, and date = NULL never matches, so the result is null; it is also
     * null when no row has that date. LIMIT 1 with moveToFirst returns a single record even if
     * several rows share the date.
     */
    @Override
    public DailyRecord find(String date) {
        final String _sql = "SELECT * FROM daily_records WHERE `date` = ? LIMIT 1";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfLaunchCount = _cursor.getColumnIndexOrThrow("launchCount");
            final DailyRecord _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final int _tmpLaunchCount;
                _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
                _result = new DailyRecord(_tmpId,_tmpDate,_tmpLaunchCount);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
