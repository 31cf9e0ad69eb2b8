/*
 * Stores and reads focus-session records in the focus_records table through Room's SQLite layer.
 * Writes go through one prepared insert adapter that binds each record's eighteen fields by
 * position. The shared converter turns dates and durations into longs and scene and interruption
 * lists into JSON text, and the debug flag is stored as 1 or 0. Reads run a query, look up each
 * column index by name, and rebuild records through the same converter in reverse. Insert, bulk
 * insert and delete each run inside a transaction that commits only if the statement returns
 * normally, and each query hands back its pooled statement and closes its cursor in a finally
 * block.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.FocusRecord.Interruption;
import io.moreless.tide2.model.FocusRecord.UsedScene;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.network.json.JsonConverters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements the SessionDao contract for focus records. Both write statements are built once in
 * the constructor against the database, so the table and column names they hold must track the
 * schema of focus_records.
 */
public class FocusRecordDao implements SessionDao {
  /**
   * Room database that every statement and query here runs against. Its transaction methods group
   * writes so that a failure rolls them back.
   */
  private final RoomDatabase database;

  /**
   * Prepared INSERT OR REPLACE statement. Its bind method fills parameters 1 to 18 in the same
   * order as the column list in its SQL.
   */
  private final EntityInsertionAdapter<FocusRecord> insertAdapter;

  /**
   * Single converter used both when binding and when reading. A stored row only maps back to an
   * equal record if each write conversion here is undone by the matching read conversion:
   * dateToMillis by millisToDate, durationToMillis by durationFromMillis, tripleListToJson by
   * parseTripleList, and rangeListToJson by parseRangeList.
   */
  private final JsonConverters converter = new JsonConverters();

  /**
   * Reusable DELETE statement. deleteAll must acquire it and release it, because a shared
   * statement handed out without release is not returned for reuse.
   */
  private final SharedSQLiteStatement deleteAdapter;

