/*
 * Stores SceneState rows in scene_states and reads them back, filling the list operations declared
 * by PresetSeeder. insertPresets writes a whole list through a prepared INSERT OR REPLACE adapter
 * inside one transaction. The two readers build pooled queries and map each cursor row to a
 * SceneState in column order id, sceneId, sceneType, position, deleted. They then close the cursor
 * and release the query.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.moreless.tide2.model.SceneState;

import java.util.ArrayList;
import java.util.List;

public class SceneStateDao extends PresetSeeder {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SceneState> insertAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public SceneStateDao(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<SceneState>(database) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a SceneState with id 0 is inserted without an
        // explicit id and the database can assign one. A nonzero id is written as given, and OR
        // REPLACE overwrites any row it conflicts with.
        return "INSERT OR REPLACE INTO `scene_states`(`id`,`sceneId`,`sceneType`,`position`,`deleted`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneState value) {
        // Bound as a plain long; the 0-to-NULL step happens in the SQL, not here.
        stmt.bindLong(1, value.getId());
        if (value.getSceneId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSceneId());
        }
        if (value.getSceneType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSceneType());
        }
        stmt.bindLong(4, value.getPosition());
        final int _tmp;
        // Stored as 1 or 0 and read back as true for any nonzero value.
        _tmp = value.getDeleted() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Unconditional delete of every scene_states row when executed.
        final String query = "DELETE FROM scene_states";
        return query;
      }
    };
  }

  @Override
  public void insertPresets(List<SceneState> presets) {
    // One transaction for the whole list: if any row fails, endTransaction rolls back every row
    // written before it.
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(presets);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<SceneState> getPresetsByCategory(String sceneType) {
    // Rows flagged deleted are returned too, since nothing filters on that column. A null
    // sceneType binds as NULL, and = NULL never matches, so it yields an empty list.
    final String _sql = "SELECT * FROM scene_states WHERE `sceneType` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sceneType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sceneType);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSceneId = _cursor.getColumnIndexOrThrow("sceneId");
      final int _cursorIndexOfSceneType = _cursor.getColumnIndexOrThrow("sceneType");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      // Empty list, never null, when nothing matches.
      final List<SceneState> _result = new ArrayList<SceneState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SceneState _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSceneId;
        _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        final String _tmpSceneType;
        _tmpSceneType = _cursor.getString(_cursorIndexOfSceneType);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        // Same row mapping as findPresets, so a column change must be made in both readers and in
        // bind.
        _item = new SceneState(_tmpId,_tmpSceneId,_tmpSceneType,_tmpPosition,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit so the cursor closes and the pooled query is returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SceneState> findPresets(String id) {
    // Returns a list even though it filters on id. A null id binds as NULL and matches nothing.
    final String _sql = "SELECT * FROM scene_states WHERE `id` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSceneId = _cursor.getColumnIndexOrThrow("sceneId");
      final int _cursorIndexOfSceneType = _cursor.getColumnIndexOrThrow("sceneType");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final List<SceneState> _result = new ArrayList<SceneState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SceneState _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSceneId;
        _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        final String _tmpSceneType;
        _tmpSceneType = _cursor.getString(_cursorIndexOfSceneType);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        _item = new SceneState(_tmpId,_tmpSceneId,_tmpSceneType,_tmpPosition,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
