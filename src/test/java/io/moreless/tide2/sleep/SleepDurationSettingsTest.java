/*
 * Checks that the sleep sound and wake duration screens write the minutes the session later uses.
 * Each test adds a preference fragment to one Robolectric activity and clicks a row. It then loads
 * a fresh SleepConfig from the default shared preferences, the same store the rows write to, and
 * checks the duration in milliseconds. The settings test also toggles the alarm switch, which must
 * differ by sleep type, and the sound switch, which must disable the duration row.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.SwitchPreferenceCompat;
import io.moreless.tide.session.SleepConfig;
import io.moreless.tide2.R;
import io.moreless.tide2.fragment.sleep.SleepSettingsFragment;
import android.support.v7.preference.PreferenceManager;
import io.moreless.tide2.playback.SleepPreferencesKt;
import io.moreless.tide2.preference.sleep.SleepSoundDurationPreference;
import io.moreless.tide2.preference.sleep.WakeDurationPreference;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The sleep sound and wake duration lists store the minutes the sleep session then runs with. */
@RunWith(RobolectricTestRunner.class)
public class SleepDurationSettingsTest {
    /**
     * One activity, already set up, hosts every screen a test opens. The instance initializer
     * below runs after this field, so the preference theme is set before any fragment is added.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    { activity.setTheme(R.style.Theme_Tide_Preferences); }

    /**
     * Adds the screen synchronously and returns the group stored under the given key. The cast
     * assumes the key names a group: an unknown key gives null.
     */
    private PreferenceGroup open(PreferenceFragmentCompat screen, String key) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // commitNow only runs the transaction, so idling the main looper lets posted work, such as
        // binding the list, finish before the rows are read.
        ShadowLooper.idleMainLooper();
        return (PreferenceGroup) screen.findPreference(key);
    }

    /**
     * Reads the title of the i-th child of the group; a row without a title would throw here.
     */
    private static String title(PreferenceGroup group, int i) {
        return group.getPreference(i).getTitle().toString();
    }

    @Test
    public void pickingASoundDurationSetsTheSessionsSoundLength() {
        PreferenceGroup list = open(new SleepSoundDurationPreference.SleepSoundDurationFragment(), "tide.sleep.sound_duration_mins");
        // Seven rows: the Intelligent default at index 0, fixed lengths in between, and No limit
        // last at index 6.
        assertEquals(7, list.getPreferenceCount());
        assertEquals("Intelligent", title(list, 0));
        assertEquals("Fades out as you fall asleep", list.getPreference(0).getSummary().toString());
        assertEquals("1 hour 30 minutes", title(list, 5));
        assertEquals("No limit", title(list, 6));

        // Index 3 is expected to be 45 minutes. The click alone stores the value; no dialog or
        // confirm step follows.
        list.getPreference(3).performClick();
        SleepConfig config = new SleepConfig();
        // Loading into a new config shows that the pick reaches the session through the stored
        // preference alone: 45 minutes is 2,700,000 ms.
        SleepPreferencesKt.loadPreferences(config, PreferenceManager.getDefaultSharedPreferences(activity));
        assertEquals(TimeUnit.MINUTES.toMillis(45), SleepPreferencesKt.getSnoozeMillis(config));

        // The row on the settings screen reads the stored value back.
        SleepSoundDurationPreference row = new SleepSoundDurationPreference(activity, null);
        // The row gets the list's key so that it reads the same stored value.
        row.setKey("tide.sleep.sound_duration_mins");
        // Adding it to the screen attaches it to the preference manager; only then can its summary
        // come from the stored 45.
        list.getPreferenceManager().getPreferenceScreen().addPreference(row);
        assertEquals("45 minutes", row.getSummary().toString());

        list.getPreference(6).performClick();   // endless: the sound is not cut
        // The same config is reloaded, so the earlier 2,700,000 ms must be overwritten by 0.
        SleepPreferencesKt.loadPreferences(config, PreferenceManager.getDefaultSharedPreferences(activity));
        assertEquals(0L, SleepPreferencesKt.getSnoozeMillis(config));
    }

    @Test
    public void wakeDurationListAndItsIntelligentDefault() {
        // Same shape as the sound list, under the wake duration key.
        PreferenceGroup list = open(new WakeDurationPreference.WakeDurationFragment(), "tide.sleep.wake_duration_mins");
        assertEquals("Intelligent", title(list, 0));
        assertEquals("20 minutes", title(list, 2));
        WakeDurationPreference row = new WakeDurationPreference(activity, null);
        row.setKey("tide.sleep.wake_duration_mins");
        list.getPreferenceManager().getPreferenceScreen().addPreference(row);
        // Nothing has been picked in this test yet, so the row shows the Intelligent default.
        assertEquals("Intelligent", row.getSummary().toString());

        // Index 2 is the "20 minutes" row checked above; 20 minutes is 1,200,000 ms of reminder
        // time.
        list.getPreference(2).performClick();
        SleepConfig config = new SleepConfig();
        SleepPreferencesKt.loadPreferences(config, PreferenceManager.getDefaultSharedPreferences(activity));
        assertEquals(TimeUnit.MINUTES.toMillis(20), SleepPreferencesKt.getReminderMillis(config));
    }

    @Test
    public void settingsScreenTurnsTheAlarmOffForSleepButNotForNaps() {
        // The whole settings screen is added by hand because open() would cast a single key's
        // preference to a group.
        SleepSettingsFragment screen = new SleepSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        ShadowLooper.idleMainLooper();
        // Before any change the sound duration row reads the Intelligent default.
        assertEquals("Intelligent", screen.findPreference("tide.sleep.sound_duration_mins").getSummary().toString());
        ((SwitchPreferenceCompat) screen.findPreference("tide.sleep.alarm_enabled")).performClick();
        // One click on the shared alarm switch is expected to turn the alarm off for the sleep
        // type and leave naps ringing.
        SleepConfig config = new SleepConfig();
        SleepPreferencesKt.loadPreferences(config, PreferenceManager.getDefaultSharedPreferences(activity));
        assertFalse(config.isAlarmEnabledFor("sleep"));
        assertTrue(config.isAlarmEnabledFor("nap"));

        // Without a sleep sound its duration cannot be set.
        ((SwitchPreferenceCompat) screen.findPreference("tide.sleep.sound_enabled")).performClick();
        // Turning the sound switch off is expected to disable its duration row straight away, with
        // no looper idle.
        assertFalse(screen.findPreference("tide.sleep.sound_duration_mins").isEnabled());
    }
}
