/*
 * Upgrades the Room schema from version 29 to 30 with one ALTER TABLE. The new watermark column is
 * nullable TEXT, so existing dailypics rows read NULL and no default is needed.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

/**
 * Migration from version 29 to 30.
 *
 * - add watermark to DailyPics
 */
public final class Migration29To30 extends Migration {
  public Migration29To30() {
    super(29, 30);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");
    database
        .execSQL("ALTER TABLE `dailypics` ADD COLUMN `watermark` TEXT");
  }
}
