/*
 * Checks that the analysis activity puts a ReactRootView first in its content, running the
 * "Analysis" component on the application's shared React instance manager, with up navigation
 * shown. Home and back both finish it, and destroying it detaches the root view from the manager.
 */
package io.moreless.tide2.menu;

import static org.junit.Assert.*;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import io.moreless.tide2.activity.stat.AnalysisActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The analysis screen runs the "Analysis" component on the app's React Native host; home and back leave it. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisActivityTest {
    @Test
    public void hostsAnalysisComponentAndLeavesOnHomeOrBack() {
        // setup() drives the activity through create, start and resume, so the root view is
        // attached.
        ActivityController<AnalysisActivity> c = Robolectric.buildActivity(AnalysisActivity.class).setup();
        AnalysisActivity activity = c.get();
        ReactRootView root = (ReactRootView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Analysis", root.getJSModuleName());
        // The activity reuses the host's manager instead of creating its own.
        assertSame(((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager(), root.getReactInstanceManager());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());

        // A second activity is used for back because the first is already finishing.
        AnalysisActivity second = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        c.destroy();
        // Destroying the activity unmounts its root, clearing the manager reference.
        assertNull(root.getReactInstanceManager());
    }
}
