/*
 * Upgrades the schema from version 32 to 33 by creating the reminders and dailypic_states tables
 * together in one transaction.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class Migration32To33 extends Migration {
  public Migration32To33() {
    super(32, 33);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");
    database.beginTransaction();

    // rowId is an AUTOINCREMENT key, so SQLite assigns it and never reuses the ids of deleted
    // rows.
    database
        .execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`type` TEXT NOT NULL, `time` TEXT NOT NULL, `repeat` TEXT NOT NULL, `description` TEXT, " +
            "`enabled` INTEGER NOT NULL, `presetId` TEXT, `deleted` INTEGER NOT NULL)");

    // Keyed by the date text, so each date holds at most one like count and liked flag.
    database.execSQL("CREATE TABLE IF NOT EXISTS `dailypic_states` (`date` TEXT NOT NULL, " +
        "`likeCount` INTEGER NOT NULL, `liked` INTEGER NOT NULL, PRIMARY KEY(`date`))");

    database.setTransactionSuccessful();
    database.endTransaction();
  }
}
