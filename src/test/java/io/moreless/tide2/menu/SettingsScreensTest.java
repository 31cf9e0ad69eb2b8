/*
 * Opens nested preference screens in a SettingsTest.Host and checks what their entries start. The
 * about screen's share entry starts an intent that carries an image/jpeg share with a stream as
 * its EXTRA_INTENT. Its intro entry launches IntroActivity. Choosing no breath sound scene turns
 * breath sound off.
 */
package io.moreless.tide2.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.PreferenceFragmentCompat;
import io.moreless.tide2.activity.IntroActivity;
import io.moreless.tide2.bundle.AppPreferences.BreathPreferences;
import io.moreless.tide2.fragment.breath.BreathSettingsFragment;
import io.moreless.tide2.fragment.settings.*;
import io.moreless.tide2.preference.scene.ListScenePreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** About (share, intro); the breath sound. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up host.
     */
    SettingsTest.Host host = Robolectric.buildActivity(SettingsTest.Host.class).setup().get();

    /**
     * Shows the parent screen and clicks the entry with the given key. It then returns the child
     * screen, looked up by a tag equal to that same key. The looper idles after each step so the
     * fragment transactions commit before the lookups.
     */
    PreferenceFragmentCompat open(Class<? extends PreferenceFragmentCompat> screen, String entry) {
        host.showFragmentByClass(screen, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((PreferenceFragmentCompat) host.getCurrentFragment()).findPreference(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) host.getSupportFragmentManager().findFragmentByTag(entry);
    }

    @Test
    public void aboutSharesAndShowsTheIntro() {
        AboutFragment about = (AboutFragment) open(SettingsFragment.class, "tide.help.about");
        about.findPreference("tide.about.share").performClick();
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        about.findPreference("tide.about.intro").performClick();
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // Building IntroActivity from that exact intent must leave it running rather than
        // finishing at once.
        assertFalse(Robolectric.buildActivity(IntroActivity.class, intro).setup().get().isFinishing());
    }

    @Test
    public void noBreathSoundTurnsItOff() {
        PreferenceFragmentCompat sound = open(BreathSettingsFragment.class, "tide.breath.sound_scene_id");
        ListScenePreference scenes = (ListScenePreference) sound.findPreference("tide.breath.sound_scene_id");
        scenes.setSelectedKey("");
        assertFalse(BreathPreferences.INSTANCE.getSoundEnabled().read(scenes.getSharedPreferences()));
    }
}
