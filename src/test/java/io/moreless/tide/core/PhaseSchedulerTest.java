/*
 * Tests PhaseScheduler by running one breath request on Robolectric's main looper, whose clock the
 * test advances, and recording what a single listener reports: each phase name and each started
 * item as "step:item". setUp registers that listener before any test starts the scheduler, so the
 * countdown's own phase change is captured. The session timer handed to onSessionStarted is kept
 * to check how the run ended.
 */
package io.moreless.tide.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.moreless.tide.breath.BreathAction;
import io.moreless.tide.breath.BreathRequest;
import io.moreless.tide.breath.PausableTimer;
import io.moreless.tide.core.PhaseScheduler.Phase;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.moreless.tide.") // the engine's System.currentTimeMillis follows the test clock
public class PhaseSchedulerTest {
    private final List<String> events = new ArrayList<>();
    private PausableTimer session;
    private PhaseScheduler scheduler;
    /**
     * Shared by both tests; the expected events show its beginning and ending parts running one
     * item each, and its cycle part running two steps of two items each.
     */
    private final BreathRequest request = new BreathRequest(3000, 60_000,
            asList(new BreathAction("ready", 1000, false)),
            asList(new BreathAction("inhale", 2000, true), new BreathAction("exhale", 2000, true)),
            asList(new BreathAction("rest", 1000, false)), 1500, 2, 2f);

    @Before
    public void setUp() {
        scheduler = new PhaseScheduler();
        scheduler.addListener(new PhaseScheduler.PhaseListener() {
            public void onPhaseChanged(Phase state, Phase old) { events.add(state.name()); }
            public void onSessionStarted(PausableTimer s, int index) { session = s; }
            public void onRequestStarted(BreathRequest r) { }
            public void onRequestFinished(BreathRequest r) { }
            public void onItemStarted(int step, int item) { events.add(step + ":" + item); }
            public void onItemProgress(int step, int item, long length, long elapsed, float progress) { }
            public void onItemFinished(int step, int item) { }
            public void onCountdownTick(long millis) { }
        });
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void breathRunsCountdownCyclesAndFinale() {
        assertTrue(scheduler.start(request));
        // A second start while the first run is active is refused and adds nothing to the events.
        assertFalse(scheduler.start(request));
        idle(10_000);
        assertEquals(Phase.FINALE, scheduler.getPhase());
        idle(1000);
        assertEquals(asList("COUNTDOWN", "BEGINNING", "0:0", "CYCLING", "0:0", "0:1", "1:0", "1:1",
                "ENDING", "0:0", "FINALE", "IDLE"), events);
        // A run that reaches IDLE through the finale leaves its session timer paused; the stopped
        // run in the next test leaves it unpaused.
        assertTrue(session.getPaused());
        assertEquals(10_500, session.elapsedUntilStop());
        assertEquals(6000, request.getTotalDuration());
    }

    @Test
    public void stopDuringCountdownEndsUnfinished() {
        scheduler.start(request);
        idle(1000);
        // stop reports true here because a run is active; once the run is stopped, the last line
        // shows stop returning false.
        assertTrue(scheduler.stop(false));
        idle(20_000);
        assertEquals(asList("COUNTDOWN", "IDLE"), events);
        assertFalse(session.getPaused());
        assertFalse(scheduler.stop(false));
    }
}
