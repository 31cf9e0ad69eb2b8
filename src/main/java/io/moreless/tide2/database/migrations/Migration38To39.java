/*
 * Upgrades reminders from version 38 to 39 by adding a nullable integer lastShown column. Existing
 * rows read NULL, so no default is given.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class Migration38To39 extends Migration {
  public Migration38To39() {
    super(38, 39);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");

    database.execSQL("ALTER TABLE `reminders` ADD COLUMN `lastShown` INTEGER");
  }
}
