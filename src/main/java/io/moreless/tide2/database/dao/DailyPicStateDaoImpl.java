/*
 * Keeps per-date like state for daily pictures in the dailypic_states table through Room. Each row
 * holds a date string, a like count and a liked flag stored as 1 or 0. The constructor builds two
 * insertion adapters and three shared statements once. Each write method runs its statement
 * between begin, mark-successful and end transaction calls, so an exception leaves the write
 * rolled back. Reads build a query, bind each date, turn cursor rows into DailyPicState objects,
 * and close the cursor and release the query in a finally block.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.moreless.tide2.model.DailyPicState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DailyPicStateDaoImpl extends BaseDao {
    /**
     * Database that every adapter, shared statement, query and transaction in this class runs
     * against.
     */
    private final RoomDatabase __db;
    /**
     * Single-row insert; with INSERT OR REPLACE, a row that conflicts on a constraint is replaced
     * by the new values.
     */
    private final EntityInsertionAdapter __insertionAdapterOfDailyPicState;
    /**
     * Batch insert; with INSERT OR IGNORE, a conflicting row keeps its stored values and the
     * incoming one is dropped.
     */
    private final EntityInsertionAdapter __insertionAdapterOfDailyPicState_1;
    /**
     * Shared statements are compiled on first acquire and reused while not in use, so each must be
     * released after it runs.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearLikedFlag;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLikeCountIfExist;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public DailyPicStateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDailyPicState = new EntityInsertionAdapter<DailyPicState>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `dailypic_states`(`date`,`likeCount`,`liked`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DailyPicState value) {
                // Parameter positions 1 to 3 follow the column list in createQuery; a missing date
                // binds NULL, and the primitive count and flag bind directly.
                if (value.getDate() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDate());
                }
                stmt.bindLong(2, value.getLikeCount());
                stmt.bindLong(3, (value.isLiked() ? 1 : 0));
            }
        };
        this.__insertionAdapterOfDailyPicState_1 = new EntityInsertionAdapter<DailyPicState>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `dailypic_states`(`date`,`likeCount`,`liked`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DailyPicState value) {
                // Same binding as the replacing adapter; only the conflict clause in the query
                // differs.
                if (value.getDate() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDate());
                }
                stmt.bindLong(2, value.getLikeCount());
                stmt.bindLong(3, (value.isLiked() ? 1 : 0));
            }
        };
        this.__preparedStmtOfClearLikedFlag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE `dailypic_states` SET `liked` = 0";
            }
        };
        this.__preparedStmtOfUpdateLikeCountIfExist = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE `dailypic_states` SET `likeCount` = ? WHERE `date` = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `dailypic_states`";
            }
        };
    }

    @Override
    public void insert(final DailyPicState state) {
        this.__db.beginTransaction();
        try {
            // One row, so a failure here leaves the table as it was.
            __insertionAdapterOfDailyPicState.insert(state);
            __db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertAll(final Collection<DailyPicState> collection) {
        this.__db.beginTransaction();
        try {
            // The whole collection is written in one transaction, so either every row that is not
            // ignored commits or none does.
            __insertionAdapterOfDailyPicState_1.insert(collection);
            __db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Runs the clear-liked statement: every row gets liked = 0, and no row is removed or given
        // a new like count.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLikedFlag.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.execute();
            __db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction so the cached statement can be handed out again on the
            // next call.
            __preparedStmtOfClearLikedFlag.release(_stmt);
        }
    }

    @Override
    public void refresh() {
        // Runs the DELETE statement, which removes every row in the table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.execute();
            __db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<DailyPicState> getByKeys(final List<String> dates) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // One placeholder per date; for example, three dates give IN (?,?,?) and a query that
        // takes 3 arguments.
        _stringBuilder.append("SELECT * FROM `dailypic_states` WHERE `date` IN (");
        final int _inputSize = dates.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
        // Bind indices are 1-based and follow list order. A null date binds NULL, which matches no
        // row, because NULL = NULL is not true in SQL.
        int _argIndex = 1;
        for (String _item : dates) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up once, before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
            final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
            // Sized to the row count up front to avoid regrowing the list.
            final List<DailyPicState> _result = new ArrayList<DailyPicState>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DailyPicState _item_1;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final long _tmpLikeCount;
                _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
                final boolean _tmpLiked;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLiked);
                // liked is stored as an integer; any nonzero value reads as true.
                _tmpLiked = _tmp != 0;
                _item_1 = new DailyPicState(_tmpDate,_tmpLikeCount,_tmpLiked);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DailyPicState getByKey(final String date) {
        // LIMIT 1 returns at most one row even if several match.
        final String _sql = "SELECT * FROM `dailypic_states` WHERE `date` = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
            final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
            final DailyPicState _result;
            // When moveToFirst fails, no row matched and the method returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final long _tmpLikeCount;
                _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
                final boolean _tmpLiked;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _tmpLiked = _tmp != 0;
                _result = new DailyPicState(_tmpDate,_tmpLikeCount,_tmpLiked);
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
    public void updateFlag(final List<String> dates, final boolean liked) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The flag is parameter 1 and the dates start at 2; for example, liked = true with dates
        // [a, b] binds 1→1, 2→a, 3→b.
        _stringBuilder.append("UPDATE `dailypic_states` SET `liked` = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE `date` IN(");
        final int _inputSize = dates.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, (liked ? 1 : 0));
        _argIndex = 2;
        for (String _item : dates) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction begins; only execute runs
        // inside it.
        this.__db.beginTransaction();
        try {
            _stmt.execute();
            __db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
