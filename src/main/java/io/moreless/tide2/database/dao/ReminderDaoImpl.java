/*
 * Stores and reads Reminder rows in the `reminders` table through Room, turning each Reminder's
 * nine fields into column values and back. Writes go through insertion, update and deletion
 * adapters or shared statements built once in the constructor, and each runs inside its own
 * beginTransaction/setTransactionSuccessful/endTransaction block, so a throw leaves nothing
 * committed. Reads acquire a RoomSQLiteQuery, bind arguments, map each cursor row to a new
 * Reminder, then close the cursor and release the query. A single JsonConverters instance encodes
 * and decodes time, repeat and lastShown, so writes and reads use the same text and millisecond
 * forms. observeReminders returns LiveData that reruns its query whenever the invalidation tracker
 * reports a change to `reminders`.
 */
package io.moreless.tide2.database.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.network.json.JsonConverters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Implements the abstract ReminderDao by holding prepared write helpers in final fields and
 * building each read query per call.
 */
public class ReminderDaoImpl extends ReminderDao {
    /**
     * Database every adapter, shared statement and query in this class runs against; it also
     * supplies the transactions and the invalidation tracker.
     */
    private final RoomDatabase __db;
    /**
     * Inserts whole Reminder rows; its bind order must match the column list in its INSERT text.
     */
    private final EntityInsertionAdapter __insertionAdapterOfReminder;
    /**
     * Deletes a Reminder by rowId alone, ignoring every other field of the object passed in.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReminder;
    /**
     * Rewrites all nine columns of the row whose rowId matches the Reminder passed in.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfReminder;
    /**
     * Shared statement for deletePresets; it takes no arguments, so the same compiled SQL can be
     * reused on every call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeletePresets;
    private final SharedSQLiteStatement __preparedStmtOfDeleteDeleted;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLastShown;
    /**
     * One converter instance shared by all adapters and queries, so a time or repeat array is
     * written and read back through the same JSON form; keep it the same type on both paths or
     * stored rows will no longer parse.
     */
    private final JsonConverters converters = new JsonConverters();

