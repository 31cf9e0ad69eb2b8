/*
 * Service-level tests of FocusTimerService, plus helpers the other focus test classes share.
 * prefs() resets the database and preferences and sets a 1-minute focus, and idle() is the only
 * clock these tests move. latest(), field(), playing() and describe() read back records, private
 * fields and the player's media source. The tests trace focus periods through pause, automatic or
 * waiting breaks, saved records, movement scores and played sounds.
 */
package io.moreless.tide2.focus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.renretor.bubbles.BubblesService;
import android.content.SharedPreferences;
import android.os.Looper;
import io.moreless.tide.core.CountdownTimer.State;
import io.moreless.tide.timer.TimerPresenter.TimerMode;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.*;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.init.PlaybackController;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.service.FocusTimerService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** A 1-minute focus with a pause runs out, the short break starts on its own, the record is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core", "io.moreless.tide.breath"})
public class FocusTimerServiceTest {
    // Shared per-test setup: it hands out the bubble service binder, deletes all records, repoints
    // DefaultPreferences at this test's Application, and saves 1 minute, work mode on, the given
    // automatic-break flag and sound off.
    static void prefs(boolean autoBreak) throws Exception {
        // The service binds the bubble service on creation; Robolectric hands out its binder.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BubblesService.class),
                Robolectric.setupService(BubblesService.class).onBind(null));
        // The deletion runs on a worker thread, and get() blocks until it is done, so the test
        // never starts with old records.
        Executors.newSingleThreadExecutor().submit(() ->
                TideDatabase.getInstance(RuntimeEnvironment.getApplication()).getTimerDao().deleteAll()).get();
        // DefaultPreferences keeps the first test's Application: point it at this test's preferences.
        java.lang.reflect.Field value = io.moreless.tide2.lazy.LazyValue.class.getDeclaredField("value");
        value.setAccessible(true);
        // Overwrites the cached value held in the LazyValue field named value, so that getInstance
        // returns this Application's default preferences.
        value.set(DefaultPreferences.INSTANCE, android.preference.PreferenceManager.getDefaultSharedPreferences(app));
        SharedPreferences p = DefaultPreferences.INSTANCE.getInstance(app);
        // commit writes synchronously, so the service created afterwards reads these values.
        p.edit().putInt("tide.focus.focus_duration_mins", 1).putBoolean("tide.focus.work_mode", true)
                .putBoolean("tide.focus.automatic_break", autoBreak).putBoolean("tide.focus.sound_enabled", false).commit();
    }

    // Advances the main looper's clock by the given seconds and runs every task that falls due in
    // that span; zero runs only what is already due.
    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // Polls up to 100 times with a 20 ms sleep, about 2 s, for the newest record, querying on a
    // worker thread; it returns null if nothing gets saved in that time.
    static FocusRecord latest() throws Exception {
        FocusRecord saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(20);
            saved = Executors.newSingleThreadExecutor().submit(() ->
                    TideDatabase.getInstance(RuntimeEnvironment.getApplication()).getTimerDao().getLatest()).get();
        }
        return saved;
    }

    @Test
    public void focusRunsOutIntoAutoBreakAndSavesRecord() throws Exception {
        prefs(true);
        FocusTimerService service = Robolectric.setupService(FocusTimerService.class);
        service.startSession(true);
        idle(0);
        assertEquals(State.RUNNING, service.getState());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Focusing", shadowOf(n).getContentTitle());
        String summary = "Focusing · Ocean · 1 min";
        // The content text is filled in asynchronously once the scene name is known, so the last
        // foreground notification is re-read until it matches or 100 tries pass.
        for (int i = 0; i < 100 && !summary.equals(String.valueOf(shadowOf(n).getContentText())); i++) {
            Thread.sleep(20);
            idle(0);
            n = shadowOf(service).getLastForegroundNotification();
        }
        assertEquals(summary, String.valueOf(shadowOf(n).getContentText()));
        // Timeline: 20 s run, then 300 s paused that do not count, then 39 s more makes 59 s, so
        // the mode is still FOCUS; 2 more seconds pass 60 s and the automatic short break starts.
        idle(20);
        service.pauseTimer();
        assertEquals(State.PAUSED, service.getState());
        idle(300);
        service.resumeTimer();
        idle(39);
        assertEquals(TimerMode.FOCUS, service.getMode());
        idle(2);
        assertEquals(TimerMode.SHORT_BREAK, service.getMode());
        assertEquals(State.RUNNING, service.getState());
        FocusRecord record = latest();
        assertNotNull(record);
        assertEquals("finish", record.getFinishedType());
        assertEquals(60_000, record.getRequestedDuration().getTimeMillis());
        // The single pause is stored as one interruption, and the requested duration is 60,000 ms.
        assertEquals(1, record.getInterruptions().size());
        service.stopTimer();
        assertEquals(State.IDLE, service.getState());
        // Stopping during the break returns the service to IDLE in FOCUS mode.
        assertEquals(TimerMode.FOCUS, service.getMode());
        // Stopping the break saves no focus record.
        idle(1);
        // The sleep gives a background save time to land; the count must still be 1, which means
        // the break was not saved as a focus record.
        Thread.sleep(300);
        assertEquals(1, Executors.newSingleThreadExecutor().submit(() ->
                TideDatabase.getInstance(RuntimeEnvironment.getApplication()).getTimerDao().count()).get().intValue());
    }

    @Test
    public void recordNamesItsSceneAndScoresTheMovements() throws Exception {
        prefs(false);
        Application app = RuntimeEnvironment.getApplication();
        DefaultPreferences.INSTANCE.getInstance(app).edit().putBoolean("tide.focus.sound_enabled", true).commit();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        FocusTimerService service = Robolectric.setupService(FocusTimerService.class);
        service.startSession(true);
        idle(1);
        // Four hard readings within 0.3 s make one shake: three shakes in the first minute.
        for (int i = 0; i < 12; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {20f, 0f, 0f}).setTimestamp(i * 100_000_000L).build());
        }
        // 61 s ends the 1-minute focus, which saves the record with the scene it used and its
        // score.
        idle(61);
        FocusRecord record = latest();
        assertEquals("preset_focus_ocean", record.getUsedScenes().get(0).getId());
        // A still phone scores 100; moving through the only minute leaves the finish and base parts.
        assertEquals(30f, record.getTotalScore(), 0.01f);
    }

    /** Sounds: the default focus scene plays a 30-second clip of its preset sound, the break its own. */
    @Test
    public void defaultSceneThenBreakPlayTheirSounds() throws Exception {
        prefs(true);
        // Removing the key leaves the sound setting at its default; the ocean sound still plays,
        // so the default is sound on.
        DefaultPreferences.INSTANCE.getInstance(RuntimeEnvironment.getApplication()).edit()
                .remove("tide.focus.sound_enabled").commit();
        FocusTimerService service = Robolectric.setupService(FocusTimerService.class);
        service.startSession(true);
        SimpleExoPlayer player = ((PlaybackController) field(service, "playback")).getExoPlayer();
        // The clip's end position is 30,000,000 µs, which is 30 s of the ocean asset.
        assertEquals("clip 30000000 [asset:///sounds/ocean.wav]", playing(() -> player, "ocean", 100));
        idle(61);
        assertEquals(TimerMode.SHORT_BREAK, service.getMode());
        // After 61 s the short break has started and the player has switched to a 30 s clip of the
        // break sound.
        assertEquals("clip 30000000 [asset:///sounds/break.wav]", playing(() -> player, "break", 100));
        service.stopTimer();
    }

    // Reads a private field by reflection; it looks only at fields declared on the object's own
    // runtime class, not on its superclasses.
    public static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The player's prepared source as text, once it names the given sound (the looper runs meanwhile, by the step). */
    public static String playing(java.util.concurrent.Callable<SimpleExoPlayer> player, String sound, long stepMillis) throws Exception {
        String text = "";
        for (int i = 0; i < 100 && !text.contains(sound); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            // The player may still be null before playback is set up, in which case an empty
            // string is used; after 100 tries the last text is returned even if it never names the
            // sound.
            text = player.call() == null ? "" : describe(player.call().getMediaSource());
        }
        return text;
    }

    // Renders a source recursively: a clipping source becomes "clip <end in µs> <inner>", a
    // concatenation becomes a bracketed list of its parts, an extractor source becomes its URI,
    // and anything else its toString.
    private static String describe(MediaSource source) {
        if (source instanceof ClippingMediaSource) {
            return "clip " + ((ClippingMediaSource) source).getEndPositionUs() + " " + describe(((ClippingMediaSource) source).getSource());
        }
        if (source instanceof ConcatenatingMediaSource) {
            List<String> parts = new ArrayList<>();
            for (int i = 0; i < ((ConcatenatingMediaSource) source).getSize(); i++) {
                parts.add(describe(((ConcatenatingMediaSource) source).getMediaSource(i)));
            }
            return parts.toString();
        }
        return source instanceof ExtractorMediaSource ? ((ExtractorMediaSource) source).getUri().toString() : String.valueOf(source);
    }

    @Test
    public void withoutAutoBreakTheBreakWaits() throws Exception {
        prefs(false);
        FocusTimerService service = Robolectric.setupService(FocusTimerService.class);
        service.startSession(true);
        // Without the automatic break, 61 s switch the mode to SHORT_BREAK but leave the timer
        // IDLE, waiting for the user, with auto-start off.
        idle(61);
        assertEquals(TimerMode.SHORT_BREAK, service.getMode());
        assertEquals(State.IDLE, service.getState());
        assertFalse(service.isAutoStart());
    }
}
