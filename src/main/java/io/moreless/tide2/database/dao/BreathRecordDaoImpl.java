/*
 * Persists BreathRecord rows in the breath_records table and reads them back. One shared
 * JsonConverters turns Date and Duration fields into long values on the write path and back again
 * on the read path. Writes go through a prepared INSERT OR REPLACE adapter and a shared DELETE
 * statement, each wrapped in a database transaction so a failure rolls back the whole call. Reads
 * build a pooled RoomSQLiteQuery, bind arguments, walk the cursor and map each row to a
 * BreathRecord in the same sixteen-column order the insert uses, then close the cursor and release
 * the query in a finally block. Single-row queries return null when nothing matches, and list
 * queries return an empty list.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.moreless.tide2.model.BreathRecord;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.network.json.JsonConverters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class BreathRecordDaoImpl implements RecordDao {
  /**
   * Shared by bind and by all three row readers, so the long encoding written for startTime,
   * endTime, recordedTime and the three durations is exactly what millisToDate and
   * durationFromMillis must decode. getById's argument is compared against that same stored
   * startTime value.
   */
  private final JsonConverters converter = new JsonConverters();

  private final RoomDatabase database;

  /**
   * Compiled once per DAO and reused for every insert; the SQL text and the bind indices are kept
   * together in the anonymous class below.
   */
  private final EntityInsertionAdapter<BreathRecord> insertAdapter;

  /**
   * Pooled statement that Room shares between callers; each use must pair acquire with release, as
   * deleteAll does.
   */
  private final SharedSQLiteStatement deleteAdapter;

  public BreathRecordDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<BreathRecord>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with an existing one on a key or unique column
        // deletes and rewrites that row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `breath_records`(`id`,`remoteId`,`startTime`,`endTime`,`recordedTime`,`mode`,`requestedDuration`,`calculatedDuration`,`actualDuration`,`calculatedLoops`,`actualLoops`,`backgroundSound`,`guideSound`,`createdAt`,`updatedAt`,`debug`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BreathRecord value) {
        // Placeholder indices 1 to 16 follow the column list in createQuery, so adding or moving a
        // column means renumbering here and in every row mapper. Nullable strings are bound as
        // NULL explicitly so a null never reaches bindString.
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        // Times are stored as longs from the converter, so they sort and compare numerically;
        // getRange orders by this startTime value and getById filters on it.
        stmt.bindLong(3, converter.dateToMillis(value.getStartTime()));
        stmt.bindLong(4, converter.dateToMillis(value.getEndTime()));
        stmt.bindLong(5, converter.dateToMillis(value.getRecordedTime()));
        if (value.getMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMode());
        }
        // Durations are stored as longs too and rebuilt with durationFromMillis on read.
        stmt.bindLong(7, converter.durationToMillis(value.getRequestedDuration()));
        stmt.bindLong(8, converter.durationToMillis(value.getCalculatedDuration()));
        stmt.bindLong(9, converter.durationToMillis(value.getActualDuration()));
        stmt.bindLong(10, value.getCalculatedLoops());
        stmt.bindLong(11, value.getActualLoops());
        if (value.getBackgroundSound() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBackgroundSound());
        }
        if (value.getGuideSound() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGuideSound());
        }
        // createdAt and updatedAt are already longs on the model and skip the converter; getLatest
        // orders by updatedAt.
        stmt.bindLong(14, value.getCreatedAt());
        stmt.bindLong(15, value.getUpdatedAt());
        final int _tmp;
        // SQLite has no boolean type, so debug is stored as 1 or 0 and read back as true for any
        // nonzero value.
        _tmp = value.getDebug() ? 1 : 0;
        stmt.bindLong(16, _tmp);
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Unconditional delete: executing it empties breath_records.
        final String query = "DELETE FROM breath_records";
        return query;
      }
    };
  }

  @Override
  public long insert(BreathRecord record) {
    // Runs the insert in its own transaction. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back. The returned value is the
    // SQLite row id of the written row.
    this.database.beginTransaction();
    try {
      long _result = this.insertAdapter.insertAndReturnId(record);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public long[] insertAll(Collection<BreathRecord> records) {
    // All records go in one transaction, so either every row is written or none is. The returned
    // array holds one row id per record, in the collection's iteration order.
    this.database.beginTransaction();
    try {
      long[] _result = this.insertAdapter.insertAndReturnIdsArray(records);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared pool even when the delete throws.
    final SupportSQLiteStatement stmt = this.deleteAdapter.acquire();
    this.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAdapter.release(stmt);
    }
  }

  @Override
  public BreathRecord getLatest() {
    // Most recently updated record by the updatedAt long, or null when the table is empty.
    final String _sql = "SELECT * FROM breath_records ORDER BY updatedAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.database.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read, so the order of
      // columns in SELECT * does not matter. getColumnIndexOrThrow fails fast if the table lacks
      // one of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfRequestedDuration = _cursor.getColumnIndexOrThrow("requestedDuration");
      final int _cursorIndexOfCalculatedDuration = _cursor.getColumnIndexOrThrow("calculatedDuration");
      final int _cursorIndexOfActualDuration = _cursor.getColumnIndexOrThrow("actualDuration");
      final int _cursorIndexOfCalculatedLoops = _cursor.getColumnIndexOrThrow("calculatedLoops");
      final int _cursorIndexOfActualLoops = _cursor.getColumnIndexOrThrow("actualLoops");
      final int _cursorIndexOfBackgroundSound = _cursor.getColumnIndexOrThrow("backgroundSound");
      final int _cursorIndexOfGuideSound = _cursor.getColumnIndexOrThrow("guideSound");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      final BreathRecord _result;
      // moveToFirst returns false on an empty result, which is the only path to a null return.
      if(_cursor.moveToFirst()) {
        final String _tmpLocalId;
        _tmpLocalId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        final Date _tmpStartTime;
        // Reverses dateToMillis from bind; both directions must agree on the unit.
        _tmpStartTime = converter.millisToDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        final Date _tmpEndTime;
        _tmpEndTime = converter.millisToDate(_tmp_1);
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedTime);
        final Date _tmpRecordedTime;
        _tmpRecordedTime = converter.millisToDate(_tmp_2);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfRequestedDuration);
        final Duration _tmpRequestedDuration;
        _tmpRequestedDuration = converter.durationFromMillis(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfCalculatedDuration);
        final Duration _tmpCalculatedDuration;
        _tmpCalculatedDuration = converter.durationFromMillis(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfActualDuration);
        final Duration _tmpActualDuration;
        _tmpActualDuration = converter.durationFromMillis(_tmp_5);
        final int _tmpCalculatedLoops;
        _tmpCalculatedLoops = _cursor.getInt(_cursorIndexOfCalculatedLoops);
        final int _tmpActualLoops;
        _tmpActualLoops = _cursor.getInt(_cursorIndexOfActualLoops);
        final String _tmpBackgroundSound;
        _tmpBackgroundSound = _cursor.getString(_cursorIndexOfBackgroundSound);
        final String _tmpGuideSound;
        _tmpGuideSound = _cursor.getString(_cursorIndexOfGuideSound);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final boolean _tmpDebug;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDebug);
        // Mirror of the 1/0 encoding in bind: any nonzero int reads as true, so a stored 2 would
        // also mean debug.
        _tmpDebug = _tmp_6 != 0;
        // Arguments follow the BreathRecord constructor's parameter order, which matches the
        // insert column order. Swapping two of the same type, such as the three durations or
        // createdAt and updatedAt, would still compile but put values in the wrong fields.
        _result = new BreathRecord(_tmpLocalId,_tmpRemoteId,_tmpStartTime,_tmpEndTime,_tmpRecordedTime,_tmpMode,_tmpRequestedDuration,_tmpCalculatedDuration,_tmpActualDuration,_tmpCalculatedLoops,_tmpActualLoops,_tmpBackgroundSound,_tmpGuideSound,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including a throw from a column lookup, so the cursor is closed and
      // the query goes back to Room's shared pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Records that have no remote id yet, newest first.
  @Override
  public List<BreathRecord> getRange(int limit, int offset) {
    // IFNULL folds NULL into '', so a row matches whether remoteId is NULL or an empty string.
    // LIMIT and OFFSET page through the matching rows in start-time-descending order: limit 20
    // with offset 40 yields the 41st through 60th match, and an offset past the end yields no
    // rows.
    final String _sql = "SELECT * FROM breath_records WHERE IFNULL(`remoteId`, '') = '' ORDER BY `startTime` DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are 1-based: limit goes to the first ? and offset to the second.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfRequestedDuration = _cursor.getColumnIndexOrThrow("requestedDuration");
      final int _cursorIndexOfCalculatedDuration = _cursor.getColumnIndexOrThrow("calculatedDuration");
      final int _cursorIndexOfActualDuration = _cursor.getColumnIndexOrThrow("actualDuration");
      final int _cursorIndexOfCalculatedLoops = _cursor.getColumnIndexOrThrow("calculatedLoops");
      final int _cursorIndexOfActualLoops = _cursor.getColumnIndexOrThrow("actualLoops");
      final int _cursorIndexOfBackgroundSound = _cursor.getColumnIndexOrThrow("backgroundSound");
      final int _cursorIndexOfGuideSound = _cursor.getColumnIndexOrThrow("guideSound");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      // Presized to the row count. When nothing matches the loop never runs and an empty list, not
      // null, is returned.
      final List<BreathRecord> _result = new ArrayList<BreathRecord>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one.
      while(_cursor.moveToNext()) {
        final BreathRecord _item;
        final String _tmpLocalId;
        _tmpLocalId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        final Date _tmpStartTime;
        _tmpStartTime = converter.millisToDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        final Date _tmpEndTime;
        _tmpEndTime = converter.millisToDate(_tmp_1);
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedTime);
        final Date _tmpRecordedTime;
        _tmpRecordedTime = converter.millisToDate(_tmp_2);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfRequestedDuration);
        final Duration _tmpRequestedDuration;
        _tmpRequestedDuration = converter.durationFromMillis(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfCalculatedDuration);
        final Duration _tmpCalculatedDuration;
        _tmpCalculatedDuration = converter.durationFromMillis(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfActualDuration);
        final Duration _tmpActualDuration;
        _tmpActualDuration = converter.durationFromMillis(_tmp_5);
        final int _tmpCalculatedLoops;
        _tmpCalculatedLoops = _cursor.getInt(_cursorIndexOfCalculatedLoops);
        final int _tmpActualLoops;
        _tmpActualLoops = _cursor.getInt(_cursorIndexOfActualLoops);
        final String _tmpBackgroundSound;
        _tmpBackgroundSound = _cursor.getString(_cursorIndexOfBackgroundSound);
        final String _tmpGuideSound;
        _tmpGuideSound = _cursor.getString(_cursorIndexOfGuideSound);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final boolean _tmpDebug;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDebug);
        _tmpDebug = _tmp_6 != 0;
        // Same row mapping as getLatest and getById, so a column change must be applied to all
        // three readers and to bind.
        _item = new BreathRecord(_tmpLocalId,_tmpRemoteId,_tmpStartTime,_tmpEndTime,_tmpRecordedTime,_tmpMode,_tmpRequestedDuration,_tmpCalculatedDuration,_tmpActualDuration,_tmpCalculatedLoops,_tmpActualLoops,_tmpBackgroundSound,_tmpGuideSound,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Newest record whose start time lies after the given time.
  @Override
  public BreathRecord getById(long twoMonthsAgo) {
    // The argument is compared with the stored startTime long, so it must use the encoding
    // dateToMillis produced. The strict > excludes a record starting exactly at that value, and
    // null is returned when no record starts later.
    final String _sql = "SELECT * FROM breath_records WHERE `startTime` > ? ORDER BY `startTime` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, twoMonthsAgo);
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfRequestedDuration = _cursor.getColumnIndexOrThrow("requestedDuration");
      final int _cursorIndexOfCalculatedDuration = _cursor.getColumnIndexOrThrow("calculatedDuration");
      final int _cursorIndexOfActualDuration = _cursor.getColumnIndexOrThrow("actualDuration");
      final int _cursorIndexOfCalculatedLoops = _cursor.getColumnIndexOrThrow("calculatedLoops");
      final int _cursorIndexOfActualLoops = _cursor.getColumnIndexOrThrow("actualLoops");
      final int _cursorIndexOfBackgroundSound = _cursor.getColumnIndexOrThrow("backgroundSound");
      final int _cursorIndexOfGuideSound = _cursor.getColumnIndexOrThrow("guideSound");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      final BreathRecord _result;
      if(_cursor.moveToFirst()) {
        final String _tmpLocalId;
        _tmpLocalId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        final Date _tmpStartTime;
        _tmpStartTime = converter.millisToDate(_tmp);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        final Date _tmpEndTime;
        _tmpEndTime = converter.millisToDate(_tmp_1);
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedTime);
        final Date _tmpRecordedTime;
        _tmpRecordedTime = converter.millisToDate(_tmp_2);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfRequestedDuration);
        final Duration _tmpRequestedDuration;
        _tmpRequestedDuration = converter.durationFromMillis(_tmp_3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfCalculatedDuration);
        final Duration _tmpCalculatedDuration;
        _tmpCalculatedDuration = converter.durationFromMillis(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfActualDuration);
        final Duration _tmpActualDuration;
        _tmpActualDuration = converter.durationFromMillis(_tmp_5);
        final int _tmpCalculatedLoops;
        _tmpCalculatedLoops = _cursor.getInt(_cursorIndexOfCalculatedLoops);
        final int _tmpActualLoops;
        _tmpActualLoops = _cursor.getInt(_cursorIndexOfActualLoops);
        final String _tmpBackgroundSound;
        _tmpBackgroundSound = _cursor.getString(_cursorIndexOfBackgroundSound);
        final String _tmpGuideSound;
        _tmpGuideSound = _cursor.getString(_cursorIndexOfGuideSound);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final boolean _tmpDebug;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDebug);
        _tmpDebug = _tmp_6 != 0;
        _result = new BreathRecord(_tmpLocalId,_tmpRemoteId,_tmpStartTime,_tmpEndTime,_tmpRecordedTime,_tmpMode,_tmpRequestedDuration,_tmpCalculatedDuration,_tmpActualDuration,_tmpCalculatedLoops,_tmpActualLoops,_tmpBackgroundSound,_tmpGuideSound,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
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
  public boolean exists(String recordId) {
    // EXISTS yields exactly one row holding 0 or 1, so only that value needs checking; the inner
    // LIMIT 1 stops the scan at the first match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM breath_records WHERE `id` = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds as NULL, and id = NULL is never true in SQL, so a null argument always
    // yields false.
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // Fallback for an empty cursor; EXISTS itself always returns a row.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(id) counts only rows whose id is not NULL, unlike COUNT(*).
    final String _sql = "SELECT COUNT(id) FROM breath_records";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // An aggregate query returns one row even on an empty table, so an empty table gives 0
        // from that row and this branch is only a guard.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
