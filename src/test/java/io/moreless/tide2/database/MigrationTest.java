/*
 * Builds a version-29 tide.db by hand and checks that the app's database factory upgrades it
 * without losing rows. The record tables take their CREATE statements from a current in-memory
 * Room database, while scenes and dailypics use older statements without their later columns. A
 * few rows go in before the file's version is set to 29, and the test then reads them through the
 * upgraded DAOs.
 */
package io.moreless.tide2.database;

import static io.moreless.tide2.database.DatabaseTest.bg;
import static org.junit.Assert.*;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A tide.db at version 29: the record tables as now, scenes and dailypics before their later columns. */
    private void writeVersion29(File file) throws Exception {
        List<String> sql = bg(() -> {
            // The in-memory database only serves as a source of current CREATE statements; "sql
            // NOT NULL" drops automatic indexes, whose sql column is null.
            TideDatabase current = Room.inMemoryDatabaseBuilder(app, TideDatabase.class).build();
            List<String> out = new ArrayList<>();
            try (Cursor c = current.query("SELECT sql FROM sqlite_master WHERE tbl_name IN ('focus_records', "
                    + "'sleep_records', 'sleep_record_events', 'daily_records') AND sql NOT NULL", null)) {
                while (c.moveToNext()) out.add(c.getString(0));
            }
            current.close();
            return out;
        });
        sql.add("CREATE TABLE `scenes` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `types` TEXT, `features` TEXT, "
                + "`coverUrl` TEXT, `thumbUrl` TEXT, `iconUrl` TEXT, `demoSoundUrl` TEXT, `description` TEXT, "
                + "`descriptionAuthor` TEXT, `subTitle` TEXT, `sceneMasks` TEXT, `updatedAt` INTEGER NOT NULL, "
                + "`playlist` TEXT, `preset` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        sql.add("CREATE TABLE `dailypics` (`date` TEXT NOT NULL, `content` TEXT NOT NULL, `picUrl` TEXT NOT NULL, "
                + "`updatedAt` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        // 'mine' is a user scene with an English name, and 'old' is a preset.
        sql.add("INSERT INTO scenes (id, name, updatedAt, preset) VALUES ('mine', '{\"en\":\"Mine\"}', 1, 0), ('old', '{}', 1, 1)");
        sql.add("INSERT INTO dailypics VALUES ('2018-05-06', '{}', 'u', 1, 3)");
        sql.add("INSERT INTO focus_records VALUES ('f29', NULL, 1, 2, 2, 60000, 60000, 'normal', 'finish', 60, 0, 0, 60, NULL, NULL, 1, 1, 0)");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : sql) old.execSQL(statement);
        // setVersion stores the user_version that Room reads to decide which migrations to run,
        // starting from 29.
        old.setVersion(29);
        old.close();
    }

    @Test
    public void version29UpgradesTo39KeepingItsRows() throws Exception {
        File file = app.getDatabasePath("tide.db");
        file.getParentFile().mkdirs();
        // Deleting any earlier file makes openOrCreateDatabase start from an empty database.
        file.delete();
        writeVersion29(file);
        TideDatabase db = TideDatabaseFactory.INSTANCE.invoke(app);
        bg(() -> {
            assertTrue(db.getTimerDao().existsByKey("f29"));
            // The user scene survives with its name parsed into a MapLabel, while the preset scene
            // 'old' is gone.
            assertEquals("Mine", ((io.moreless.tide2.model.AppLabel.MapLabel) db.getUserDao().getScene("mine").getName()).getMap().get("en"));
            assertNull(db.getUserDao().getScene("old"));
            // The like count of 3 survives the upgrade of the dailypics table.
            assertEquals(3, db.getMixDao().getByDate(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2018-05-06")).getLikeCount());
            assertTrue(db.getTagDao().getEnabledReminders().isEmpty());
            // After the upgrade there are no enabled reminders and no rows in the stats DAO.
            assertEquals(0, db.getStatsDao().count());
            return null;
        });
        db.close();
    }
}