  /**
   * Builds the two write statements up front. Their SQL is fixed text, so nothing here depends on
   * record contents.
   */
  public FocusRecordDao(RoomDatabase database) {
    this.database = database;
    // bind runs once per record being inserted. The indexes it uses are positions in the VALUES
    // list, so adding or moving a column means changing both this method and createQuery together.
    this.insertAdapter = new EntityInsertionAdapter<FocusRecord>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, final FocusRecord entity) {
        // Nullable text columns get an explicit bindNull, because bindString does not take a null
        // value. Reads then return null from getString for these columns.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLocalId());
        }
        if (entity.getRemoteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRemoteId());
        }
        // Dates and durations have no NULL branch. These columns are always written as integers,
        // in whatever unit dateToMillis and durationToMillis produce.
        statement.bindLong(3, converter.dateToMillis(entity.getStartedAt()));
        statement.bindLong(4, converter.dateToMillis(entity.getEndedAt()));
        statement.bindLong(5, converter.dateToMillis(entity.getRecordedAt()));
        statement.bindLong(6, converter.durationToMillis(entity.getRequestedDuration()));
        statement.bindLong(7, converter.durationToMillis(entity.getActualDuration()));
        if (entity.getFocusMode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFocusMode());
        }
        if (entity.getFinishedType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFinishedType());
        }
        // The four scores are floats widened to double for binding. Widening is exact, and readers
        // narrow back with getFloat, so a value such as 7.5f round-trips unchanged.
        statement.bindDouble(10, entity.getBaseScore());
        statement.bindDouble(11, entity.getNegativeScore());
        statement.bindDouble(12, entity.getPositiveScore());
        statement.bindDouble(13, entity.getTotalScore());
        // The used-scene list is stored as one JSON text column. If the converter yields null, the
        // column is NULL, and the read side hands that null from getString straight to
        // parseTripleList.
        final String _tmp = converter.tripleListToJson(entity.getUsedScenes());
        if (_tmp == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp);
        }
        // Interruptions follow the same JSON-text scheme in their own column. On the read side
        // they come back through parseRangeList.
        final String _tmp_1 = converter.rangeListToJson(entity.getInterruptions());
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_1);
        }
        // createdAt and updatedAt are stored as raw longs with no conversion. getLatest sorts on
        // updatedAt, so whatever unit callers use here defines that order.
        statement.bindLong(16, entity.getCreatedAt());
        statement.bindLong(17, entity.getUpdatedAt());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. Readers
        // treat any nonzero value as true.
        final int _tmp_2 = entity.getDebug() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
      }

      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing one on a uniqueness constraint
        // deletes that row and takes its place instead of raising a conflict. Inserting the same
        // record twice therefore leaves one row.
        return "INSERT OR REPLACE INTO `focus_records`(`id`,`remoteId`,`startTime`,`endTime`,`recordedTime`,`requestedDuration`,`actualDuration`,`mode`,`finishType`,`baseScore`,`negativeScore`,`positiveScore`,`score`,`usedScenes`,`interruptions`,`createdAt`,`updatedAt`,`debug`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Statement that clears the table. It is shared across calls through acquire and release.
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in focus_records is removed.
        return "DELETE FROM focus_records";
      }
    };
  }

  @Override
  public long insert(final FocusRecord focusRecord) {
    // The transaction makes the insert all-or-nothing. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the write
    // back.
    database.beginTransaction();
    try {
      // Returns the SQLite row id of the written row. That is a number, not the record's string id
      // column.
      long _result = insertAdapter.insertAndReturnId(focusRecord);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long[] insertAll(final Collection<FocusRecord> sessions) {
    // All records are written in one transaction. If any insert throws, none of the records stay
    // stored.
    database.beginTransaction();
    try {
      // Holds one row id per record, in the iteration order of the collection. An empty collection
      // runs no inserts and yields an empty array.
      long[] _result = insertAdapter.insertAndReturnIdsArray(sessions);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction starts and released in the finally block after
    // endTransaction. This returns it for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    database.beginTransaction();
    try {
      // The count of deleted rows is not used. The method only reports failure by throwing.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAdapter.release(_stmt);
    }
  }

  @Override
  public List<FocusRecord> getBetween(long start, long end) {
    // BETWEEN is inclusive at both ends: with start 1000 and end 2000, rows starting at exactly
    // 1000 and at exactly 2000 are included. If start is greater than end, nothing matches. Both
    // bounds must be in the same unit that dateToMillis wrote into startTime.
    final String _sql = "SELECT * FROM focus_records WHERE `startTime` BETWEEN ? AND ? ORDER BY `startTime` DESC";
    // The 2 is the number of placeholders in the SQL. The pooled query object is handed back in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column positions are found by name once before the loop. getColumnIndexOrThrow throws if a
      // column was renamed or dropped, so a schema change fails here rather than producing wrong
      // values.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfRequestedDuration = _cursor.getColumnIndexOrThrow("requestedDuration");
      final int _cursorIndexOfActualDuration = _cursor.getColumnIndexOrThrow("actualDuration");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfFinishType = _cursor.getColumnIndexOrThrow("finishType");
      final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
      final int _cursorIndexOfNegativeScore = _cursor.getColumnIndexOrThrow("negativeScore");
      final int _cursorIndexOfPositiveScore = _cursor.getColumnIndexOrThrow("positiveScore");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfUsedScenes = _cursor.getColumnIndexOrThrow("usedScenes");
      final int _cursorIndexOfInterruptions = _cursor.getColumnIndexOrThrow("interruptions");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      // The list is sized from the row count up front, so it does not grow while rows are added.
      final List<FocusRecord> _result = new ArrayList<FocusRecord>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext both advances and ends the loop
      // once rows run out. An empty result gives an empty list, not null.
      while (_cursor.moveToNext()) {
        final FocusRecord _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final java.util.Date _tmpStartTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        _tmpStartTime = converter.millisToDate(_tmp);
        final java.util.Date _tmpEndTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        _tmpEndTime = converter.millisToDate(_tmp_1);
        final java.util.Date _tmpRecordedTime;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedTime);
        _tmpRecordedTime = converter.millisToDate(_tmp_2);
        final Duration _tmpRequestedDuration;
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfRequestedDuration);
        _tmpRequestedDuration = converter.durationFromMillis(_tmp_3);
        final Duration _tmpActualDuration;
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfActualDuration);
        _tmpActualDuration = converter.durationFromMillis(_tmp_4);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        final String _tmpFinishType;
        _tmpFinishType = _cursor.getString(_cursorIndexOfFinishType);
        final float _tmpBaseScore;
        _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
        final float _tmpNegativeScore;
        _tmpNegativeScore = _cursor.getFloat(_cursorIndexOfNegativeScore);
        final float _tmpPositiveScore;
        _tmpPositiveScore = _cursor.getFloat(_cursorIndexOfPositiveScore);
        final float _tmpScore;
        _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        final java.util.List<UsedScene> _tmpUsedScenes;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUsedScenes);
        _tmpUsedScenes = converter.parseTripleList(_tmp_5);
        final java.util.List<Interruption> _tmpInterruptions;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfInterruptions);
        _tmpInterruptions = converter.parseRangeList(_tmp_6);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final boolean _tmpDebug;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDebug);
        // Any nonzero stored value counts as true, matching the 1 or 0 that bind writes.
        _tmpDebug = _tmp_7 != 0;
        // The constructor takes the eighteen values in column order. This row-to-record mapping is
        // repeated in getAll, getById, getLatest and getPage, so a column change must be made in
        // all five.
        _item = new FocusRecord(_tmpId,_tmpRemoteId,_tmpStartTime,_tmpEndTime,_tmpRecordedTime,_tmpRequestedDuration,_tmpActualDuration,_tmpMode,_tmpFinishType,_tmpBaseScore,_tmpNegativeScore,_tmpPositiveScore,_tmpScore,_tmpUsedScenes,_tmpInterruptions,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, whether mapping finished or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FocusRecord> getAll() {
    // Same row mapping as getBetween but with no filter. Every stored record is loaded at once,
    // newest start first.
    final String _sql = "SELECT * FROM focus_records ORDER BY `startTime` DESC";
    // There are no placeholders, so the argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfRequestedDuration = _cursor.getColumnIndexOrThrow("requestedDuration");
      final int _cursorIndexOfActualDuration = _cursor.getColumnIndexOrThrow("actualDuration");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfFinishType = _cursor.getColumnIndexOrThrow("finishType");
      final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
      final int _cursorIndexOfNegativeScore = _cursor.getColumnIndexOrThrow("negativeScore");
      final int _cursorIndexOfPositiveScore = _cursor.getColumnIndexOrThrow("positiveScore");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfUsedScenes = _cursor.getColumnIndexOrThrow("usedScenes");
      final int _cursorIndexOfInterruptions = _cursor.getColumnIndexOrThrow("interruptions");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      final List<FocusRecord> _result = new ArrayList<FocusRecord>(_cursor.getCount());
      // Each row is converted in full, including parsing both JSON columns, before the next row is
      // read.
      while (_cursor.moveToNext()) {
        final FocusRecord _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final java.util.Date _tmpStartTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        _tmpStartTime = converter.millisToDate(_tmp);
        final java.util.Date _tmpEndTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        _tmpEndTime = converter.millisToDate(_tmp_1);
        final java.util.Date _tmpRecordedTime;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedTime);
        _tmpRecordedTime = converter.millisToDate(_tmp_2);
        final Duration _tmpRequestedDuration;
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfRequestedDuration);
        _tmpRequestedDuration = converter.durationFromMillis(_tmp_3);
        final Duration _tmpActualDuration;
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfActualDuration);
        _tmpActualDuration = converter.durationFromMillis(_tmp_4);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        final String _tmpFinishType;
        _tmpFinishType = _cursor.getString(_cursorIndexOfFinishType);
        final float _tmpBaseScore;
        _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
        final float _tmpNegativeScore;
        _tmpNegativeScore = _cursor.getFloat(_cursorIndexOfNegativeScore);
        final float _tmpPositiveScore;
        _tmpPositiveScore = _cursor.getFloat(_cursorIndexOfPositiveScore);
        final float _tmpScore;
        _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        final java.util.List<UsedScene> _tmpUsedScenes;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUsedScenes);
        _tmpUsedScenes = converter.parseTripleList(_tmp_5);
        final java.util.List<Interruption> _tmpInterruptions;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfInterruptions);
        _tmpInterruptions = converter.parseRangeList(_tmp_6);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final boolean _tmpDebug;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDebug);
        _tmpDebug = _tmp_7 != 0;
        _item = new FocusRecord(_tmpId,_tmpRemoteId,_tmpStartTime,_tmpEndTime,_tmpRecordedTime,_tmpRequestedDuration,_tmpActualDuration,_tmpMode,_tmpFinishType,_tmpBaseScore,_tmpNegativeScore,_tmpPositiveScore,_tmpScore,_tmpUsedScenes,_tmpInterruptions,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Latest record that started after the given time, or null.
  @Override
  public FocusRecord getById(long start) {
    // The comparison is strict, so a record starting exactly at start is excluded. DESC with LIMIT
    // 1 picks the newest match, not the first one after start: with rows at 100, 200 and 300 and
    // start 150, the result is the row at 300.
    final String _sql = "SELECT * FROM focus_records WHERE `startTime` > ? ORDER BY `startTime` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The value must be in the unit stored in startTime by dateToMillis.
    _statement.bindLong(_argIndex, start);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfRequestedDuration = _cursor.getColumnIndexOrThrow("requestedDuration");
      final int _cursorIndexOfActualDuration = _cursor.getColumnIndexOrThrow("actualDuration");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfFinishType = _cursor.getColumnIndexOrThrow("finishType");
      final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
      final int _cursorIndexOfNegativeScore = _cursor.getColumnIndexOrThrow("negativeScore");
      final int _cursorIndexOfPositiveScore = _cursor.getColumnIndexOrThrow("positiveScore");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfUsedScenes = _cursor.getColumnIndexOrThrow("usedScenes");
      final int _cursorIndexOfInterruptions = _cursor.getColumnIndexOrThrow("interruptions");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      final FocusRecord _result;
      // moveToFirst is false when no row matches, and that is the only path that returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final java.util.Date _tmpStartTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        _tmpStartTime = converter.millisToDate(_tmp);
        final java.util.Date _tmpEndTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        _tmpEndTime = converter.millisToDate(_tmp_1);
        final java.util.Date _tmpRecordedTime;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedTime);
        _tmpRecordedTime = converter.millisToDate(_tmp_2);
        final Duration _tmpRequestedDuration;
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfRequestedDuration);
        _tmpRequestedDuration = converter.durationFromMillis(_tmp_3);
        final Duration _tmpActualDuration;
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfActualDuration);
        _tmpActualDuration = converter.durationFromMillis(_tmp_4);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        final String _tmpFinishType;
        _tmpFinishType = _cursor.getString(_cursorIndexOfFinishType);
        final float _tmpBaseScore;
        _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
        final float _tmpNegativeScore;
        _tmpNegativeScore = _cursor.getFloat(_cursorIndexOfNegativeScore);
        final float _tmpPositiveScore;
        _tmpPositiveScore = _cursor.getFloat(_cursorIndexOfPositiveScore);
        final float _tmpScore;
        _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        final java.util.List<UsedScene> _tmpUsedScenes;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUsedScenes);
        _tmpUsedScenes = converter.parseTripleList(_tmp_5);
        final java.util.List<Interruption> _tmpInterruptions;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfInterruptions);
        _tmpInterruptions = converter.parseRangeList(_tmp_6);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final boolean _tmpDebug;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDebug);
        _tmpDebug = _tmp_7 != 0;
        _result = new FocusRecord(_tmpId,_tmpRemoteId,_tmpStartTime,_tmpEndTime,_tmpRecordedTime,_tmpRequestedDuration,_tmpActualDuration,_tmpMode,_tmpFinishType,_tmpBaseScore,_tmpNegativeScore,_tmpPositiveScore,_tmpScore,_tmpUsedScenes,_tmpInterruptions,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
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
  public FocusRecord getLatest() {
    // This orders by updatedAt, not by startTime, so the last-modified record wins even if it
    // started earlier. Ties on updatedAt leave SQLite free to return either row.
    final String _sql = "SELECT * FROM focus_records ORDER BY updatedAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfRequestedDuration = _cursor.getColumnIndexOrThrow("requestedDuration");
      final int _cursorIndexOfActualDuration = _cursor.getColumnIndexOrThrow("actualDuration");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfFinishType = _cursor.getColumnIndexOrThrow("finishType");
      final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
      final int _cursorIndexOfNegativeScore = _cursor.getColumnIndexOrThrow("negativeScore");
      final int _cursorIndexOfPositiveScore = _cursor.getColumnIndexOrThrow("positiveScore");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfUsedScenes = _cursor.getColumnIndexOrThrow("usedScenes");
      final int _cursorIndexOfInterruptions = _cursor.getColumnIndexOrThrow("interruptions");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      final FocusRecord _result;
      // An empty table gives no row, and the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final java.util.Date _tmpStartTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        _tmpStartTime = converter.millisToDate(_tmp);
        final java.util.Date _tmpEndTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        _tmpEndTime = converter.millisToDate(_tmp_1);
        final java.util.Date _tmpRecordedTime;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedTime);
        _tmpRecordedTime = converter.millisToDate(_tmp_2);
        final Duration _tmpRequestedDuration;
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfRequestedDuration);
        _tmpRequestedDuration = converter.durationFromMillis(_tmp_3);
        final Duration _tmpActualDuration;
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfActualDuration);
        _tmpActualDuration = converter.durationFromMillis(_tmp_4);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        final String _tmpFinishType;
        _tmpFinishType = _cursor.getString(_cursorIndexOfFinishType);
        final float _tmpBaseScore;
        _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
        final float _tmpNegativeScore;
        _tmpNegativeScore = _cursor.getFloat(_cursorIndexOfNegativeScore);
        final float _tmpPositiveScore;
        _tmpPositiveScore = _cursor.getFloat(_cursorIndexOfPositiveScore);
        final float _tmpScore;
        _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        final java.util.List<UsedScene> _tmpUsedScenes;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUsedScenes);
        _tmpUsedScenes = converter.parseTripleList(_tmp_5);
        final java.util.List<Interruption> _tmpInterruptions;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfInterruptions);
        _tmpInterruptions = converter.parseRangeList(_tmp_6);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final boolean _tmpDebug;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDebug);
        _tmpDebug = _tmp_7 != 0;
        _result = new FocusRecord(_tmpId,_tmpRemoteId,_tmpStartTime,_tmpEndTime,_tmpRecordedTime,_tmpRequestedDuration,_tmpActualDuration,_tmpMode,_tmpFinishType,_tmpBaseScore,_tmpNegativeScore,_tmpPositiveScore,_tmpScore,_tmpUsedScenes,_tmpInterruptions,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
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
  public boolean existsByKey(String sessionId) {
    // EXISTS always yields exactly one row whose value is 0 or 1. LIMIT 1 stops the inner search
    // at the first match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM focus_records WHERE `id` = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sessionId binds NULL. In SQL, `id` = NULL is never true, so a null key always reports
    // false.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // Column 0 is the EXISTS value. Nonzero means a row with that id is stored.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // Kept as a fallback. The EXISTS query itself returns a row even when nothing matches.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Records without a remote id yet, newest first.
  @Override
  public List<FocusRecord> getPage(int pageSize, int offset) {
    // IFNULL turns NULL into an empty string, so rows whose remoteId is NULL and rows whose
    // remoteId is empty both qualify. Paging counts only such rows at the time of the call: with
    // pageSize 20 and offset 40, the result is matching rows 41 to 60 in descending startTime
    // order. In SQLite a negative LIMIT means no upper bound.
    final String _sql = "SELECT * FROM focus_records WHERE IFNULL(`remoteId`, '') = '' ORDER BY `startTime` DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // LIMIT is bound first and OFFSET second, matching the order of the placeholders.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfRequestedDuration = _cursor.getColumnIndexOrThrow("requestedDuration");
      final int _cursorIndexOfActualDuration = _cursor.getColumnIndexOrThrow("actualDuration");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfFinishType = _cursor.getColumnIndexOrThrow("finishType");
      final int _cursorIndexOfBaseScore = _cursor.getColumnIndexOrThrow("baseScore");
      final int _cursorIndexOfNegativeScore = _cursor.getColumnIndexOrThrow("negativeScore");
      final int _cursorIndexOfPositiveScore = _cursor.getColumnIndexOrThrow("positiveScore");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfUsedScenes = _cursor.getColumnIndexOrThrow("usedScenes");
      final int _cursorIndexOfInterruptions = _cursor.getColumnIndexOrThrow("interruptions");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      // A page past the end of the matching rows gives an empty list.
      final List<FocusRecord> _result = new ArrayList<FocusRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FocusRecord _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final java.util.Date _tmpStartTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        _tmpStartTime = converter.millisToDate(_tmp);
        final java.util.Date _tmpEndTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        _tmpEndTime = converter.millisToDate(_tmp_1);
        final java.util.Date _tmpRecordedTime;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedTime);
        _tmpRecordedTime = converter.millisToDate(_tmp_2);
        final Duration _tmpRequestedDuration;
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfRequestedDuration);
        _tmpRequestedDuration = converter.durationFromMillis(_tmp_3);
        final Duration _tmpActualDuration;
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfActualDuration);
        _tmpActualDuration = converter.durationFromMillis(_tmp_4);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        final String _tmpFinishType;
        _tmpFinishType = _cursor.getString(_cursorIndexOfFinishType);
        final float _tmpBaseScore;
        _tmpBaseScore = _cursor.getFloat(_cursorIndexOfBaseScore);
        final float _tmpNegativeScore;
        _tmpNegativeScore = _cursor.getFloat(_cursorIndexOfNegativeScore);
        final float _tmpPositiveScore;
        _tmpPositiveScore = _cursor.getFloat(_cursorIndexOfPositiveScore);
        final float _tmpScore;
        _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        final java.util.List<UsedScene> _tmpUsedScenes;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUsedScenes);
        _tmpUsedScenes = converter.parseTripleList(_tmp_5);
        final java.util.List<Interruption> _tmpInterruptions;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfInterruptions);
        _tmpInterruptions = converter.parseRangeList(_tmp_6);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final boolean _tmpDebug;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDebug);
        _tmpDebug = _tmp_7 != 0;
        _item = new FocusRecord(_tmpId,_tmpRemoteId,_tmpStartTime,_tmpEndTime,_tmpRecordedTime,_tmpRequestedDuration,_tmpActualDuration,_tmpMode,_tmpFinishType,_tmpBaseScore,_tmpNegativeScore,_tmpPositiveScore,_tmpScore,_tmpUsedScenes,_tmpInterruptions,_tmpCreatedAt,_tmpUpdatedAt,_tmpDebug);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(id) counts only rows whose id is not NULL. For an empty table it yields 0.
    final String _sql = "SELECT COUNT(id) FROM focus_records";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      // The aggregate always returns one row, so the else branch is only a fallback that also
      // gives 0.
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
}
