/*
 * Upgrades the schema from version 34 to 35 by creating the breath_records table inside one
 * transaction. The table is keyed by a text id, has a nullable remoteId, and makes every other
 * column NOT NULL.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class Migration34To35 extends Migration {
  public Migration34To35() {
    super(34, 35);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");
    database.beginTransaction();
    // The DDL has no | characters, so trimMargin only drops the blank first and last lines and
    // leaves the rest as written. SQLite ignores the remaining newlines and indentation.
    database.execSQL(kotlin.text.StringsKt.trimMargin("" +
        "\n" +
        "CREATE TABLE IF NOT EXISTS `breath_records` (\n" +
        "   `id` TEXT NOT NULL,\n" +
        "   `remoteId` TEXT,\n" +
        "   `startTime` INTEGER NOT NULL,\n" +
        "   `endTime` INTEGER NOT NULL,\n" +
        "   `recordedTime` INTEGER NOT NULL,\n" +
        "   `mode` TEXT NOT NULL,\n" +
        "   `requestedDuration` INTEGER NOT NULL,\n" +
        "   `calculatedDuration` INTEGER NOT NULL,\n" +
        "   `actualDuration` INTEGER NOT NULL,\n" +
        "   `calculatedLoops` INTEGER NOT NULL,\n" +
        "   `actualLoops` INTEGER NOT NULL,\n" +
        "   `backgroundSound` TEXT NOT NULL,\n" +
        "   `guideSound` TEXT NOT NULL,\n" +
        "   `createdAt` INTEGER NOT NULL,\n" +
        "   `updatedAt` INTEGER NOT NULL,\n" +
        "   `debug` INTEGER NOT NULL,\n" +
        "   PRIMARY KEY(`id`)\n" +
        ")\n" +
        "",
        "|"));
    // Commits the table; calling endTransaction without this mark would roll it back.
    database.setTransactionSuccessful();
    database.endTransaction();
  }
}
