/*
 * An end-to-end Robolectric run of the breath screen in mode "4-7-8-0". The service is bound
 * through the shadow application, the duration picker is swiped to its second entry, and the
 * session is started. The main-looper clock is then advanced until the service returns to IDLE.
 * The saved record is polled from the database on another thread, and the report's share button
 * then opens the share screen. Because DefaultPreferences and TideDatabase outlive a single test,
 * @Before points the preferences at this application, and @After clears the preferences and the
 * record table.
 */
package io.moreless.tide2.breath;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import io.moreless.tide.core.PhaseScheduler.Phase;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.BreathActivity;
import io.moreless.tide2.activity.share.BreathReportShareActivity;
import io.moreless.tide2.bundle.AppPreferences.BreathPreferences;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.BreathRecord;
import io.moreless.tide2.service.BreathTimerService;
import io.moreless.tide2.view.ValuePicker;
import java.time.Duration;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Open the breath screen, pick 2 minutes, start, breathe through the cycles, the record is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core"})
public class BreathSessionTest {
    /**
     * DefaultPreferences keeps the preferences of the first test's application in its sandbox:
     * point it at this test's, as the app has one application.
     */
    @Before
    public void freshPreferences() throws Exception {
        // DefaultPreferences.INSTANCE is a LazyValue whose private value field caches its result.
        // Overwriting that field makes later reads return this application's default preferences.
        java.lang.reflect.Field value = io.moreless.tide2.lazy.LazyValue.class.getDeclaredField("value");
        value.setAccessible(true);
        value.set(io.moreless.tide2.init.DefaultPreferences.INSTANCE,
                android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void pickDurationStartBreatheAndSave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BreathTimerService service = Robolectric.setupService(BreathTimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BreathTimerService.class), service.onBind(null));
        BreathActivity activity = Robolectric.buildActivity(BreathActivity.class,
                new Intent(app, BreathActivity.class).putExtra("mode", "4-7-8-0")).setup().get();
        // idleFor advances the main looper's clock and runs every task due within the span, so the
        // timers fire without real waiting.
        idle(Duration.ofSeconds(1));
        assertSame(service, activity.getService());

        activity.findViewById(R.id.pageModeNameContainer).performClick();
        idle(Duration.ofSeconds(1));
        ValuePicker picker = activity.findViewById(R.id.durationPicker);
        assertEquals(View.VISIBLE, ((View) picker.getParent()).getVisibility());
        // The picker must be laid out before it is scrolled. With one entry equal to a third of
        // its height, three entries are visible.
        assertTrue(picker.getHeight() > 0);
        assertEquals("2 mins", picker.getEntries()[1]);
        picker.scrollBy(0, -picker.getHeight() / 3); // a swipe up by one entry
        assertEquals(1, picker.getValue());
        // The picked value 1 is stored as 2 minutes, matching the "2 mins" entry at index 1.
        assertEquals(2, (int) BreathPreferences.INSTANCE.getDurationMins().read(PreferenceManager.getDefaultSharedPreferences(app)));
        TextView count = activity.findViewById(R.id.pageCountLabel);
        assertEquals("7 times", count.getText().toString());

        View start = activity.findViewById(R.id.breathStartButton);
        start.performClick();
        assertEquals(Phase.COUNTDOWN, service.getBreathState());
        TextView phase = activity.findViewById(R.id.breathPhaseLabel);
        assertEquals(View.VISIBLE, phase.getVisibility());
        idle(Duration.ofSeconds(3));
        // The countdown lasts at most 3 s, after which the service is cycling and the label shows
        // the first phase.
        assertEquals(Phase.CYCLING, service.getBreathState());
        assertEquals("Breathe in", phase.getText().toString());
        idle(Duration.ofSeconds(5));
        assertEquals("Hold", phase.getText().toString());
        idle(Duration.ofSeconds(7));
        assertEquals("Breathe out", phase.getText().toString());
        // Together with the 3 + 5 + 7 s already idled, this reaches 151 s after start, enough for
        // the 7 loops asserted below.
        idle(Duration.ofSeconds(7 * 19 + 3));
        assertEquals(Phase.IDLE, service.getBreathState());
        // Held from before: the report may already have replaced the page once the record is saved.
        assertEquals(View.VISIBLE, start.getVisibility());

        BreathRecord saved = null;
        // The record can be saved after the service goes IDLE, so the query is retried up to 100
        // times, about 2 s in all, each time run on a separate thread.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(20);
            saved = Executors.newSingleThreadExecutor().submit(() ->
                    TideDatabase.getInstance(app).getStatsDao().getLatest()).get();
        }
        assertNotNull(saved);
        // The picked 2 minutes are stored as 120,000 ms.
        assertEquals(120_000, saved.getRequestedDuration().getTimeMillis());
        assertEquals(7, saved.getActualLoops());

        // The report of the stored record opens over the breath screen; share opens its share screen with the card (ReportShareTest sends it).
        Intent share = null;
        // The report appears asynchronously. Each pass sleeps 20 ms in real time and advances the
        // looper by 100 ms, up to 200 passes, and clicks share once reportShare exists.
        // Robolectric only records the share intent, which is read back here.
        for (int i = 0; i < 200 && share == null; i++) {
            Thread.sleep(20);
            idle(Duration.ofMillis(100));
            View button = activity.findViewById(R.id.reportShare);
            if (button != null) {
                button.performClick();
                share = shadowOf(activity).getNextStartedActivity();
            }
        }
        Fragment report = activity.getSupportFragmentManager().findFragmentByTag("tide.breath.report");
        // clearState empties breath_records after each test, so the record saved here is the only
        // one counted.
        assertEquals(1, TideBundleKt.getStatSummary(report.getArguments()).getCount());
        assertEquals(BreathReportShareActivity.class.getName(), share.getComponent().getClassName());
        BreathReportShareActivity shareActivity = Robolectric.buildActivity(BreathReportShareActivity.class, share).setup().get();
        // The share screen built from the intent holds exactly one child, the report card.
        assertEquals(1, ((android.view.ViewGroup) shareActivity.findViewById(R.id.shareImageContainer)).getChildCount());
    }

    /** DefaultPreferences and TideDatabase keep their instances across tests: the picked duration and the record must not stay. */
    @After
    public void clearState() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the picked duration is gone before the next test reads
        // the preferences.
        io.moreless.tide2.init.DefaultPreferences.INSTANCE.getInstance(app).edit().clear().commit();
        // Raw SQL through the open helper deletes every stored record while keeping the database
        // instance that the next test reuses.
        TideDatabase.getInstance(app).getOpenHelper().getWritableDatabase().execSQL("DELETE FROM breath_records");
    }

    private static void idle(Duration duration) {
        // Moves the main looper's clock forward by the duration, running each task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
