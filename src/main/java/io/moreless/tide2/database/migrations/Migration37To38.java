/*
 * Upgrades the schema from version 37 to 38 in one transaction. It creates scene_states, with an
 * AUTOINCREMENT id and a unique index on (sceneId, sceneType), and scene_purchases, with one row
 * per sceneId.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class Migration37To38 extends Migration {
  public Migration37To38() {
    super(37, 38);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");
    database.beginTransaction();

    database.execSQL("" +
        "CREATE TABLE IF NOT EXISTS `scene_states` (" +
        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`sceneId` TEXT NOT NULL, " +
        "`sceneType` TEXT NOT NULL, " +
        "`position` INTEGER NOT NULL, " +
        "`deleted` INTEGER NOT NULL" +
        ")"
    );

    // An insert that repeats an existing sceneId and sceneType pair fails. This statement has no
    // IF NOT EXISTS, so an already present unique_scene index also makes it throw.
    database.execSQL("" +
        "CREATE UNIQUE INDEX `unique_scene` ON `scene_states` (`sceneId`, `sceneType`)"
    );

    database.execSQL("" +
        "CREATE TABLE IF NOT EXISTS `scene_purchases` (" +
        "`sceneId` TEXT NOT NULL, " +
        "`purchased` INTEGER NOT NULL, " +
        "PRIMARY KEY(`sceneId`)" +
        ")"
    );

    database.setTransactionSuccessful();
    database.endTransaction();
  }
}
