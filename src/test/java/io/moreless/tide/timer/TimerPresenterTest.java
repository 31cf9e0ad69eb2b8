/*
 * Tests TimerPresenter's focus and break cycle with short focus and break lengths, run on
 * Robolectric's main looper whose clock idle() advances. The listener logs each started request as
 * mode#n and each mode end with its user, limit and auto flags, and keeps the timer of the mode
 * that ended last for checks on elapsed time and pauses.
 */
package io.moreless.tide.timer;

import static io.moreless.tide.timer.TimerPresenter.TimerMode.FOCUS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.moreless.tide.breath.PausableTimer;
import io.moreless.tide.core.CountdownTimer.State;
import io.moreless.tide.session.FocusConfig;
import io.moreless.tide.session.FocusRequest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.moreless.tide.") // the engine's System.currentTimeMillis follows the test clock
public class TimerPresenterTest {
    private final List<String> events = new ArrayList<>();
    private PausableTimer ended;
    private TimerPresenter presenter;

    @Before
    public void setUp() {
        presenter = new TimerPresenter();
        FocusConfig s = presenter.getSettings();
        s.setDuration(1000);
        s.setBreakEnabled(true);
        s.setShortBreakDuration(200);
        s.setLongBreakDuration(500);
        s.setLongBreakInterval(2);
        s.setAutomaticBreak(true);
        s.setAutomaticFocus(true);
        s.setAutomaticFocusInterval(3);
        presenter.addListener(new AlarmListener() {
            @Override
            public void onRequestStarted(FocusRequest r, TimerPresenter.TimerMode mode, boolean user, PausableTimer rec, int n) {
                events.add(mode + "#" + n);
            }

            @Override
            public void onModeAdvanced(TimerPresenter.TimerMode mode, boolean user, PausableTimer rec, boolean limit, boolean auto) {
                ended = rec;
                events.add("end " + mode + (user ? " user" : "") + (limit ? " limit" : "") + (auto ? " auto" : ""));
            }
        });
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void breaksFollowLongBreakIntervalUntilAutoStartLimit() {
        presenter.start(presenter.requestFor(FOCUS));
        idle(60_000);
        // With a long-break interval of 2, the second focus is followed by the long break and the
        // focus count starts again at 1 after it; the third focus's short break ends with limit
        // instead of auto, and nothing starts after it despite a minute of idling.
        assertEquals(Arrays.asList("FOCUS#1", "end FOCUS auto", "SHORT_BREAK#1", "end SHORT_BREAK auto",
                "FOCUS#2", "end FOCUS auto", "LONG_BREAK#1", "end LONG_BREAK auto",
                "FOCUS#1", "end FOCUS auto", "SHORT_BREAK#1", "end SHORT_BREAK limit"), events);
        assertEquals(FOCUS, presenter.getMode());
        assertEquals(State.IDLE, presenter.getTimerState());
        // Ending at the limit leaves the last timer paused; a user cancel in the last test leaves
        // it unpaused.
        assertTrue(ended.getPaused());
    }

    @Test
    public void pauseAndResumeKeepRemainingTime() {
        presenter.start(new FocusRequest(1000));
        idle(400);
        assertTrue(presenter.isTicking());
        idle(5000);
        // By 5400 ms the timer reports PAUSED, at 5999 ms it runs again, and at 6000 ms it ends
        // with 1000 ms elapsed and one pause record, so the paused span does not count toward
        // elapsed time.
        assertEquals(State.PAUSED, presenter.getTimerState());
        assertTrue(presenter.isTimerActive());
        idle(599);
        assertEquals(State.RUNNING, presenter.getTimerState());
        idle(1);
        assertEquals(1000, ended.elapsedUntilStop());
        assertEquals(1, ended.getPauseRecords().size());
    }

    @Test
    public void userStopEndsWithoutAutoStart() {
        presenter.start(presenter.requestFor(FOCUS));
        idle(300);
        assertTrue(presenter.cancel());
        idle(60_000);
        // A cancel ends the focus with the user and limit flags, and no break starts after it.
        assertEquals(Arrays.asList("FOCUS#1", "end FOCUS user limit"), events);
        assertFalse(ended.getPaused());
        assertFalse(presenter.hasCompletedCycles());
    }
}
