/*
 * Tests AlarmController's sleep state machine on Robolectric's system clock, which
 * instrumentedPackages makes the engine read, moved forward by later() so each step gets a known
 * timestamp. The first test walks a whole night and checks both the phase sequence a listener sees
 * and the record it receives at the end. The second checks that a stop while idle and a new start
 * while active are refused, and that reschedule changes the request's end while keeping its start
 * and the SLEEP state.
 */
package io.moreless.tide.timer;

import static io.moreless.tide.session.SleepPhase.*;
import static org.junit.Assert.*;

import io.moreless.tide.session.SleepPhase;
import io.moreless.tide.session.SleepRequest;
import io.moreless.tide.session.SleepTimerRecord;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.moreless.tide.") // the engine's System.currentTimeMillis follows the test clock
public class AlarmControllerTest {
    private static long later(long minutes) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
        return ShadowSystem.currentTimeMillis();
    }

    @Test
    public void sleepRunsFromStartToAlarmSnoozeAndStop() {
        AlarmController c = new AlarmController();
        List<SleepPhase> phases = new ArrayList<>();
        // A one-element array lets the anonymous listener store the record it receives.
        SleepTimerRecord[] saved = new SleepTimerRecord[1];
        c.addListener(new AlarmStateListener() {
            @Override
            public void onStateChanged2(SleepPhase state, SleepPhase old) {
                phases.add(state);
            }

            @Override
            public void onRecordChanged(SleepTimerRecord record, SleepPhase old) {
                saved[0] = record;
                // Each time the record is handed over in this run, the phase it leaves is ALARM;
                // here that happens when stop ends the second alarm.
                assertEquals(ALARM, old);
            }
        });
        long start = ShadowSystem.currentTimeMillis();
        assertTrue(c.start(new SleepRequest(start, start + 480 * 60_000L, "sleep")));
        long asleep = later(20);
        assertTrue(c.sleep(true));
        assertTrue(c.prewake(true));
        long woke = later(450);
        assertTrue(c.wake(true));
        later(10);
        assertTrue(c.alarm());
        long snoozed = later(1);
        assertTrue(c.snooze(new SleepRequest(snoozed, snoozed + 8 * 60_000L, "sleep")));
        // Wake is refused during a snooze; the phase list shows no WAKE after SNOOZE.
        assertFalse(c.wake(true));
        long rang = later(8);
        assertTrue(c.alarm());
        long up = later(2);
        assertTrue(c.stop());
        assertEquals(Arrays.asList(START, SLEEP, PREWAKE, WAKE, ALARM, SNOOZE, ALARM, IDLE), phases);
        // The record holds rang, the second alarm's time, and not the first alarm's.
        assertEquals(new SleepTimerRecord("sleep", start, start, up, asleep, woke, rang, up), saved[0]);
        assertNull(c.getRequest());
    }

    @Test
    public void refusesBackwardMovesAndReschedulesOnlyTheAlarm() {
        AlarmController c = new AlarmController();
        assertFalse(c.stop());
        assertTrue(c.start(new SleepRequest(1000, 5000, "nap")));
        assertTrue(c.sleep(false));
        assertFalse(c.start(new SleepRequest(2000, 6000, "nap")));
        assertEquals(0, c.getTimingRecord().getSleepTime());
        assertTrue(c.reschedule(9000));
        assertEquals(new SleepRequest(1000, 9000, "nap"), c.getRequest());
        assertEquals(SLEEP, c.getState());
    }
}
