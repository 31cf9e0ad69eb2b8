/*
 * Checks the screen lock setting through the real SleepTimerService. The test turns the lock
 * preference on and registers the service's binder, so binding to the service returns this
 * instance. It then sends screen-off broadcasts before and after a session starts. A lock activity
 * must start only during a session and must finish when the service stops. An @After hook turns
 * the preference off again.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.lock.SleepLockActivity;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.service.SleepTimerService;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.wellatra.kpreferences.KPreferences;

/** The screen lock setting: the screen going off during a session shows the lock screen, which closes when the session ends. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.timer"})
public class SleepLockTest {
    // The Robolectric application, used both as the broadcast sender and as the context for the
    // preference store.
    private final Application app = RuntimeEnvironment.getApplication();

    // Runs after each test even when it fails, so the lock never stays on for the next test.
    @After
    public void lockOff() {
        KPreferences.set(DefaultPreferences.INSTANCE.getInstance(app), AppPreferences.SleepPreferences.INSTANCE.getScreenLock(), false);
    }

    @Test
    public void screenOffShowsTheLockScreenUntilTheSessionEnds() {
        KPreferences.set(DefaultPreferences.INSTANCE.getInstance(app), AppPreferences.SleepPreferences.INSTANCE.getScreenLock(), true);
        // setupService creates the service; its binder is then registered for the component, so
        // any bindService call to SleepTimerService in the app gets this instance.
        SleepTimerService service = Robolectric.setupService(SleepTimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SleepTimerService.class), service.onBind(null));
        // Screen-off is broadcast while no session runs; after idling, no activity may have
        // started.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no session, no lock screen", shadowOf(app).getNextStartedActivity());

        // A 30-minute nap is started on Robolectric's clock; startSleep must return true for the
        // second broadcast to count.
        assertTrue(service.startSleep(ShadowSystem.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30), "nap"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent started in reaction to the second screen-off,
        // here the lock activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SleepLockActivity.class.getName(), started.getComponent().getClassName());

        // The lock activity is built from that same intent, so it gets the extras the service or
        // receiver put in it.
        SleepLockActivity lock = Robolectric.buildActivity(SleepLockActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm label must have some text once the activity has bound to the running session.
        assertTrue(((TextView) lock.findViewById(R.id.sleepLockAlarm)).getText().length() > 0);
        // Stopping the session and idling must make the lock activity finish itself.
        service.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
    }
}
