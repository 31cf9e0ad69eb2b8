/*
 * Checks the lock-screen flow: with tide.focus.screen_lock on, a screen-off broadcast makes the
 * running FocusTimerService start FocusLockActivity. The test builds that activity from the
 * started intent, reads the mode and time it shows, and expects it to finish once the timer stops.
 */
package io.moreless.tide2.focus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.lock.FocusLockActivity;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.service.FocusTimerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** With the screen lock on, the screen going off shows the running focus over the lock screen until it ends. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core", "io.moreless.tide.breath"})
public class FocusLockTest {
    @Test
    public void screenOffShowsLockScreenUntilFocusEnds() throws Exception {
        FocusTimerServiceTest.prefs(false);
        Application app = RuntimeEnvironment.getApplication();
        DefaultPreferences.INSTANCE.getInstance(app).edit().putBoolean("tide.focus.screen_lock", true).commit();
        FocusTimerService service = Robolectric.setupService(FocusTimerService.class);
        // The binder is registered so that the lock activity, when it binds, reaches this same
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FocusTimerService.class), service.onBind(null));
        service.startSession(true);
        // Fifteen seconds into the 1-minute focus leave 45 s.
        FocusTimerServiceTest.idle(15);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        FocusTimerServiceTest.idle(0);
        // The service starts the lock activity itself; the test only builds it from the intent
        // that was recorded.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FocusLockActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FocusLockActivity> lock = Robolectric.buildActivity(FocusLockActivity.class, started).setup();
        // One more second leaves 60 − 15 − 1 = 44 s, shown as 00:44.
        FocusTimerServiceTest.idle(1);
        assertEquals("Focusing", ((TextView) lock.get().findViewById(R.id.focusLockMode)).getText().toString());
        assertEquals("00:44", ((TextView) lock.get().findViewById(R.id.focusLockTime)).getText().toString());
        // Stopping the timer finishes the lock activity, without any user action on the lock
        // screen.
        service.stopTimer();
        FocusTimerServiceTest.idle(0);
        assertTrue(lock.get().isFinishing());
    }
}
