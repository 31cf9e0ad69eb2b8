package io.moreless.tide2.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.moreless.tide.session.SleepPhase;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.focus.FocusTimerServiceTest;
import io.moreless.tide2.player.TidePlayer;
import io.moreless.tide2.model.SleepRecord;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

/** A sleep runs through its phases (playing its sound, wake scene and alarm) to the alarm, snoozes, rings again, stops, and its record is saved. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that their wall clock follows the looper clock the test advances.
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.timer"})
public class SleepTimerServiceTest {
    @Test
    public void sleepAlarmSnoozeStopSavesRecord() throws Exception {
        SleepTimerService service = Robolectric.setupService(SleepTimerService.class);
        assertTrue(service.startSleep(ShadowSystem.currentTimeMillis() + TimeUnit.HOURS.toMillis(8), "sleep"));
        long start = service.getRecord2().getStartTime();
        assertEquals(SleepPhase.START, service.getState());
        // The default sleep sound, wake scene and (no alarm scene chosen) a random alarm scene play.
        assertEquals("[asset:///sounds/storm.wav]", playing(service, "player", "storm"));
        idle(Duration.ofHours(2));
        assertEquals(SleepPhase.SLEEP, service.getState());
        idle(Duration.ofMinutes(340));
        assertEquals(SleepPhase.PREWAKE, service.getState());
        assertEquals("[asset:///sounds/forest.wav]", playing(service, "player", "forest"));
        idle(Duration.ofMinutes(20));
        assertEquals(SleepPhase.ALARM, service.getState());
        assertEquals("[asset:///sounds/alarm.wav]", playing(service, "player", "alarm"));

        assertTrue(service.snooze());
        idle(Duration.ZERO);
        assertEquals(SleepPhase.SNOOZE, service.getState());
        idle(Duration.ofMillis(service.getConfig().getSnoozeDuration()));
        assertEquals(SleepPhase.ALARM, service.getState());

        assertTrue(service.stop());
        assertFalse(service.stop());
        idle(Duration.ZERO);
        assertEquals(SleepPhase.IDLE, service.getState());
        SleepRecord saved = null;
        // The database is shared by the tests of this process: wait for this session's record.
        for (int i = 0; i < 100 && (saved == null || saved.getStartedAt().getTime() != start); i++) {
            Thread.sleep(20);
            saved = Executors.newSingleThreadExecutor().submit(() ->
                    TideDatabase.getInstance(RuntimeEnvironment.getApplication()).getDailyPicDao().getLatest()).get();
        }
        assertNotNull(saved);
        assertEquals("sleep", saved.getType());
        assertEquals(start, saved.getStartedAt().getTime());
        assertNotNull(saved.getAlarmAt());
    }

    static String playing(Object service, String field, String sound) throws Exception {
        return FocusTimerServiceTest.playing(() -> {
            TidePlayer player = (TidePlayer) FocusTimerServiceTest.field(service, field);
            return player == null ? null : player.getPlayer();
        }, sound, 0);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
