/*
 * Writes and clears scene purchase flags. insertRecords inserts a list in one transaction,
 * replacing any row that clashes on a key. clearAll deletes every row through one shared compiled
 * statement, also inside a transaction.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import io.moreless.tide2.model.ScenePurchase;

import java.util.List;

public class ScenePurchaseDaoImpl
        extends SyncDao
{
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ScenePurchase> insertAdapter;

  /**
   * A SharedSQLiteStatement reuses one compiled statement, so each acquire must be matched by a
   * release.
   */
  private final SharedSQLiteStatement deleteAdapter;

  public ScenePurchaseDaoImpl(RoomDatabase __db)
  {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<ScenePurchase>(__db)
    {
      @Override
      public String createQuery()
      {
        return "INSERT OR REPLACE INTO `scene_purchases`(`sceneId`,`purchased`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScenePurchase value)
      {
        if (value.getSceneId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSceneId());
        }
        // The boolean is stored as 1 or 0 in an integer column.
        stmt.bindLong(2, value.getPurchased() ? 1L : 0L);
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(__db)
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM `scene_purchases`";
      }
    };
  }

  @Override
  public void insertRecords(List<ScenePurchase> records)
  {
    // One failing record rolls back the whole list.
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
  public void clearAll()
  {
    // Acquired before the transaction starts and released in finally after endTransaction, so the
    // statement goes back to the pool even when the delete throws.
    SupportSQLiteStatement _stmt = this.deleteAdapter.acquire();
    this.database.beginTransaction();
    try
    {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    }
    finally
    {
      this.database.endTransaction();
      this.deleteAdapter.release(_stmt);
    }
  }
}
