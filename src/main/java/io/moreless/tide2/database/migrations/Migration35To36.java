/*
 * Upgrades scenes from version 35 to 36 with one ALTER TABLE. Existing rows get purchased 0, the
 * default SQLite needs in order to add a NOT NULL column.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class Migration35To36 extends Migration {
  public Migration35To36() {
    super(35, 36);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");
    database.execSQL("ALTER TABLE `scenes` ADD COLUMN `purchased` INTEGER NOT NULL DEFAULT 0");
  }
}
