/*
 * Upgrades the schema from version 36 to 37 by creating the announcements table, keyed by its text
 * id. It has five nullable text columns, and every other column is NOT NULL.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class Migration36To37 extends Migration {
  public Migration36To37() {
    super(36, 37);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");

    // trimIndent first removes the blank first and last lines and the twelve spaces of indentation
    // all lines share; trimMargin then finds no | and changes nothing. This single statement runs
    // without the begin and end calls that the multi-statement migrations use.
    database.execSQL(kotlin.text.StringsKt.trimMargin(kotlin.text.StringsKt.trimIndent("" +
        "\n" +
        "            CREATE TABLE IF NOT EXISTS `announcements` (\n" +
        "                `id` TEXT NOT NULL,\n" +
        "                `content` TEXT NOT NULL,\n" +
        "                `validFrom` INTEGER NOT NULL,\n" +
        "                `validTo` INTEGER NOT NULL,\n" +
        "                `platforms` TEXT,\n" +
        "                `androidVersions` TEXT,\n" +
        "                `regions` TEXT,\n" +
        "                `androidChannels` TEXT,\n" +
        "                `vipStatus` TEXT,\n" +
        "                `loginStatus` INTEGER NOT NULL,\n" +
        "                `updatedAt` INTEGER NOT NULL,\n" +
        "                `createdAt` INTEGER NOT NULL,\n" +
        "                `read` INTEGER NOT NULL,\n" +
        "                PRIMARY KEY(`id`)\n" +
        "            )\n" +
        "        "),
        "|"));
  }
}
