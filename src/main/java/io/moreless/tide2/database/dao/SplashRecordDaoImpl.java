/*
 * Stores show statistics for splashes in the splash_records table through Room: splash id, times
 * shown, and the last show time stored as a long. A JsonConverters instance converts that time
 * between Date and long when writing and reading. insert and update each run their adapter inside
 * a transaction, so a thrown exception leaves the table unchanged. findRecord reads at most one
 * row for a splash id and returns null when there is none.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.moreless.tide2.model.SplashRecord;
import io.moreless.tide2.network.json.JsonConverters;

import java.util.Date;

public class SplashRecordDaoImpl extends SplashRecordDao {
    private final RoomDatabase __db;
    /**
     * Used by both adapters and by findRecord, so written and read times go through the same
     * conversion.
     */
    private final JsonConverters dateConverter;

    /**
     * INSERT OR REPLACE, so inserting a record for a splash id already stored replaces that row if
     * the id is the conflicting key.
     */
    private final EntityInsertionAdapter<SplashRecord> __insertionAdapterOfSplashRecord;
    public SplashRecordDaoImpl(RoomDatabase __db) {
        this.dateConverter = new JsonConverters();
        this.__db = __db;
        this.__insertionAdapterOfSplashRecord = new EntityInsertionAdapter<SplashRecord>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `splash_records`(`splashId`,`showCount`,`lastShowAt`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    SplashRecord value) {
                if (value.getSplashId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSplashId());
                }
                stmt.bindLong(2, value.getShowCount());
                // lastShowAt is written as the long returned by dateToMillis.
                stmt.bindLong(3, dateConverter.dateToMillis(value.getLastShowAt()));
            }
        };
        // The SET clause rewrites all three columns of the row whose splashId matches; the id is
        // written back as itself.
        this.__updateAdapterOfSplashRecord = new EntityDeletionOrUpdateAdapter<SplashRecord>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `splash_records` SET `splashId` = ?,`showCount` = ?,`lastShowAt` = ? WHERE `splashId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SplashRecord value) {
                if (value.getSplashId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSplashId());
                }
                stmt.bindLong(2, value.getShowCount());
                stmt.bindLong(3, dateConverter.dateToMillis(value.getLastShowAt()));
                // Parameter 4 repeats the splash id for the WHERE clause; a null id binds NULL,
                // which matches no row.
                if (value.getSplashId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSplashId());
                }
            }
        };
    }

    /**
     * Final field declared below the constructor; Java still requires and allows its assignment
     * inside the constructor.
     */
    private final EntityDeletionOrUpdateAdapter<SplashRecord> __updateAdapterOfSplashRecord;
    @Override
    public void insert(final SplashRecord record) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfSplashRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final SplashRecord record) {
        __db.beginTransaction();
        try {
            // If handle throws, for example because OR ABORT stops on a constraint violation,
            // setTransactionSuccessful is skipped and endTransaction rolls the update back.
            __updateAdapterOfSplashRecord.handle(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public SplashRecord findRecord(final String splashId) {
        // LIMIT 1 returns at most one row; when nothing matches, the result is null.
        final String sql = "SELECT * FROM `splash_records` WHERE `splashId` = ? LIMIT 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int argIndex = 1;
        if (splashId == null) {
            statement.bindNull(argIndex);
        } else {
            statement.bindString(argIndex, splashId);
        }
        final Cursor cursor = __db.query(statement);
        try {
            final int _cursorIndexOfSplashId = cursor.getColumnIndexOrThrow("splashId");
            final int _cursorIndexOfShowCount = cursor.getColumnIndexOrThrow("showCount");
            final int _cursorIndexOfLastShowAt = cursor.getColumnIndexOrThrow("lastShowAt");
            final SplashRecord _result;
            if (cursor.moveToFirst()) {
                final String _tmpSplashId = cursor.getString(_cursorIndexOfSplashId);
                // showCount is read as an int, matching the int written by bindLong in both
                // adapters.
                final int _tmpShowCount = cursor.getInt(_cursorIndexOfShowCount);
                final long _tmpLastShowAt = cursor.getLong(_cursorIndexOfLastShowAt);
                // The stored long goes back through millisToDate, reversing the dateToMillis step
                // used when writing.
                final Date _tmpLastShowAt_1 = dateConverter.millisToDate(_tmpLastShowAt);
                _result = new SplashRecord(_tmpSplashId, _tmpShowCount, _tmpLastShowAt_1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the pooled query
            // is released on every path.
            cursor.close();
            statement.release();
        }
    }
}
