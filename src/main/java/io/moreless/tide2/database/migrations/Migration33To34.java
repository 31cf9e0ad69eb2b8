/*
 * Upgrades scenes from version 33 to 34 by adding three columns in one transaction.
 */
package io.moreless.tide2.database.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class Migration33To34 extends Migration {
  public Migration33To34() {
    super(33, 34);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkParameterIsNotNull(database, "database");
    database.beginTransaction();
    // access is nullable and stays NULL on existing rows. The two color columns are NOT NULL, so
    // they need DEFAULT 0 to be added.
    database.execSQL("ALTER TABLE scenes ADD COLUMN `access` TEXT");
    database.execSQL("ALTER TABLE scenes ADD COLUMN `primaryColor` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE scenes ADD COLUMN `secondaryColor` INTEGER NOT NULL DEFAULT 0");
    database.setTransactionSuccessful();
    database.endTransaction();
  }
}
