package io.moreless.tide2.database.dao;

import android.database.Cursor;

import io.moreless.tide2.model.SleepRecordEvent;
import io.moreless.tide2.network.json.JsonConverters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the `sleep_record_events` table. Times are stored as epoch millis through
 * JsonConverters.
 */
public class SleepRecordEventDaoImpl implements SleepRecordEventDao {
    private final JsonConverters converter = new JsonConverters();
    private final android.arch.persistence.room.lIl_2 __db;
    private final android.arch.persistence.room.lI_2<SleepRecordEvent> __insertionAdapterOfSleepRecordEvent;
    private final android.arch.persistence.room.lIIl __preparedStmtOfDeleteAll;

    public SleepRecordEventDaoImpl(android.arch.persistence.room.lIl_2 database) {
        super();
        this.__db = database;
        this.__insertionAdapterOfSleepRecordEvent = new android.arch.persistence.room.lI_2<SleepRecordEvent>(database) {
            @Override
            public String I() {
                // nullif turns a rowId of 0 into NULL, so 0 means no row id yet. OR ABORT makes a
                // constraint conflict raise an error rather than replace the existing row.
                return "INSERT OR ABORT INTO `sleep_record_events`(`rowId`,`recordId`,`time`,`identify`,`detail`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void I(android.arch.persistence.I.lIl_2 stmt, SleepRecordEvent value) {
                // rowId is bound without a null check, while recordId, identify and detail each
                // bind NULL when null.
                stmt.I(1, value.getRowId());
                if (value.getRecordId() == null) {
                    stmt.I(2);
                } else {
                    stmt.I(2, value.getRecordId());
                }
                stmt.I(3, converter.dateToMillis(value.getTime()));
                if (value.getIdentify() == null) {
                    stmt.I(4);
                } else {
                    stmt.I(4, value.getIdentify());
                }
                if (value.getDetail() == null) {
                    stmt.I(5);
                } else {
                    stmt.I(5, value.getDetail());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new android.arch.persistence.room.lIIl(database) {
            @Override
            public String I() {
                final String _query = "DELETE FROM sleep_record_events";
                return _query;
            }
        };
    }

    @Override
    public long[] insertAll(List<SleepRecordEvent> recordEvents) {
        __db.lIl();
        try {
            // The result is returned only after lll. If the insert throws, lll is skipped and only
            // llI in finally runs.
            final long[] _result = __insertionAdapterOfSleepRecordEvent.I(recordEvents);
            __db.lll();
            return _result;
        } finally {
            __db.llI();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before lIl and handed back in finally, even when the delete
        // throws.
        final android.arch.persistence.I.lIl_2 _stmt = __preparedStmtOfDeleteAll.lI();
        __db.lIl();
        try {
            _stmt.I();
            __db.lll();
        } finally {
            __db.llI();
            __preparedStmtOfDeleteAll.I(_stmt);
        }
    }

    @Override
    public List<SleepRecordEvent> getByRecordId(String recordId) {
        // There is no ORDER BY, so events come back in no guaranteed order.
        final String _sql = "SELECT * FROM sleep_record_events WHERE `recordId` = ?";
        final android.arch.persistence.room.lIII _statement = android.arch.persistence.room.lIII.I(_sql, 1);
        int _argIndex = 1;
        // A null recordId binds NULL, and `recordId = NULL` never matches, so the result is an
        // empty list.
        if (recordId == null) {
            _statement.I(_argIndex);
        } else {
            _statement.I(_argIndex, recordId);
        }
        final Cursor _cursor = __db.I(_statement);
        try {
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("rowId");
            final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("recordId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int identify = _cursor.getColumnIndexOrThrow("identify");
            // This local is named `android`. For the rest of the block a qualified name starting
            // with android. resolves to this int.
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
            // The cursor is closed and the statement released even if reading a row throws.
            _cursor.close();
            _statement.l();
        }
    }
}
