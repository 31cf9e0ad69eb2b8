/*
 * Upgrades the schema from version 30 to 31 by creating two tables in one transaction. The
 * splashes table is keyed by its text id. The splash_records table holds one row per splashId,
 * with a show count and a last show time. No foreign key links the two tables.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class Migration30To31 extends Migration {
  public Migration30To31() {
    super(30, 31);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");
    database.beginTransaction();
    database.execSQL("CREATE TABLE IF NOT EXISTS `splashes` (`id` TEXT NOT NULL, `resource` TEXT NOT NULL, " +
        "`startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `cronLocal` TEXT, " +
        "`showDuration` INTEGER NOT NULL, `maxShowCount` INTEGER NOT NULL, `minInterval` INTEGER NOT NULL, " +
        "`canSkip` INTEGER NOT NULL, `vipVisible` INTEGER NOT NULL, `link` TEXT NOT NULL, `regions` TEXT, " +
        "`versions` TEXT, `androidChannel` TEXT, PRIMARY KEY(`id`))");
    database.execSQL("CREATE TABLE IF NOT EXISTS `splash_records` " +
        "(`splashId` TEXT NOT NULL, `showCount` INTEGER NOT NULL, `lastShowAt` INTEGER NOT NULL, " +
        "PRIMARY KEY(`splashId`))");
    // Marking success before endTransaction commits both tables; without it, endTransaction rolls
    // them back.
    database.setTransactionSuccessful();
    database.endTransaction();
  }
}
