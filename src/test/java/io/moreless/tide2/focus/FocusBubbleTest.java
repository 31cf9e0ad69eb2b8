/*
 * Tests immersive-mode leave handling on FocusTimerService directly, with no activity:
 * onClientLeaveHint stands for the user leaving, and onClientResumed for coming back. overlays()
 * reads the window manager shadow to see whether the countdown bubble window is attached. A
 * session that stays away past the grace time ends as a give-up, and an allowed app in front does
 * not count as leaving.
 */
package io.moreless.tide2.focus;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import io.moreless.tide.core.CountdownTimer.State;
import io.moreless.tide2.R;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.service.FocusTimerService;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Leaving immersive focus floats a countdown bubble; coming back removes it, staying away gives focus up. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core", "io.moreless.tide.breath"})
public class FocusBubbleTest {
    // Returns the views added through the application's window manager, read via its Robolectric
    // shadow; the bubble shows up as a single entry.
    static List<View> overlays(Application app) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    @Test
    public void leaveCountdownBubble() throws Exception {
        FocusTimerServiceTest.prefs(false);
        Application app = RuntimeEnvironment.getApplication();
        DefaultPreferences.INSTANCE.getInstance(app).edit().putBoolean("tide.focus.immersive_mode", true).commit();
        // Overlay permission is granted so that the service may add the bubble window.
        ShadowSettings.setCanDrawOverlays(true);
        FocusTimerService service = Robolectric.setupService(FocusTimerService.class);
        service.startSession(true);
        FocusTimerServiceTest.idle(1);

        service.onClientLeaveHint();
        // The bubble counts down the grace time: four seconds after leaving it reads 9, and later
        // 13 s away ends the session, which matches 13 − 4 = 9.
        FocusTimerServiceTest.idle(4);
        assertEquals(1, overlays(app).size());
        TextView text = overlays(app).get(0).findViewById(R.id.focusBubbleText);
        assertEquals("9", text.getText().toString());
        // Coming back removes the bubble without any looper step, and the session keeps running.
        service.onClientResumed();
        assertEquals(0, overlays(app).size());
        assertEquals(State.RUNNING, service.getState());

        service.onClientLeaveHint();
        FocusTimerServiceTest.idle(13);
        // Giving up stops the session, removes the bubble and saves a record with finished type
        // giveup, which latest() polls for.
        assertEquals(State.IDLE, service.getState());
        assertEquals(0, overlays(app).size());
        assertEquals("giveup", FocusTimerServiceTest.latest().getFinishedType());
    }

    @Test
    public void allowedAppInFrontIsNoLeave() throws Exception {
        FocusTimerServiceTest.prefs(false);
        Application app = RuntimeEnvironment.getApplication();
        DefaultPreferences.INSTANCE.getInstance(app).edit().putBoolean("tide.focus.immersive_mode", true)
                .putStringSet("tide.focus.immersive_allowed_apps", Collections.singleton("org.example.notes")).commit();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The allowed package gets usage stats whose timestamps are Long.MAX_VALUE, so it is the
        // latest-used app for any query window, which makes it the app in front.
        org.robolectric.Shadows.shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName("org.example.notes").setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE)
                .setLastTimeUsed(Long.MAX_VALUE).build());
        FocusTimerService service = Robolectric.setupService(FocusTimerService.class);
        service.startSession(true);
        FocusTimerServiceTest.idle(1);

        service.onClientLeaveHint();
        // Thirteen seconds away is the span that gives up in the test above, yet the session stays
        // RUNNING here because the app in front is allowed.
        FocusTimerServiceTest.idle(13);
        assertEquals(State.RUNNING, service.getState());
    }
}
