package io.moreless.tide2.sleep3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.PreferenceFragmentCompat;
import io.moreless.tide2.activity.IntroActivity;
import io.moreless.tide2.fragment.settings.*;
import io.moreless.tide2.menu.SettingsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** J28 about: settings -> About; share the app's picture through the chooser; the introduction shows again. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutSharesTheAppAndShowsTheIntroAgain() {
        SettingsTest.Host host = Robolectric.buildActivity(SettingsTest.Host.class).setup().get();
        host.showFragmentByClass(SettingsFragment.class, "tide.settings", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((PreferenceFragmentCompat) host.getCurrentFragment()).findPreference("tide.help.about").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AboutFragment about = (AboutFragment) host.getSupportFragmentManager().findFragmentByTag("tide.help.about");
        assertTrue(about.isResumed());

        about.findPreference("tide.about.share").performClick();
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("android.resource://"));

        about.findPreference("tide.about.intro").performClick();
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(IntroActivity.class, intro).setup().get().isFinishing());
    }
}
