/*
 * Shows the battery-optimization and app-terminated dialogs on a bare FragmentActivity, taps a
 * button in each, and checks that each starts OptimizationGuidesActivity. The first test then runs
 * the guides screen and waits for its two guides from the stub server. It opens the second guide's
 * two-page pager, and back restores the original list. await is a local copy of SessionSyncTest's
 * loop with a shorter limit.
 */
package io.moreless.tide2.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.faq.OptimizationGuidesActivity;
import io.moreless.tide2.fragment.dialog.AppTerminatedDialogFragment;
import io.moreless.tide2.fragment.dialog.IgnoreBatteryOptimizationDialogFragment;
import io.moreless.tide2.init.SessionSyncTest;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The battery and app-terminated dialogs open the guides, which load from the server and page through. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    /**
     * Up to 300 rounds of idling and a 20 ms sleep, about six seconds, then one final check that
     * fails on timeout.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    static FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The preferences theme is set on the host after setup.
        host.setTheme(R.style.Theme_Tide_Preferences);
        return host;
    }

    /** The button of the dialog's bottom sheet; the dialog's own window holds it. */
    static void tap(android.support.v4.app.DialogFragment dialog, int id) {
        // show() commits a fragment transaction that runs on the main looper, so idling first
        // gives the dialog its window. The idle after the click lets the started activity be
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void learnMoreOpensTheGuidesThatPageThrough() throws Exception {
        // Makes sure the stub server is running and the API URL is set before the guides load.
        SessionSyncTest.SERVER.baseUrl();
        MainUi.install();
        FragmentActivity host = host();
        IgnoreBatteryOptimizationDialogFragment dialog = new IgnoreBatteryOptimizationDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "battery");
        tap(dialog, R.id.alarmNegativeAction);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OptimizationGuidesActivity.class.getName(), next.getComponent().getClassName());

        OptimizationGuidesActivity guides = Robolectric.buildActivity(OptimizationGuidesActivity.class, next).setup().get();
        View content = guides.findViewById(android.R.id.content);
        // The guides list is the first child of the content view, and back must restore that same
        // instance.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) content).getChildAt(0);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Scrolling then idling binds the holder at position 1 so it can be clicked.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second guide has two pages: tapping its card shows them.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewPager pager = guides.findViewById(R.id.guidePager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Lock the app", pager.getAdapter().getPageTitle(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount()); // both pages laid out, their inset spaces too
        View page = pager.getChildAt(1);
        assertEquals("Lock the app", ((android.widget.TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Pull the app down to lock it.", ((android.widget.TextView) page.findViewById(R.id.description)).getText().toString());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // Back returns to the list of guides.
        guides.onBackPressed();
        // Back returns the exact list instance rather than a rebuilt one.
        assertSame(list, ((android.view.ViewGroup) guides.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void appTerminatedDialogOpensTheGuides() {
        FragmentActivity host = host();
        AppTerminatedDialogFragment dialog = new AppTerminatedDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "terminated");
        // On this dialog the positive action is the one that opens the guides.
        tap(dialog, R.id.alarmPositiveAction);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OptimizationGuidesActivity.class.getName(), next.getComponent().getClassName());
    }
}
