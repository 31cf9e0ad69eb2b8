/*
 * Tests the app's Room database through the shared TideDatabase instance. One test round-trips an
 * entity through each DAO. Another seeds presets from the assets twice and checks that a user's
 * edit survives the second run. A third moves a legacy JSON record file and legacy preferences
 * into the database and SessionManager. DAO calls run on a background executor through bg, because
 * Room rejects the main thread; a failed assertion inside one comes back as an ExecutionException
 * and still fails the test.
 */
package io.moreless.tide2.database;

import static org.junit.Assert.*;

import android.content.Context;
import io.moreless.tide2.init.DatabaseInitializer;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.SessionStore;
import io.moreless.tide2.init.SessionSyncTest;
import io.moreless.tide2.model.*;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.util.CookieHeaders;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared database of TideDatabase.getInstance; Room refuses the main thread, so DAO calls run in bg. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /** The legacy session's sign-in syncs records: the stub server must be up before the API client is made. */
    static final Object SERVER = SessionSyncTest.SERVER;

    /**
     * Blocks on a fresh single-thread executor; MigrationTest imports this helper.
     */
    static <T> T bg(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final TideDatabase db = TideDatabase.getInstance(app);

    @Test
    public void daosRoundTripTheirEntities() throws Exception {
        Date start = new Date(4_000_000_000_000L);
        bg(() -> {
            // DAO names do not match their entities, so go by the calls: the timer DAO stores
            // focus records, stats breath records, dailyPic sleep records, scenePurchase sleep
            // events, tag reminders, mix daily pictures, cache like state, and pic announcements.
            db.getTimerDao().insert(new FocusRecord("f1", null, start, new Date(start.getTime() + 60_000), start,
                    new Duration(60_000), new Duration(50_000), "normal", "finish", 60f, 5f, 10f, 65f,
                    Arrays.asList(new FocusRecord.UsedScene("ocean", 0, 10)),
                    Arrays.asList(new FocusRecord.Interruption(3, 4)), 1, 2, false));
            // A time one millisecond before the record's start still finds f1, and its used scenes
            // and interruptions lists come back intact.
            FocusRecord f = db.getTimerDao().getById(start.getTime() - 1);
            assertEquals("f1", f.getLocalId());
            assertEquals(65f, f.getTotalScore(), 0);
            assertEquals("ocean", f.getUsedScenes().get(0).getId());
            assertEquals(4, f.getInterruptions().get(0).getEnd());
            // The preset DAO's findFocus over start to start+1 returns a row typed "focus", so the
            // new focus record shows up in that combined lookup; findBreath does the same for the
            // breath record.
            assertEquals("focus", db.getPresetDao().findFocus(start.getTime(), start.getTime() + 1).getType());

            db.getStatsDao().insert(new BreathRecord("b1", null, start, start, start, "4-7-8-0", new Duration(1000),
                    new Duration(1000), new Duration(900), 3, 2, "rain", "voice", 1, 2, false));
            assertEquals(2, db.getStatsDao().getById(start.getTime() - 1).getActualLoops());
            assertEquals("breath", db.getPresetDao().findBreath(start.getTime(), start.getTime() + 1).getType());

            db.getDailyPicDao().insert(new SleepRecord("s1", null, "sleep", start, start, start, start, start, start,
                    start, start, null, null, null, null, null, null, null, null, null, 70, 20, 10, 0, 0, 100, 0, 0, false,
                    0x1C0FF802, null));
            db.getScenePurchaseDao().insertAll(Arrays.asList(new SleepRecordEvent(0, "s1", start, "snooze", null)));
            // Sleep events are read back by their record id "s1", and the sleep record itself by
            // the same name.
            assertEquals("snooze", db.getScenePurchaseDao().getByRecordId("s1").get(0).getIdentify());
            assertEquals("sleep", db.getDailyPicDao().getByName("s1").getType());

            TimeOfDay nine = new TimeOfDay(7, 15, 0);
            // Repeat days 1 and 3 and a 7:15 time must both survive storage; findReminder locates
            // the row by category and time, and its row id loads it again.
            db.getTagDao().insert(new Reminder(0, "focus", nine, new int[]{1, 3}, null, true, null, false, null));
            Reminder r = db.getTagDao().findReminder("focus", nine);
            assertArrayEquals(new int[]{1, 3}, r.getRepeat());
            assertNotNull(db.getTagDao().getReminder(r.getRowId()));

            Map<String, DailyPic.Content> words = Collections.singletonMap("en", new DailyPic.Content(null, "Anonymous", null));
            DailyPic pic = new DailyPic("2099-01-02", words, "u", new Date(5000), 7,
                    new DailyPic.Watermark("w", 1, 2, DailyPic.Position.TOP));
            db.getMixDao().insert(pic);
            // The date key is stored as text, yet lookup by a parsed Date finds the same picture.
            assertEquals(pic, db.getMixDao().getByDate(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2099-01-02")));
            // Offline, a day without its picture gets the latest one before it.
            db.getMixDao().insert(new DailyPic("2099-01-01", words, "u", new Date(4000), 6, pic.getWatermark()));
            // 2099-01-03 has no picture, so getOnOrBefore returns the 2099-01-02 one, the latest
            // not after it, rather than 2099-01-01.
            assertEquals(pic, db.getMixDao().getOnOrBefore(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2099-01-03")));

            db.getCacheDao().insert(new DailyPicState("2099-01-02", 7, false));
            // updateFlag takes a list of dates and sets the liked flag on each, as isLiked shows.
            db.getCacheDao().updateFlag(Arrays.asList("2099-01-02"), true);
            assertTrue(db.getCacheDao().getByKey("2099-01-02").isLiked());

            Map<String, Announcement.Content> news = Collections.singletonMap("en", new Announcement.Content("Hi", null, null, null, null, null));
            db.getPicDao().saveAll(Arrays.asList(new Announcement("a1", news, start, start, null, null, null, null, null, 0, start, start, false)));
            // updateSaved sets the flag that getRead then reports as true.
            db.getPicDao().updateSaved("a1", true);
            Announcement a = db.getPicDao().getAll().get(0);
            assertTrue(a.getRead());
            assertEquals("Hi", a.getLocalizedContent(app).getTitle());
            return null;
        });
    }

    @Test
    public void presetsSeedFromTheAssetsAndKeepUserChanges() throws Exception {
        // seedDatabase returns a future; get blocks until the asset presets are written.
        DatabaseInitializer.INSTANCE.seedDatabase(app).get();
        SceneState ocean = bg(() -> {
            assertTrue(db.getUserDao().getScene("preset_focus_ocean").getPreset());
            assertEquals(3, db.getTagDao().getPresetReminders().size());
            List<SceneState> focus = db.getFavoriteDao().getPresetsByCategory("focus");
            assertEquals(3, focus.size());
            // The copy keeps the first focus preset's id and scene id but changes its last fields;
            // it is written back as the user's edit.
            SceneState removed = focus.get(0).copy(focus.get(0).getId(), focus.get(0).getSceneId(), "focus", 0, true);
            db.getFavoriteDao().insertPresets(Arrays.asList(removed));
            return removed;
        });
        // Seeding again must still leave three focus presets and keep the edited copy exactly as
        // written.
        DatabaseInitializer.INSTANCE.seedDatabase(app).get();
        bg(() -> {
            List<SceneState> focus = db.getFavoriteDao().getPresetsByCategory("focus");
            assertEquals(3, focus.size());
            assertTrue(focus.contains(ocean));
            return null;
        });
    }

    @Test
    public void legacyRecordsAndSessionMoveIn() throws Exception {
        // Final_Score.realm is written as JSON with three rows that differ only in localID and
        // serverID.
        File realm = new File(app.getFilesDir(), "Final_Score.realm");
        String row = "{\"localID\":\"%s\",\"serverID\":%s,\"finishType\":\"ims_finish\",\"startAt\":1.5e9,"
                + "\"endAt\":1500001500,\"record_at\":1500001500,\"duration\":1500,\"progress\":1200,\"totalScore\":80}";
        // L1 has a null serverID and L2 an empty one; both get imported, while S1, which has a
        // serverID, does not.
        Files.write(realm.toPath(), ("{\"version\":0,\"classes\":{\"Final_Score\":[" + String.format(row, "L1", "null")
                + "," + String.format(row, "L2", "\"\"") + "," + String.format(row, "S1", "\"remote\"") + "]}}").getBytes());
        // A session the server knows, so the syncs that sign-in starts keep it.
        String sid = CookieHeaders.getSetCookie(new SessionSyncTest().account("13800000099")).split("[=;]")[1];
        app.getSharedPreferences("tide_data", 0).edit().putString("tide_sid", sid).putString("id", "u1")
                .putString("weibo_access_token", "t").putString("weibo_uid", "w1").putString("qq_openid", "q1").commit();
        // needsMigration is true while the legacy file and preferences exist, and false once
        // migrate's future completes.
        assertTrue(SessionStore.INSTANCE.needsMigration(app));
        SessionStore.INSTANCE.migrate(app).get();
        assertFalse(realm.exists());
        assertFalse(SessionStore.INSTANCE.needsMigration(app));
        // The legacy session is handed to SessionManager, then its file goes.
        SessionManager session = SessionManager.getInstance(app);
        // SessionManager holds the sid as a cookie pair, "tide_sid=" followed by the value.
        assertEquals("tide_sid=" + sid, session.getToken());
        User user = session.getUser();
        assertEquals("u1", user.getUserId());
        assertEquals("w1", user.getWeibo().getUid());
        assertEquals("q1", user.getQq().getOpenId());
        // No WeChat keys were written, so that link stays null, while the Weibo and QQ ids carry
        // over.
        assertNull(user.getWeChat());
        // After the handover, the legacy preferences file is deleted from shared_prefs.
        assertFalse(new File(new File(app.getDataDir(), "shared_prefs"), "tide_data.xml").exists());
        bg(() -> {
            assertTrue(db.getTimerDao().existsByKey("L1") && db.getTimerDao().existsByKey("L2"));
            assertFalse(db.getTimerDao().existsByKey("S1"));
            FocusRecord l1 = db.getTimerDao().getBetween(1_500_000_000_000L, 1_500_000_000_000L).get(0);
            // "ims_finish" maps to focus mode "immersive", startAt 1.5e9 seconds lands at
            // 1_500_000_000_000 ms, and progress 1200 seconds becomes 1_200_000 ms.
            assertEquals("immersive", l1.getFocusMode());
            assertEquals(1_200_000, l1.getActualDuration().getTimeMillis());
            return null;
        });
    }
}
