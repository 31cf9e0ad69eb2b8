/*
 * Drives whole sessions through the sleep screen against a created SleepTimerService whose binder
 * the screen gets. The nap test picks the nap page, begins, advances the looper past the alarm
 * time, stops and checks that the record is saved and its report opened. The basic-lengths test
 * checks how a customized nap length maps back to a basic one. The night test sets a wall-clock
 * alarm and a shake wake task, jumps the clock to just before the alarm, and passes both shake
 * steps. frames() moves the looper in 16 ms steps, and assertSaved polls the database for the
 * record and then clears it.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import io.moreless.tide.session.SleepPhase;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.SleepActivity;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.UsageRecordDao;
import io.moreless.tide2.fragment.sleep.PrepareShakeFragment;
import io.moreless.tide2.fragment.sleep.SleepFragment;
import io.moreless.tide2.fragment.sleep.WakeTaskShakeFragment;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.wakeup.SleepWakeTask;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.service.SleepTimerService;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystem;
import org.wellatra.kpreferences.KPreferences;

/** From the sleep screen: open it, pick the nap page, Begin; the session shows, rings after the nap and is saved on stop. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.timer"})
public class SleepScreenTest {
    // The Robolectric application, used as the context for intents, preferences and the database.
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void napFromTheSleepScreen() throws Exception {
        // The service is created but not started; registering its binder makes the screen bind to
        // this exact instance, which assertSame then checks.
        SleepTimerService service = Robolectric.buildService(SleepTimerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, SleepTimerService.class), service.onBind(new Intent()));
        ActivityController<SleepActivity> controller = Robolectric.buildActivity(SleepActivity.class,
                new Intent(app, SleepActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SleepActivity activity = controller.get();
        SleepFragment fragment = (SleepFragment) activity.getSupportFragmentManager().findFragmentByTag("tide:fragment:sleepRoot");
        assertSame(service, fragment.getSleepService());

        View root = fragment.getView();
        ((ViewPager) root.findViewById(R.id.sleepModePager)).setCurrentItem(1, false);
        // Page 1 of the mode pager is the nap page; idling lets the page change settle before
        // Begin is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.sleepBegin).performClick();
        // Five seconds covers the animations that swap the Begin button for the clock and End
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("nap", service.getSleepType());
        assertEquals(View.VISIBLE, root.findViewById(R.id.sleepClockContainer).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.sleepEnd).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.sleepBegin).getVisibility());

        // The nap (30 minutes by default) ends at its alarm time: the alarm rings and the wake buttons show.
        long left = service.getCurrentRequest().getAlarmTime() - ShadowSystem.currentTimeMillis();
        // A 30-minute default less the few seconds already passed stays above 29 minutes.
        assertTrue(left > Duration.ofMinutes(29).toMillis());
        // One extra second past the alarm time makes sure the timer has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left + 1000));
        assertEquals(SleepPhase.ALARM, service.getState());
        assertEquals(View.VISIBLE, root.findViewById(R.id.sleepSnooze).getVisibility());

        service.stop();
        // Idling after stop lets the record be written and the report fragment be added.
        shadowOf(Looper.getMainLooper()).idle();
        assertSaved("nap", service);
        // The stored session opens its report over the sleep screen.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tide.sleep.report"));
    }

    /** Back on the basic nap lengths, a customized 45 minutes becomes the 60 minutes the page shows. */
    @Test
    public void basicNapLengthsKeepTheShownLength() {
        SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(app);
        // A customized 45-minute nap is stored under the customize flag before the screen reads
        // it.
        prefs.edit().putLong("tide.time.nap_duration_mins", 45).putBoolean("tide.state.last_nap_customize_time", true).commit();
        SleepTimerService service = Robolectric.buildService(SleepTimerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, SleepTimerService.class), service.onBind(new Intent()));
        SleepActivity activity = Robolectric.buildActivity(SleepActivity.class, new Intent(app, SleepActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to the basic picker must select the 60-minute button and store 60 in place of
        // 45.
        activity.findViewById(R.id.basicPickerLabel).performClick();
        assertTrue(activity.findViewById(R.id.napTime60Min).isActivated());
        assertEquals(60, prefs.getLong("tide.time.nap_duration_mins", 0));
    }

    /** A night from the Sleep page's Begin through pre-wake to the alarm; the prepare shake and 19 more end it. */
    @Test
    public void nightFromBeginToTheShakeTask() throws Exception {
        // The Sleep page reads the alarm from the wall-clock Calendar, the service's clock is the sandbox's: one time for both.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Frames come only as the clock moves: the shake hint animates without end, so an idle looper is never reached.
        ShadowChoreographer.setPaused(true);
        // The service is created after the clock is set, so it starts on the same time as the
        // Calendar below.
        SleepTimerService service = Robolectric.buildService(SleepTimerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, SleepTimerService.class), service.onBind(new Intent()));
        SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(app);
        // The alarm is set 45 minutes ahead of the wall clock as a time of day.
        Calendar alarm = Calendar.getInstance();
        alarm.add(Calendar.MINUTE, 45);
        KPreferences.set(prefs, AppPreferences.TimePreferences.INSTANCE.getAlarmClock(), new TimeOfDay(alarm));
        KPreferences.set(prefs, AppPreferences.SleepPreferences.INSTANCE.getWakeTask(), SleepWakeTask.SHAKE);
        // Twenty shakes are needed in all: the prepare shake plus the 19 in the task below.
        KPreferences.set(prefs, AppPreferences.SleepPreferences.INSTANCE.getWakeShakeCount(), 20);
        SleepActivity activity = Robolectric.buildActivity(SleepActivity.class).setup().get();
        // frames() is used in place of idle() because the paused Choreographer delivers frames
        // only as the clock moves.
        frames(Duration.ofSeconds(1));
        SleepFragment fragment = (SleepFragment) activity.getSupportFragmentManager().findFragmentByTag("tide:fragment:sleepRoot");
        fragment.getView().findViewById(R.id.sleepBegin).performClick();
        assertEquals("sleep", service.getSleepType());

        // The night passes in one step.
        SystemClock.setCurrentTimeMillis(service.getCurrentRequest().getAlarmTime() - 1000);
        // With 1 s left before the alarm, 100 ms of frames (7 steps, 112 ms) already reach
        // pre-wake.
        frames(Duration.ofMillis(100));
        assertEquals(SleepPhase.PREWAKE, service.getState());
        // Three more seconds pass the alarm time, so the alarm rings.
        frames(Duration.ofSeconds(3));
        assertEquals(SleepPhase.ALARM, service.getState());
        FragmentManager fm = fragment.getChildFragmentManager();
        Fragment prepare = fm.findFragmentById(R.id.wakePrepareContainer);
        assertTrue(prepare instanceof PrepareShakeFragment);
        // The prepare fragment's shake listener is called directly, as a detected shake would.
        WakeShakeTest.listener(prepare, PrepareShakeFragment.class).hearShake();
        // Running pending transactions makes the swap from prepare to task visible at once.
        fm.executePendingTransactions();
        assertNull(fm.findFragmentById(R.id.wakePrepareContainer));
        Fragment task = fm.findFragmentById(R.id.wakeTaskContainer);
        // 19 task shakes after the prepare shake make the 20 configured.
        for (int i = 0; i < 19; i++) WakeShakeTest.listener(task, WakeTaskShakeFragment.class).hearShake();
        // A second of frames lets the task finish and the session end.
        frames(Duration.ofSeconds(1));
        assertSaved("sleep", service);
    }

    /** Runs the main looper frame by frame for the given time. */
    private static void frames(Duration time) {
        // Each step idles 16 ms, close to one frame. The loop rounds up: 1 s gives 63 steps (1,008
        // ms), 100 ms gives 7 (112 ms).
        for (long t = 0; t < time.toMillis(); t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Ended, and stored in the database (shared by this process's tests: cleared after). */
    private void assertSaved(String type, SleepTimerService service) throws Exception {
        // The session must be over and the record kept by the service must be of the expected
        // type.
        assertEquals(SleepPhase.IDLE, service.getState());
        assertEquals(type, service.getSleepRecord().getType());
        UsageRecordDao records = TideDatabase.getInstance(app).getDailyPicDao();
        SleepRecord saved = null;
        String id = service.getSleepRecord().getLocalId();
        // The record is written in the background, so the latest row is polled up to 100 times, 20
        // ms apart (about 2 s), until its id matches.
        for (int i = 0; i < 100 && (saved == null || !id.equals(saved.getLocalId())); i++) {
            Thread.sleep(20);
            // Each query runs on its own single-thread executor and get() waits for its result, so
            // the main thread never queries the database.
            saved = Executors.newSingleThreadExecutor().submit(records::getLatest).get();
        }
        assertEquals(id, saved.getLocalId());
        Executors.newSingleThreadExecutor().submit(records::deleteAll).get();
    }
}
