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
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.service.FocusTimerService;
import java.time.Duration;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** J7: a 1-minute focus with a pause runs out, the short break starts on its own, the record is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core", "io.moreless.tide.breath"})
public class FocusTimerServiceTest {
    static void prefs(boolean autoBreak) throws Exception {
        // The service binds the bubble service on creation; Robolectric hands out its binder.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BubblesService.class),
                Robolectric.setupService(BubblesService.class).onBind(null));
        Executors.newSingleThreadExecutor().submit(() ->
                TideDatabase.getInstance(RuntimeEnvironment.getApplication()).getTimerDao().deleteAll()).get();
        // DefaultPreferences keeps the first test's Application: point it at this test's preferences.
        java.lang.reflect.Field value = io.moreless.tide2.lazy.LazyValue.class.getDeclaredField("value");
        value.setAccessible(true);
        value.set(DefaultPreferences.INSTANCE, android.preference.PreferenceManager.getDefaultSharedPreferences(app));
        SharedPreferences p = DefaultPreferences.INSTANCE.getInstance(app);
        p.edit().putInt("tide.focus.focus_duration_mins", 1).putBoolean("tide.focus.work_mode", true)
                .putBoolean("tide.focus.automatic_break", autoBreak).putBoolean("tide.focus.sound_enabled", false).commit();
    }

    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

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
        for (int i = 0; i < 100 && !summary.equals(String.valueOf(shadowOf(n).getContentText())); i++) {
            Thread.sleep(20);
            idle(0);
            n = shadowOf(service).getLastForegroundNotification();
        }
        assertEquals(summary, String.valueOf(shadowOf(n).getContentText()));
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
        assertEquals(1, record.getInterruptions().size());
        service.stopTimer();
        assertEquals(State.IDLE, service.getState());
        assertEquals(TimerMode.FOCUS, service.getMode());
        // Stopping the break saves no focus record.
        idle(1);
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
        idle(61);
        FocusRecord record = latest();
        assertEquals("preset_focus_ocean", record.getUsedScenes().get(0).getId());
        // A still phone scores 100; moving through the only minute leaves the finish and base parts.
        assertEquals(30f, record.getTotalScore(), 0.01f);
    }

    @Test
    public void withoutAutoBreakTheBreakWaits() throws Exception {
        prefs(false);
        FocusTimerService service = Robolectric.setupService(FocusTimerService.class);
        service.startSession(true);
        idle(61);
        assertEquals(TimerMode.SHORT_BREAK, service.getMode());
        assertEquals(State.IDLE, service.getState());
        assertFalse(service.isAutoStart());
    }
}
