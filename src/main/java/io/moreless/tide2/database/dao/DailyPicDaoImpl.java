/*
 * Stores DailyPic records and reads them back by day. The two insert methods each run the
 * replace-on-conflict insert adapter inside one transaction. The three lookups bind dates
 * formatted as text, query the table and rebuild each DailyPic column by column. One converter
 * instance is used both when binding and when reading, so each pair of conversions (content map,
 * watermark, updatedAt) must read back what it wrote.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.network.json.JsonConverters;
import io.moreless.tide2.util.DateKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Room-backed access to the dailypics table, keyed by date string. JSON columns go through
 * JsonConverters and query dates through DateKt.toGregorianString.
 */
public class DailyPicDaoImpl
        extends DateRecordDao
{
  private final RoomDatabase database;

  /**
   * Shared by both adapters and all queries; intervalMapToJson pairs with parseIntervalMap,
   * watermarkToJson with parseInterval and dateToMillis with millisToDate.
   */
  private final JsonConverters contentConverter = new JsonConverters();

  /**
   * INSERT OR REPLACE: a new row that clashes with a stored row on a unique key, such as an
   * existing date, deletes that row and writes the new one instead of failing.
   */
  private final EntityInsertionAdapter<DailyPic> insertAdapter;

  /**
   * UPDATE OR ABORT: placeholders 1 to 6 carry the new values and 7 the date in the WHERE clause,
   * both taken from the same record, so the key never changes and a record whose date is not
   * stored updates nothing.
   */
  private final EntityDeletionOrUpdateAdapter<DailyPic> updateAdapter;

  public DailyPicDaoImpl(RoomDatabase __db)
  {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<DailyPic>(__db)
    {
      @Override
      public String createQuery()
      {
        return "INSERT OR REPLACE INTO `dailypics`(`date`,`content`,`picUrl`,`updatedAt`,`likeCount`,`watermark`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyPic value)
      {
        // Nullable text columns bind SQL NULL explicitly because bindString does not accept a null
        // value.
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        // The content map is written as JSON text; a null result from the converter is stored as
        // NULL.
        String contentJson = DailyPicDaoImpl.this.contentConverter.intervalMapToJson(value.getContent());
        if (contentJson == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, contentJson);
        }
        if (value.getPicUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPicUrl());
        }
        // updatedAt is stored as a long number of milliseconds from dateToMillis; there is no null
        // branch here, so the column always receives a number.
        stmt.bindLong(4, DailyPicDaoImpl.this.contentConverter.dateToMillis(value.getUpdatedAt()));
        stmt.bindLong(5, value.getLikeCount());
        String watermarkJson = DailyPicDaoImpl.this.contentConverter.watermarkToJson(value.getWatermark());
        if (watermarkJson == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, watermarkJson);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DailyPic>(__db)
    {
      @Override
      public String createQuery()
      {
        return "UPDATE OR ABORT `dailypics` SET `date` = ?,`content` = ?,`picUrl` = ?,`updatedAt` = ?,`likeCount` = ?,`watermark` = ? WHERE `date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyPic value)
      {
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        String contentJson = DailyPicDaoImpl.this.contentConverter.intervalMapToJson(value.getContent());
        if (contentJson == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, contentJson);
        }
        if (value.getPicUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPicUrl());
        }
        stmt.bindLong(4, DailyPicDaoImpl.this.contentConverter.dateToMillis(value.getUpdatedAt()));
        stmt.bindLong(5, value.getLikeCount());
        String watermarkJson = DailyPicDaoImpl.this.contentConverter.watermarkToJson(value.getWatermark());
        if (watermarkJson == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, watermarkJson);
        }
        if (value.getDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDate());
        }
      }
    };
  }

  @Override
  public void insert(DailyPic... records)
  {
    // All records of the call share one transaction: if binding or inserting any of them throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of the call; an
    // empty array commits nothing.
    this.database.beginTransaction();
    try
    {
      this.insertAdapter.insert(records);
      this.database.setTransactionSuccessful();
    }
    finally
    {
      this.database.endTransaction();
    }
  }

  @Override
  public void insertAll(Collection<DailyPic> records)
  {
    // Records go in the collection's iteration order, so if two of them clash on a key, the later
    // one replaces the earlier within the same call.
    this.database.beginTransaction();
    try
    {
      this.insertAdapter.insert(records);
      this.database.setTransactionSuccessful();
    }
    finally
    {
      this.database.endTransaction();
    }
  }

  @Override
  public List<DailyPic> getBetween(Date from, Date to)
  {
    // BETWEEN includes both ends and compares the formatted date strings as text, so the result
    // depends on how DateKt.toGregorianString formats.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dailypics WHERE `date` BETWEEN ? AND ?", 2);
    // A null formatted date binds NULL, and BETWEEN with a NULL bound is never true, so the list
    // comes back empty; it is also empty when from sorts after to.
    String refToken = DateKt.toGregorianString(from);
    if (refToken == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, refToken);
    }
    refToken = DateKt.toGregorianString(to);
    if (refToken == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, refToken);
    }
    Cursor _cursor = this.database.query(_statement);
    List<DailyPic> _result;
    try
    {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks one of these columns.
      int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
      int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
      int _cursorIndexOfWatermark = _cursor.getColumnIndexOrThrow("watermark");
      // Sized from the cursor's row count so the list need not grow while rows are added.
      _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext())
      {
        String dateKey = _cursor.getString(_cursorIndexOfDate);
        Map<String, DailyPic.Content> content = this.contentConverter.parseIntervalMap(_cursor.getString(_cursorIndexOfContent));
        String picUrl = _cursor.getString(_cursorIndexOfPicUrl);
        Date updatedAt = this.contentConverter.millisToDate(_cursor.getLong(_cursorIndexOfUpdatedAt));
        long likeCount = _cursor.getLong(_cursorIndexOfLikeCount);
        DailyPic.Watermark watermark = this.contentConverter.parseInterval(_cursor.getString(_cursorIndexOfWatermark));
        DailyPic _item = new DailyPic(dateKey, content, picUrl, updatedAt, likeCount, watermark);
        _result.add(_item);
      }
    }
    finally
    {
      // Runs even if a converter throws, so the cursor is closed and the pooled query is handed
      // back to Room; the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public DailyPic getByDate(Date date)
  {
    // LIMIT 1 stops after the first matching row; a null formatted date compares as NULL and
    // matches nothing, so the result is null.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dailypics WHERE `date` = ? LIMIT 1", 1);
    String refToken = DateKt.toGregorianString(date);
    if (refToken == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, refToken);
    }
    Cursor _cursor = this.database.query(_statement);
    DailyPic _result;
    try
    {
      int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
      int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
      int _cursorIndexOfWatermark = _cursor.getColumnIndexOrThrow("watermark");
      // moveToFirst is false on an empty cursor, which is the only path that returns null.
      if (_cursor.moveToFirst())
      {
        String dateKey = _cursor.getString(_cursorIndexOfDate);
        Map<String, DailyPic.Content> content = this.contentConverter.parseIntervalMap(_cursor.getString(_cursorIndexOfContent));
        String picUrl = _cursor.getString(_cursorIndexOfPicUrl);
        Date updatedAt = this.contentConverter.millisToDate(_cursor.getLong(_cursorIndexOfUpdatedAt));
        long likeCount = _cursor.getLong(_cursorIndexOfLikeCount);
        DailyPic.Watermark watermark = this.contentConverter.parseInterval(_cursor.getString(_cursorIndexOfWatermark));
        _result = new DailyPic(dateKey, content, picUrl, updatedAt, likeCount, watermark);
      }
      else
      {
        _result = null;
      }
    }
    finally
    {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public DailyPic getOnOrBefore(Date date)
  {
    // Returns null when no stored date is at or before the given one; with several matches the
    // latest date is returned.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dailypics WHERE `date` <= ? ORDER BY `date` DESC LIMIT 1", 1);
    // ORDER BY date DESC sorts the date strings as text, so the row picked is the greatest string
    // not above the bound.
    String refToken = DateKt.toGregorianString(date);
    if (refToken == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, refToken);
    }
    Cursor _cursor = this.database.query(_statement);
    DailyPic _result;
    try
    {
      int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
      int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
      int _cursorIndexOfWatermark = _cursor.getColumnIndexOrThrow("watermark");
      if (_cursor.moveToFirst())
      {
        String dateKey = _cursor.getString(_cursorIndexOfDate);
        Map<String, DailyPic.Content> content = this.contentConverter.parseIntervalMap(_cursor.getString(_cursorIndexOfContent));
        String picUrl = _cursor.getString(_cursorIndexOfPicUrl);
        Date updatedAt = this.contentConverter.millisToDate(_cursor.getLong(_cursorIndexOfUpdatedAt));
        long likeCount = _cursor.getLong(_cursorIndexOfLikeCount);
        DailyPic.Watermark watermark = this.contentConverter.parseInterval(_cursor.getString(_cursorIndexOfWatermark));
        _result = new DailyPic(dateKey, content, picUrl, updatedAt, likeCount, watermark);
      }
      else
      {
        _result = null;
      }
    }
    finally
    {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }
}
