/*
 * Checks that the breath settings widgets write shared preferences in the form BreathPreferences
 * reads back. A plain PreferenceFragmentCompat inflates the same preference XML inside a bare
 * FragmentActivity. The test then flips the guide sound switch and changes the 4-7-8 mode's
 * frequency, reading each value through the AppPreferences accessors from the default shared
 * preferences.
 */
package io.moreless.tide2.preference;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;

import io.moreless.tide2.R;
import io.moreless.tide2.bundle.AppPreferences.BreathPreferences;
import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.preference.breath.FrequencyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Breath settings screen: the widgets write what AppPreferences reads. */
@RunWith(RobolectricTestRunner.class)
public class BreathSettingsPreferencesTest {
    /** Stands in for BreathSettingsFragment, whose base waits for BaseFragmentActivity. */
    public static class Screen extends PreferenceFragmentCompat {
        @Override public void onCreatePreferences(Bundle state, String rootKey) {
            setPreferencesFromResource(R.xml.preferences_breath_settings, rootKey);
        }
    }

    @Test public void changingPreferencesWritesAppPreferences() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        // The preferences theme is set before the fragment is added, so the screen inflates with
        // that theme.
        activity.setTheme(R.style.Theme_Tide_Preferences);
        Screen screen = new Screen();
        // commitNow followed by idling the main looper attaches the fragment and runs
        // onCreatePreferences before findPreference is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        SwitchPreferenceCompat sound = (SwitchPreferenceCompat) screen.findPreference("tide.breath.guide_sound_enabled");
        // The assertion expects a single click to leave guide sound off, so the switch has to
        // start on.
        sound.performClick();
        assertEquals(false, BreathPreferences.INSTANCE.getGuideSoundEnabled().read(prefs));

        BreathMode mode = BreathMode.sLoader.load(activity, "4-7-8-0");
        // The frequency preference's key comes from the mode, so the test takes it from
        // frequencyPrefFor and does not hardcode it. The preference reads "4" before the change,
        // and "6" is read back as the int 6.
        String key = BreathPreferences.INSTANCE.frequencyPrefFor(mode).getKey();
        FrequencyPreference frequency = (FrequencyPreference) screen.findPreference(key);
        assertEquals("4", frequency.getValue());
        frequency.setValue("6");
        assertEquals(6, (int) BreathPreferences.INSTANCE.frequencyPrefFor(mode).read(prefs));
    }
}
