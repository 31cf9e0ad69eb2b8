/*
 * Runs a one-minute 4-7-8 breath session in BreathTimerService by advancing the main looper clock.
 * It checks the phases from COUNTDOWN through CYCLING and FINALE to IDLE and the sounds playing on
 * the way. It then reads the BreathRecord the session saves to the database.
 */
package io.moreless.tide2.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.moreless.tide.core.PhaseScheduler.Phase;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.model.BreathRecord;
import java.time.Duration;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A 1-minute 4-7-8 session counts down, breathes 4 loops of 19 s, ends and saves its record. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that their wall clock follows the looper clock the test advances.
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core"})
public class BreathTimerServiceTest {
    @Test
    public void sessionRunsToFinishAndSavesRecord() throws Exception {
        BreathTimerService service = Robolectric.setupService(BreathTimerService.class);
        BreathMode mode = BreathMode.sLoader.load(service, "4-7-8-0");
        assertTrue(service.startBreath(mode));
        // A second start while a session is running returns false.
        assertFalse(service.startBreath(mode));
        assertEquals(Phase.COUNTDOWN, service.getBreathState());
        // Three seconds of countdown bring the session into CYCLING.
        idle(Duration.ofSeconds(3));
        assertEquals(Phase.CYCLING, service.getBreathState());
        // The default natural sound and the first action's guide sound play.
        assertEquals("[asset:///sounds/spring.wav]", SleepTimerServiceTest.playing(service, "sceneSource", "spring"));
        assertEquals("asset:///presets/breath/inhale.wav", SleepTimerServiceTest.playing(service, "guidePlayer", "inhale"));
        // Example: a 4-7-8-0 loop lasts 4 + 7 + 8 + 0 = 19 s, so 76 s is four loops. That is the
        // calculated duration the record holds for the 60 s requested.
        idle(Duration.ofSeconds(76));
        assertEquals(Phase.FINALE, service.getBreathState());
        idle(Duration.ofSeconds(3));
        assertEquals(Phase.IDLE, service.getBreathState());
        // stopBreath returns false after the session has ended on its own.
        assertFalse(service.stopBreath(true));

        BreathRecord saved = null;
        // The record is polled for up to 100 times, 20 ms apart. Each query goes through a new
        // single-thread executor rather than the test thread.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(20);
            saved = Executors.newSingleThreadExecutor().submit(() ->
                    TideDatabase.getInstance(RuntimeEnvironment.getApplication()).getStatsDao().getLatest()).get();
        }
        assertNotNull(saved);
        assertEquals("4-7-8-0", saved.getMode());
        assertEquals(60_000, saved.getRequestedDuration().getTimeMillis());
        assertEquals(76_000, saved.getCalculatedDuration().getTimeMillis());
        // The actual duration may differ from 76 s by up to 100 ms.
        assertEquals(76_000, saved.getActualDuration().getTimeMillis(), 100);
        assertEquals(4, saved.getActualLoops());
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
