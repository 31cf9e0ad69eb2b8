/*
 * Checks the sleep settings panel as a dialog fragment. showPanel passes the sleep type in the
 * arguments, shows the panel and runs pending work. The first test flips the alarm toggle, then
 * opens the sound duration picker and clicks its "30 mins" row. The pick must be stored, turn the
 * sound on, show in the panel and reach the config of the created service. The second test checks
 * that the nap panel names the nap alarm.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.sleep.SleepSettingsFragment2;
import io.moreless.tide2.service.SleepTimerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The sleep settings panel switches the alarm and sets the sleep sound length from its picker. */
@RunWith(RobolectricTestRunner.class)
public class SleepPanelTest {
    @Test
    public void thePanelSwitchesTheAlarmAndPicksASoundLength() {
        // Creating the service before the panel lets the test read its config after the pick, to
        // check that the change reaches it.
        SleepTimerService service = Robolectric.buildService(SleepTimerService.class).create().get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View root = showPanel(activity, "sleep");
        SharedPreferences prefs = io.moreless.tide2.init.DefaultPreferences.INSTANCE.getInstance(activity);

        // The current value is read with the same default of true, so the test passes whatever the
        // starting state is and checks only that one click inverts it.
        boolean alarm = prefs.getBoolean("tide.sleep.alarm_enabled", true);
        root.findViewById(R.id.alarmToggle).performClick();
        assertEquals(!alarm, prefs.getBoolean("tide.sleep.alarm_enabled", true));

        // Tapping the item opens the inline picker; idling lets it show and fill its adapter.
        root.findViewById(R.id.sleepSoundDurationItem).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView picker = root.findViewById(R.id.sleepSoundDurationPicker);
        // With no real window the picker is never measured, so it has no children. A forced 2000
        // by 100 pixel measure and layout creates the visible rows.
        picker.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 2000, 100);
        View thirty = null;
        for (int i = 0; i < picker.getChildCount(); i++) {
            TextView item = (TextView) picker.getChildAt(i);
            // Each row is a data-bound TextView whose text is set only when pending bindings run;
            // without this no row would match "30 mins".
            android.databinding.DataBindingUtil.getBinding(item).executePendingBindings();
            if ("30 mins".contentEquals(item.getText())) thirty = item;
        }
        // The message gives the row count, so a failure shows whether rows were created at all.
        assertNotNull("rows: " + picker.getChildCount(), thirty);
        thirty.performClick();
        ShadowLooper.idleMainLooper();
        // 30 is stored as minutes, and picking a length also turns the sleep sound on.
        assertEquals(30, prefs.getInt("tide.sleep.sound_duration_mins", 0));
        assertTrue(prefs.getBoolean("tide.sleep.sound_enabled", false));
        // The service reloads its settings: the panel shows the pick, the next session plays it.
        assertEquals("30 mins", ((TextView) root.findViewById(R.id.sleepSoundDurationValue)).getText().toString());
        // The service's config holds the length in milliseconds: 30 × 60,000 = 1,800,000.
        assertEquals(30 * 60_000L, service.getConfig().getSoundDuration());
    }

    /** The nap page's panel reads as a nap's. */
    @Test
    public void theNapPanelNamesTheNapAlarm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView alarm = showPanel(activity, "nap").findViewById(R.id.alarmToggle);
        assertEquals("Alarm after the nap", alarm.getText().toString());
    }

    /**
     * The sleep type travels in the arguments, so it must be set before show().
     * executePendingTransactions and a looper idle make getView() non-null on return.
     */
    private static View showPanel(FragmentActivity activity, String sleepType) {
        Bundle args = new Bundle();
        TideBundleKt.setSleepType(args, sleepType);
        SleepSettingsFragment2 panel = new SleepSettingsFragment2();
        panel.setArguments(args);
        panel.show(activity.getSupportFragmentManager(), "panel");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return panel.getView();
    }
}
