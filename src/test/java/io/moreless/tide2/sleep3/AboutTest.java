package io.moreless.tide2.sleep3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceFragmentCompat;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.IntroActivity;
import io.moreless.tide2.fragment.settings.AboutFragment;
import io.moreless.tide2.fragment.settings.SettingsFragment;
import io.moreless.tide2.menu.SettingsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J28 about: settings -> About; share the app (its picture to the chooser), the introduction shown again. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutSharesTheAppAndShowsTheIntroAgain() {
        SettingsTest.Host host = Robolectric.buildActivity(SettingsTest.Host.class).setup().get();
        host.showFragmentByClass(SettingsFragment.class, "tide.settings", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = host.getSupportFragmentManager().findFragmentByTag("tide.settings");
        ((PreferenceFragmentCompat) settings).findPreference("tide.help.about").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AboutFragment about = (AboutFragment) host.getSupportFragmentManager().findFragmentByTag("tide.help.about");
        assertTrue(about.isResumed());
        assertTrue(about.findPreference("tide.about.follow_us.wechat").isVisible());

        about.findPreference("tide.about.share").performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(host.getResources().openRawResource(R.raw.share_tide_app));
        assertTrue(picture.toString(), picture.toString().startsWith("android.resource://"));

        about.findPreference("tide.about.intro").performClick();
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity shown = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        assertFalse(shown.isFinishing());
        assertNotNull(shown.findViewById(R.id.introPager));
    }
}
