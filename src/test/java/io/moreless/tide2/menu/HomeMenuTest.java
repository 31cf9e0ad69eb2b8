/*
 * Drives the home menu under Robolectric. It signs every session out and seeds the database with
 * one finished focus record from a minute ago. It then builds HomeMenuActivity and waits for its
 * fragment's binding to receive the recent stat. It checks that only the focus summary row shows,
 * that the badge reads Today, and that the sign-in container shows instead of user info. Last, it
 * clicks the score text and finds the settings fragment by its tag. MainUi is installed first so
 * Kovenant's UI callbacks reach the main looper that the test idles.
 */
package io.moreless.tide2.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import io.moreless.tide2.activity.HomeMenuActivity;
import io.moreless.tide2.binding.HomeMenuFragmentBinding;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.fragment.home.HomeMenuFragment;
import io.moreless.tide2.fragment.settings.SettingsFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home menu shows today's summaries and the sign-in entry; its settings entry opens settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    @Test
    public void showsTodayAndOpensSettings() throws Exception {
        MainUi.install();
        // The framework's clock (DateUtils.isToday) on the real date, as the records are.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        android.app.Application app = RuntimeEnvironment.getApplication();
        SessionManager.Companion.getInstance(app).logoutAll().get(); // other tests may have signed in
        TideDatabase db = TideDatabase.getInstance(app);
        Date at = new Date(System.currentTimeMillis() - 60_000);
        // The clear and insert run on a separate thread, and .get() blocks until both finish, so
        // the activity built below reads the seeded record.
        Executors.newSingleThreadExecutor().submit(() -> {
            db.clearAllTables();
            // The record ends 50 000 ms after it starts, which matches the 50 000 ms the focus
            // duration assertion expects.
            db.getTimerDao().insert(new FocusRecord("t", null, at, new Date(at.getTime() + 50_000), at, new Duration(50_000),
                    new Duration(50_000), "normal", "finish", 60f, 5f, 10f, 65f, List.of(), List.of(), 1, 2, false));
            return null;
        }).get();

        ActivityController<HomeMenuActivity> c = Robolectric.buildActivity(HomeMenuActivity.class).setup();
        HomeMenuActivity menu = c.get();
        HomeMenuFragment fragment = (HomeMenuFragment) menu.getSupportFragmentManager().getFragments().get(0);
        HomeMenuFragmentBinding b = HomeMenuFragment.getViewBinding(fragment);
        // Polls up to 200 times, idling the main looper and sleeping 20 ms each time (about four
        // seconds at most), until the asynchronous load sets recentStat. The extra idle afterwards
        // runs callbacks posted by the last step.
        for (int i = 0; i < 200 && b.getRecentStat() == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(50_000, b.getRecentStat().getFocus().getDuration().getTimeMillis());
        assertEquals(View.VISIBLE, b.recentFocusStat.itemLayout.getVisibility());
        assertEquals(View.GONE, b.recentSleepStat.itemLayout.getVisibility());
        assertEquals("Today", b.badgeText.getText().toString());
        assertEquals(View.VISIBLE, b.loginContainer.getRoot().getVisibility());
        assertEquals(View.GONE, b.userInfoContainer.getRoot().getVisibility());

        b.scoreText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentByTag("tide.settings") instanceof SettingsFragment);
        c.pause().stop().destroy();
    }
}
