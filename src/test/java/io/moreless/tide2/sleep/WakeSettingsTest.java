/*
 * Runs the sleep settings screen end to end inside one SleepActivity. A SleepTimerService instance
 * is bound first, then the settings fragment opens the wake scene pager, where the forest preset's
 * primary button stores its id in the wake scene preference. Back on the settings, the wake task
 * row opens SleepWakeTasksFragment, and the shake row's button starts WakeTaskShakeFragment, which
 * is driven through WakeShakeTest.listener until the stored count is reached. The steps depend on
 * their order: each one reuses the fragment stack and preferences the previous one left.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.SleepActivity;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.fragment.sleep.SleepSettingsFragment;
import io.moreless.tide2.fragment.sleep.SleepWakeTasksFragment;
import io.moreless.tide2.fragment.sleep.WakeSettingsFragment;
import io.moreless.tide2.fragment.sleep.WakeTaskShakeFragment;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.service.SleepTimerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the sleep settings: the wake-up scene row opens the wake scene pages; picking a downloaded scene stores it. */
@RunWith(RobolectricTestRunner.class)
public class WakeSettingsTest {
    @Test
    public void sleepSettingsOpenTheWakeScenesAndPickOne() throws Exception {
        SleepTimerService service = Robolectric.buildService(SleepTimerService.class).create().get();
        // Registers the service's binder so that a bindService call for SleepTimerService made by
        // the activity connects to this very instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SleepTimerService.class), service.onBind(new Intent()));
        SleepActivity activity = Robolectric.buildActivity(SleepActivity.class).setup().get();
        SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(activity);
        String key = AppPreferences.SleepPreferences.INSTANCE.getWakeSceneId().getKey();
        // Resets the wake scene preference before the screen opens, so the id asserted at the end
        // can only come from the click.
        prefs.edit().putString(key, "").apply();
        activity.showFragmentByClass(SleepSettingsFragment.class, "tide.sleep.settings", null, null);
        // Idling runs the fragment transaction and the work it posts, so the fragment can be found
        // by its tag afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("tide.sleep.settings");
        settings.findPreference("tide.sleep.wake_scene").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WakeSettingsFragment wake = (WakeSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("tide.sleep.wake_scene");
        assertNotNull(wake);
        ViewPager pages = findPager(wake.getView());
        // The pager's pages arrive asynchronously, so the loop alternates idling the main looper
        // (delivering posted results) with short sleeps: at most 300 rounds of 20 ms, about 6
        // seconds, until the adapter holds two or more pages.
        for (int i = 0; i < 300 && (pages.getAdapter() == null || pages.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(pages.getAdapter().getCount() >= 2);
        View forest = null;
        // Only pages the ViewPager has already created as child views are searched for the forest
        // title.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if ("Forest morning".contentEquals(((TextView) page.findViewById(R.id.titleText)).getText())) forest = page;
        }
        // Shuffle was chosen before: the downloaded preset offers "done", which picks it.
        forest.findViewById(R.id.primaryButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("preset_wakeup_forest", prefs.getString(key, null));

        // The settings fragment found earlier is reused after back, since popping the wake scene
        // page returns to that same instance.
        activity.onBackPressed();   // back to the settings: the wake-up task row opens the task list
        settings.findPreference("tide.sleep.wake_tasks").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tide.sleep.wake_tasks") instanceof SleepWakeTasksFragment);

        // The shake row's trial: 2 shakes end it, back on the list.
        prefs.edit().putInt(AppPreferences.SleepPreferences.INSTANCE.getWakeShakeCount().getKey(), 2).apply();
        ((android.view.ViewGroup) activity.findViewById(R.id.wakeTasksList)).getChildAt(1).findViewById(R.id.skipButton).performClick();
        // Commits the trial fragment synchronously without idling the main looper.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment trial = activity.getCurrentFragment();
        assertTrue(trial instanceof WakeTaskShakeFragment);
        // Two hearShake calls match the stored count of 2, so the second one ends the trial and
        // the list becomes current again.
        WakeShakeTest.listener(trial, WakeTaskShakeFragment.class).hearShake();
        WakeShakeTest.listener(trial, WakeTaskShakeFragment.class).hearShake();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getCurrentFragment() instanceof SleepWakeTasksFragment);
    }

    /**
     * Depth-first search of the view tree: it returns the first ViewPager in pre-order, or null
     * when none exists.
     */
    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewPager p = findPager(g.getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
