/*
 * Upgrades scenes from version 31 to 32 in one transaction.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class Migration31To32 extends Migration {
  public Migration31To32() {
    super(31, 32);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");
    database.beginTransaction();
    // SQLite needs a default to add a NOT NULL column, so existing rows get position -1 and
    // deleted 0.
    database.execSQL("ALTER TABLE `scenes` ADD COLUMN `position` INTEGER NOT NULL DEFAULT -1");
    database.execSQL("ALTER TABLE `scenes` ADD COLUMN `deleted` INTEGER NOT NULL DEFAULT 0");
    // Rows whose preset is non-zero are deleted; rows where it is 0 or NULL stay.
    database.execSQL("DELETE FROM `scenes` WHERE `preset`");
    database.setTransactionSuccessful();
    database.endTransaction();
  }
}
