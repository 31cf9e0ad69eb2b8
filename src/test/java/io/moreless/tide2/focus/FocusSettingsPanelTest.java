/*
 * Tests the timer's settings panel on a running session: its sound switch and length picker write
 * into the service settings at once, and its more-settings row opens the full settings screen.
 * openPanel() is the shared step that other test classes use to reach that screen.
 */
package io.moreless.tide2.focus;

import static org.junit.Assert.*;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.FocusActivity;
import io.moreless.tide2.fragment.focus.FocusSettingsFragment;
import io.moreless.tide2.fragment.focus.FocusSettingsFragment2;
import io.moreless.tide2.service.FocusTimerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The timer's settings panel switches the scene sound and the focus length of the running service and opens the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core", "io.moreless.tide.breath"})
public class FocusSettingsPanelTest {
    /** Taps the timer's settings entry and returns the panel it shows. */
    public static FocusSettingsFragment openPanel(FocusActivity activity) {
        // The panel is shown as a child fragment of the current fragment under the tag
        // focus_settings_panel; it is null if the click has not shown it yet.
        activity.findViewById(R.id.focusSettingsButton).performClick();
        FocusTimerServiceTest.idle(1);
        return (FocusSettingsFragment) activity.getCurrentFragment().getChildFragmentManager()
                .findFragmentByTag("focus_settings_panel");
    }

    @Test
    public void panelChangesRunningServiceAndOpensSettings() throws Exception {
        FocusActivity activity = FocusActivityTest.launch();
        FocusTimerService service = activity.getService();
        activity.findViewById(R.id.focusStartButton).performClick();
        FocusTimerServiceTest.idle(1);
        // prefs() turned sound off, so the switch must start unchecked.
        assertFalse(service.getSettings().isSoundEnabled());

        FocusSettingsFragment panel = openPanel(activity);
        SwitchCompat sound = panel.getView().findViewById(R.id.naturalSoundToggle);
        assertFalse(sound.isChecked());
        // The switch changes the running service's settings, not only the saved preference.
        sound.performClick();
        FocusTimerServiceTest.idle(0);
        assertTrue(service.getSettings().isSoundEnabled());

        // The length row opens the picker in its place; an entry sets the next period's length.
        panel.getView().findViewById(R.id.focusDurationItem).performClick();
        FocusTimerServiceTest.idle(1);
        RecyclerView picker = panel.getView().findViewById(R.id.focusDurationPicker);
        // The entry at adapter position 2 is 45 minutes, which is 45 × 60,000 = 2,700,000 ms, and
        // the row's value text shows the same.
        picker.findViewHolderForAdapterPosition(2).itemView.performClick();
        FocusTimerServiceTest.idle(1);
        assertEquals(45 * 60_000L, service.getSettings().getDuration());
        assertEquals("45 minutes", ((TextView) panel.getView().findViewById(R.id.focusDurationValue)).getText().toString());

        panel.getView().findViewById(R.id.moreSettingsLabel).performClick();
        FocusTimerServiceTest.idle(1);
        assertTrue(activity.getCurrentFragment() instanceof FocusSettingsFragment2);
        // Opening the settings screen also dismisses the panel, so it no longer has a dialog.
        assertNull(panel.getDialog());
    }
}
