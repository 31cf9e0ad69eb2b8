/*
 * Checks a nap started through the service's start intent with an alarm time and the nap type. The
 * test reads the system alarm the service sets and its target intent, and the foreground
 * notification's content intent. It advances the looper to one minute before and then to the alarm
 * time. It then sends the stop action and expects the service to stop itself. A second test checks
 * which actions isServiceAction accepts.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import io.moreless.tide.session.SleepPhase;
import io.moreless.tide2.service.SleepTimerService;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

/** A nap started through the service's start intent rings after its length; the system alarm wakes the device for it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.timer"})
public class SleepSessionTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void napRingsAfterItsLengthAndStops() {
        // The alarm is 20 minutes ahead on Robolectric's clock, the same clock the looper
        // advances.
        long alarmAt = ShadowSystem.currentTimeMillis() + TimeUnit.MINUTES.toMillis(20);
        // create() then startCommand(flags 0, start id 1) delivers the start intent just as the
        // system would.
        SleepTimerService service = Robolectric.buildService(SleepTimerService.class,
                SleepTimerService.createIntent(app, SleepTimerService.ACTION_START)
                        .putExtra(SleepTimerService.EXTRA_ALARM_TIME, alarmAt)
                        .putExtra(SleepTimerService.EXTRA_SLEEP_TYPE, "nap")).create().startCommand(0, 1).get();
        assertEquals("nap", service.getSleepType());
        // Right after the start the session has left IDLE but may be in any later phase.
        assertNotEquals(SleepPhase.IDLE, service.getState());

        // The next move is set as a wake-up alarm of the system, aimed back at the service.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // Only the next scheduled alarm is checked: it must wake the device, fire no later than
        // the nap's end and carry ACTION_TIMER back to the service.
        assertNotNull(next);
        assertEquals(AlarmManager.RTC_WAKEUP, next.getType());
        assertTrue(next.getTriggerAtMs() <= alarmAt);
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals(SleepTimerService.ACTION_TIMER, fired.getAction());

        // The ongoing notification opens the sleep screen.
        Notification n = shadowOf(service).getLastForegroundNotification();
        // The content intent must target SleepActivity by class name.
        assertEquals("io.moreless.tide2.activity.SleepActivity",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // After 19 of the 20 minutes the alarm must not ring yet; one more minute reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        assertNotEquals(SleepPhase.ALARM, service.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(SleepPhase.ALARM, service.getState());

        // The notification's stop action ends the nap.
        service.onStartCommand(SleepTimerService.createIntent(app, SleepTimerService.ACTION_STOP), 0, 2);
        // Idling lets the stop finish, after which the service must be idle and have called
        // stopSelf.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SleepPhase.IDLE, service.getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void onlyTheServicesOwnActionsAreForwarded() {
        // Snooze and stop are accepted as service actions; start is not.
        assertTrue(SleepTimerService.isServiceAction(SleepTimerService.ACTION_SNOOZE));
        assertTrue(SleepTimerService.isServiceAction(SleepTimerService.ACTION_STOP));
        assertFalse(SleepTimerService.isServiceAction(SleepTimerService.ACTION_START));
    }
}