    /**
     * Only builds the adapters and statements; no SQL runs here, since each createQuery() is
     * called only when its helper first needs a statement.
     */
    public ReminderDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReminder = new EntityInsertionAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a rowId of 0 into NULL, so a Reminder that has not been saved
                // yet and still carries rowId 0 is not written with a literal 0 key. OR ABORT
                // makes a constraint conflict fail the statement with an exception instead of
                // replacing the existing row.
                return "INSERT OR ABORT INTO `reminders`(`rowId`,`type`,`time`,`repeat`,`description`,`enabled`,`presetId`,`deleted`,`lastShown`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                // Indices 1 to 9 follow the column order in the INSERT text above; adding or
                // moving a column means changing both together.
                stmt.bindLong(1, value.getRowId());
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                // The TimeOfDay is stored as JSON text, and the same text form is what
                // findReminder compares against and what ORDER BY `time` sorts.
                final String _tmp = converters.timeToJson(value.getTime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                // The repeat int array is stored as one JSON string column, so it cannot be
                // filtered element by element in SQL.
                final String _tmp_1 = converters.intArrayToJson(value.getRepeat());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                // SQLite has no boolean type, so enabled is stored as 1 or 0; readers below treat
                // any nonzero value as true.
                final int _tmp_2 = value.isEnabled() ? 1 : 0;
                stmt.bindLong(6, _tmp_2);
                if (value.getPresetId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPresetId());
                }
                final int _tmp_3 = value.isDeleted() ? 1 : 0;
                stmt.bindLong(8, _tmp_3);
                // lastShown is stored as a long of milliseconds produced by the converter, and
                // read back with millisToDate.
                stmt.bindLong(9, converters.dateToMillis(value.getLastShown()));
            }
        };
        this.__deletionAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key is bound, so a Reminder whose other fields differ from the
                // stored row still deletes that row.
                return "DELETE FROM `reminders` WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                stmt.bindLong(1, value.getRowId());
            }
        };
        this.__updateAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // rowId appears both in SET and in WHERE; both get the same value, so the key
                // never changes through this adapter, and a Reminder with no matching row changes
                // nothing without throwing.
                return "UPDATE OR ABORT `reminders` SET `rowId` = ?,`type` = ?,`time` = ?,`repeat` = ?,`description` = ?,`enabled` = ?,`presetId` = ?,`deleted` = ?,`lastShown` = ? WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                stmt.bindLong(1, value.getRowId());
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                final String _tmp = converters.timeToJson(value.getTime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                final String _tmp_1 = converters.intArrayToJson(value.getRepeat());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                final int _tmp_2 = value.isEnabled() ? 1 : 0;
                stmt.bindLong(6, _tmp_2);
                if (value.getPresetId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPresetId());
                }
                final int _tmp_3 = value.isDeleted() ? 1 : 0;
                stmt.bindLong(8, _tmp_3);
                stmt.bindLong(9, converters.dateToMillis(value.getLastShown()));
                // Placeholder 10 is the WHERE rowId and must equal placeholder 1, which is what
                // keeps the update in place.
                stmt.bindLong(10, value.getRowId());
            }
        };
        this.__preparedStmtOfDeletePresets = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row carrying a presetId, whether or not it is flagged deleted;
                // user rows with a NULL presetId are left alone.
                final String _query = "DELETE FROM `reminders` WHERE `presetId` NOT NULL";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteDeleted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // `deleted` is tested for truth, so any nonzero flag counts. Rows that are flagged
                // deleted but have a presetId survive here and are removed only by deletePresets.
                final String _query = "DELETE FROM `reminders` WHERE `deleted` AND `presetId` IS NULL";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLastShown = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new lastShown in milliseconds and placeholder 2 the rowId;
                // updateLastShown binds them in that order.
                final String _query = "UPDATE `reminders` SET `lastShown` = ? WHERE `rowId` = ?";
                return _query;
            }
        };
    }

    /**
     * The finally call runs even when the insert throws. setTransactionSuccessful() is reached only when the insert
     * succeeds.
     */
    @Override
    public void insert(final Reminder reminder) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfReminder.insert(reminder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All rows go through one beginTransaction()/endTransaction() pair. If any row fails, setTransactionSuccessful() is skipped for the whole
     * batch.
     */
    @Override
    public void insertAll(final Collection<Reminder> reminders) {
        __db.beginTransaction();
        try {
            // The raw Iterable cast selects the adapter's insert overload that runs the one
            // compiled INSERT once per element inside the transaction opened above.
            __insertionAdapterOfReminder.insert((Iterable) reminders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The count of rows changed by handle() is dropped, so the caller cannot tell whether any row
     * matched the rowId.
     */
    @Override
    public void update(final Reminder reminder) {
        __db.beginTransaction();
        try {
            __updateAdapterOfReminder.handle(reminder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the DELETE by rowId in a transaction; like update, it gives no signal when no row had
     * that key.
     */
    @Override
    public void delete(final Reminder reminder) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfReminder.handle(reminder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePresets() {
        // The statement is acquired before the transaction opens and released only after it ends,
        // so no other call can rebind or reuse it while it is running.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePresets.acquire();
        __db.beginTransaction();
        try {
            // Deletes all preset rows in one statement; the number of rows removed is not
            // returned.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletePresets.release(_stmt);
        }
    }

    @Override
    public void deleteDeleted() {
        // Same acquire, transaction, release order as deletePresets, using the statement that
        // purges rows flagged deleted with no presetId.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeleted.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDeleted.release(_stmt);
        }
    }

    @Override
    public void updateLastShown(final long rowId, final Date date) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastShown.acquire();
        __db.beginTransaction();
        try {
            // The date goes through the same converter as the insert and update adapters, so
            // lastShown keeps one millisecond form whichever path wrote it.
            _stmt.bindLong(1, converters.dateToMillis(date));
            _stmt.bindLong(2, rowId);
            // Touches only the lastShown column of the single row with this rowId; a rowId with no
            // row changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLastShown.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Reminder>> observeReminders() {
        // Hides rows flagged deleted but keeps disabled ones, unlike getEnabledReminders. Sorting
        // is by the stored JSON text of `time`, not by a parsed time value.
        final String _sql = "SELECT * FROM `reminders` WHERE NOT `deleted` ORDER BY `time`";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Reminder>>() {
            // Created lazily on the first compute() and then kept in this field, which holds a
            // strong reference to the observer that the tracker only references weakly.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Reminder> compute() {
                // The observer is registered only once, on the first computation; later recomputes
                // reuse it.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("reminders") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // A change to `reminders` marks the LiveData invalid, which makes it
                            // call compute() again and post the new list.
                            invalidate();
                        }
                    };
                    // A weak registration lets the observer be dropped along with this LiveData
                    // object instead of being kept alive by the tracker.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The same _statement is rerun on every recompute. Unlike the one-shot queries,
                // release() is not called on it after the cursor closes.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indices are looked up once per query rather than per row;
                    // getColumnIndexOrThrow throws if the table lacks a column, which surfaces a
                    // schema mismatch at once.
                    final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("rowId");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    final int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("enabled");
                    final int _cursorIndexOfPresetId = _cursor.getColumnIndexOrThrow("presetId");
                    final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
                    final int _cursorIndexOfLastShown = _cursor.getColumnIndexOrThrow("lastShown");
                    // Sized from getCount() so the list does not grow while rows are added; an
                    // empty table yields an empty list, never null.
                    final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final long _tmpRowId;
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final TimeOfDay _tmpTime;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfTime);
                        _tmpTime = converters.parseTime(_tmp);
                        final int[] _tmpRepeat;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfRepeat);
                        _tmpRepeat = converters.parseIntArray(_tmp_1);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final boolean _tmpEnabled;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfEnabled);
                        // Reads enabled as an int and compares it with 0, matching the 1 or 0
                        // written by the adapters; any other nonzero value also reads as true.
                        _tmpEnabled = _tmp_2 != 0;
                        final String _tmpPresetId;
                        _tmpPresetId = _cursor.getString(_cursorIndexOfPresetId);
                        final boolean _tmpDeleted;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_3 != 0;
                        final Date _tmpLastShown;
                        final long _tmp_4;
                        _tmp_4 = _cursor.getLong(_cursorIndexOfLastShown);
                        // Milliseconds go back through the converter, the reverse of dateToMillis
                        // on the write path.
                        _tmpLastShown = converters.millisToDate(_tmp_4);
                        final Reminder _item;
                        // Each row yields a new Reminder built with the nine values in constructor
                        // order, which matches the column order used by the adapters.
                        _item = new Reminder(_tmpRowId,_tmpType,_tmpTime,_tmpRepeat,_tmpDescription,_tmpEnabled,_tmpPresetId,_tmpDeleted,_tmpLastShown);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // release() is called on the shared query only here, because the query must outlive each
            // single computation.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public Reminder getReminder(final long rowId) {
        // LIMIT 1 plus moveToFirst means at most one row is mapped.
        final String _sql = "SELECT * FROM `reminders` WHERE `rowId` = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, rowId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("rowId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("enabled");
            final int _cursorIndexOfPresetId = _cursor.getColumnIndexOrThrow("presetId");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfLastShown = _cursor.getColumnIndexOrThrow("lastShown");
            final Reminder _result;
            // moveToFirst is false when no row has this rowId, and the method then returns null
            // instead of throwing.
            if(_cursor.moveToFirst()) {
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final TimeOfDay _tmpTime;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTime);
                _tmpTime = converters.parseTime(_tmp);
                final int[] _tmpRepeat;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfRepeat);
                _tmpRepeat = converters.parseIntArray(_tmp_1);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final boolean _tmpEnabled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_2 != 0;
                final String _tmpPresetId;
                _tmpPresetId = _cursor.getString(_cursorIndexOfPresetId);
                final boolean _tmpDeleted;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_3 != 0;
                final Date _tmpLastShown;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfLastShown);
                _tmpLastShown = converters.millisToDate(_tmp_4);
                _result = new Reminder(_tmpRowId,_tmpType,_tmpTime,_tmpRepeat,_tmpDescription,_tmpEnabled,_tmpPresetId,_tmpDeleted,_tmpLastShown);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before release() is called on the statement, on both the success and
            // the exception path.
            _statement.release();
        }
    }

    @Override
    public List<Reminder> getEnabledReminders() {
        // Selects rows that are both enabled and not flagged deleted, sorted by the stored `time`
        // text like observeReminders.
        final String _sql = "SELECT * FROM `reminders` WHERE `enabled` AND NOT `deleted` ORDER BY `time`";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This query runs outside a transaction and on the calling thread, and the list is built
        // fully before the cursor closes.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("rowId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("enabled");
            final int _cursorIndexOfPresetId = _cursor.getColumnIndexOrThrow("presetId");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfLastShown = _cursor.getColumnIndexOrThrow("lastShown");
            final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final TimeOfDay _tmpTime;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTime);
                _tmpTime = converters.parseTime(_tmp);
                final int[] _tmpRepeat;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfRepeat);
                _tmpRepeat = converters.parseIntArray(_tmp_1);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final boolean _tmpEnabled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_2 != 0;
                final String _tmpPresetId;
                _tmpPresetId = _cursor.getString(_cursorIndexOfPresetId);
                final boolean _tmpDeleted;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_3 != 0;
                final Date _tmpLastShown;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfLastShown);
                _tmpLastShown = converters.millisToDate(_tmp_4);
                final Reminder _item;
                _item = new Reminder(_tmpRowId,_tmpType,_tmpTime,_tmpRepeat,_tmpDescription,_tmpEnabled,_tmpPresetId,_tmpDeleted,_tmpLastShown);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Reminder> getPresetReminders() {
        // Returns preset rows including those flagged deleted, with no ORDER BY, so callers get
        // them in whatever order SQLite produces.
        final String _sql = "SELECT * FROM `reminders` WHERE `presetId` NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("rowId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("enabled");
            final int _cursorIndexOfPresetId = _cursor.getColumnIndexOrThrow("presetId");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfLastShown = _cursor.getColumnIndexOrThrow("lastShown");
            // An empty list, not null, is returned when no preset rows exist.
            final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final TimeOfDay _tmpTime;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTime);
                _tmpTime = converters.parseTime(_tmp);
                final int[] _tmpRepeat;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfRepeat);
                _tmpRepeat = converters.parseIntArray(_tmp_1);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final boolean _tmpEnabled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_2 != 0;
                final String _tmpPresetId;
                _tmpPresetId = _cursor.getString(_cursorIndexOfPresetId);
                final boolean _tmpDeleted;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_3 != 0;
                final Date _tmpLastShown;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfLastShown);
                _tmpLastShown = converters.millisToDate(_tmp_4);
                final Reminder _item;
                _item = new Reminder(_tmpRowId,_tmpType,_tmpTime,_tmpRepeat,_tmpDescription,_tmpEnabled,_tmpPresetId,_tmpDeleted,_tmpLastShown);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Reminder findReminder(final String type, final TimeOfDay time) {
        // Both conditions compare stored text, so a match needs the given TimeOfDay to serialize
        // to exactly the JSON string stored for that row.
        final String _sql = "SELECT * FROM `reminders` WHERE `type` = ? AND `time` = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null type is bound as NULL rather than as a string.
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 2;
        final String _tmp;
        // The time is serialized with the same timeToJson call the adapters use when writing,
        // which is what lets the `time` = ? comparison find stored rows.
        _tmp = converters.timeToJson(time);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("rowId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("enabled");
            final int _cursorIndexOfPresetId = _cursor.getColumnIndexOrThrow("presetId");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfLastShown = _cursor.getColumnIndexOrThrow("lastShown");
            final Reminder _result;
            if(_cursor.moveToFirst()) {
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final TimeOfDay _tmpTime;
                // Local names are shifted by one here because _tmp already holds the bound time
                // string; the mapping itself matches getReminder.
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTime);
                _tmpTime = converters.parseTime(_tmp_1);
                final int[] _tmpRepeat;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfRepeat);
                _tmpRepeat = converters.parseIntArray(_tmp_2);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final boolean _tmpEnabled;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_3 != 0;
                final String _tmpPresetId;
                _tmpPresetId = _cursor.getString(_cursorIndexOfPresetId);
                final boolean _tmpDeleted;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_4 != 0;
                final Date _tmpLastShown;
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfLastShown);
                _tmpLastShown = converters.millisToDate(_tmp_5);
                _result = new Reminder(_tmpRowId,_tmpType,_tmpTime,_tmpRepeat,_tmpDescription,_tmpEnabled,_tmpPresetId,_tmpDeleted,_tmpLastShown);
            } else {
                // No row with this type and time gives null, so callers must check before using
                // the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
