/*
 * Robolectric UI tests for the focus screen: FocusActivity runs against a real FocusTimerService
 * whose binder is handed to the activity's bind call, and the clock only moves when
 * FocusTimerServiceTest.idle runs the main looper. launch() is the shared setup that the other
 * focus test classes reuse. Each test clicks views, advances time, then checks the service state
 * alongside the text on screen.
 */
package io.moreless.tide2.focus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import io.moreless.tide.core.CountdownTimer.State;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.FocusActivity;
import io.moreless.tide2.adapter.PagerHolderAdapter;
import io.moreless.tide2.service.FocusTimerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The focus screen: start, pause and resume keep the time left, stop asks first and ends the session; the
 * scene pager's page in view is the session's scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core", "io.moreless.tide.breath"})
public class FocusActivityTest {
    /** FocusActivity bound to a running FocusTimerService, set to 1-minute focus periods. */
    public static FocusActivity launch() throws Exception {
        // prefs(false) empties the record table and saves a 1-minute focus with work mode on, no
        // automatic break and sound off, so the timer text starts at 01:00.
        FocusTimerServiceTest.prefs(false);
        Application app = RuntimeEnvironment.getApplication();
        FocusTimerService service = Robolectric.setupService(FocusTimerService.class);
        // The binder has to be registered before the activity is built, so that the activity's
        // bindService connects to this service instance and getService() returns it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FocusTimerService.class), service.onBind(null));
        FocusActivity activity = Robolectric.buildActivity(FocusActivity.class).setup().get();
        // With zero seconds the looper runs only work already due, such as the service connection
        // callback, and the clock does not move.
        FocusTimerServiceTest.idle(0);
        return activity;
    }

    @Test
    public void startPauseResumeStopWithConfirm() throws Exception {
        FocusActivity activity = launch();
        FocusTimerService service = activity.getService();
        TextView time = activity.findViewById(R.id.focusTimeText);
        assertEquals("01:00", time.getText().toString());

        activity.findViewById(R.id.focusStartButton).performClick();
        // Ten seconds of looper time run the countdown from 60 s to 60 − 10 = 50 s, shown as
        // 00:50.
        FocusTimerServiceTest.idle(10);
        assertEquals(State.RUNNING, service.getState());
        assertEquals("00:50", time.getText().toString());
        TextView pause = activity.findViewById(R.id.focusPauseButton);
        pause.performClick();
        // Thirty paused seconds leave the 50 s untouched, and the same button now reads Resume.
        FocusTimerServiceTest.idle(30);
        assertEquals(State.PAUSED, service.getState());
        assertEquals("Resume", pause.getText().toString());
        assertEquals("00:50", time.getText().toString());
        pause.performClick();
        // The second tap on the same button resumes, and 5 more seconds leave 50 − 5 = 45 s.
        FocusTimerServiceTest.idle(5);
        assertEquals(State.RUNNING, service.getState());
        assertEquals("00:45", time.getText().toString());

        // Stop only opens a confirmation dialog, so the session must still be RUNNING while the
        // dialog shows.
        activity.findViewById(R.id.focusStopButton).performClick();
        FocusTimerServiceTest.idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(State.RUNNING, service.getState());
        // The positive button confirms the stop: the service goes back to IDLE and the activity
        // finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FocusTimerServiceTest.idle(0);
        assertEquals(State.IDLE, service.getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scenePagerPicksTheSessionScene() throws Exception {
        FocusActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.focusScenePager);
        // The seeded focus scenes load off the main thread.
        for (int i = 0; i < 200 && pager.getAdapter().getCount() < 3; i++) {
            Thread.sleep(20);
            FocusTimerServiceTest.idle(0);
        }
        FocusTimerServiceTest.idle(1);
        PagerHolderAdapter<?> adapter = (PagerHolderAdapter<?>) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        int rain = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getHolder(i) == null) continue; // not yet made (beyond the page off screen)
            View page = adapter.getHolder(i).getItemView();
            if ("Rain".equals(((TextView) page.findViewById(R.id.pageSceneName)).getText().toString())) rain = i;
        }
        // Rain must be found at an index above zero, so that moving to it really changes the
        // current page.
        assertTrue(rain > 0);

        // Selecting the page writes its scene id into the service settings before any session
        // starts, and the session started next plays that scene.
        pager.setCurrentItem(rain);
        FocusTimerServiceTest.idle(1);
        FocusTimerService service = activity.getService();
        assertEquals("preset_focus_rain", service.getSettings().getSoundSceneId());
        activity.findViewById(R.id.focusStartButton).performClick();
        FocusTimerServiceTest.idle(1);
        assertEquals("preset_focus_rain", service.currentSceneId());
    }
}
