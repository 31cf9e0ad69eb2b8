/*
 * Drives the breath screen under Robolectric against a real BreathTimerService instance whose
 * binder is handed to the activity's bindService. The test opens the settings panel, turns natural
 * sound off, and moves to the full settings screen, where it flips the guide sound and
 * keep-screen-on switches. It then starts a session and checks that the service's config carries
 * those choices, and that flipping keep-screen-on again mid-session reaches the window flags at
 * once. The @Before and @After hooks share the preferences holder: one points it at this test's
 * application, the other clears what was written.
 */
package io.moreless.tide2.breath;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;
import android.view.WindowManager;
import android.support.v7.widget.Toolbar;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.BreathActivity;
import io.moreless.tide2.fragment.breath.BreathSettingsFragment;
import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.service.BreathTimerService;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings panel and the settings screen it opens set the next breath session and the running one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core"})
public class BreathSettingsTest {
    /**
     * DefaultPreferences keeps the preferences of the first test's application in its sandbox:
     * point it at this test's, as the app has one application.
     */
    @Before
    public void freshPreferences() throws Exception {
        // Reflection overwrites the private "value" field of LazyValue on the DefaultPreferences
        // singleton with this application's default preferences; a renamed field makes this throw
        // NoSuchFieldException and every test fails in setup.
        java.lang.reflect.Field value = io.moreless.tide2.lazy.LazyValue.class.getDeclaredField("value");
        value.setAccessible(true);
        value.set(io.moreless.tide2.init.DefaultPreferences.INSTANCE,
                android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void settingsScreenSetsTheNextSession() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs onCreate; binding to this component then
        // returns this instance's binder, so startBreath below acts on the same object the
        // activity uses.
        BreathTimerService service = Robolectric.setupService(BreathTimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BreathTimerService.class), service.onBind(null));
        BreathActivity activity = Robolectric.buildActivity(BreathActivity.class,
                new Intent(app, BreathActivity.class)).setup().get();
        // Idling the main looper runs posted work from setup, such as bind callbacks and fragment
        // commits, before the settings button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.breathSettingsButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The breath fragment sits in android.R.id.content, and the panel is its child fragment
        // under the tag "tide.breath.panel".
        Fragment breath = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        View panel = breath.getChildFragmentManager().findFragmentByTag("tide.breath.panel").getView();
        // The assertion on isSoundEnabled further down expects sound to be off after this one tap.
        panel.findViewById(R.id.naturalSoundToggle).performClick();
        panel.findViewById(R.id.moreSettingsLabel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opening the full settings must close the panel, so the child lookup by the same tag
        // comes back null after idling.
        assertNull(breath.getChildFragmentManager().findFragmentByTag("tide.breath.panel"));

        BreathSettingsFragment settings = (BreathSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tide.breath.settings");
        Toolbar toolbar = activity.findViewById(R.id.preferencesToolbar);
        // A navigation icon on the preferences toolbar is the check that the settings screen
        // offers a way back.
        assertNotNull(toolbar.getNavigationIcon());
        ((SwitchPreferenceCompat) settings.findPreference("tide.breath.guide_sound_enabled")).performClick();
        ((SwitchPreferenceCompat) settings.findPreference("tide.breath.wake_lock")).performClick();

        // startBreath returns true when the session starts; the config it builds reads the two
        // switches and the natural sound toggle set above.
        assertTrue(service.startBreath(BreathMode.sLoader.load(app, "4-7-8-0")));
        assertFalse(service.getBreathConfig().isGuideSoundEnabled());
        assertFalse(service.getBreathConfig().isWakeLock());
        assertFalse(service.getBreathConfig().isSoundEnabled());
        // Changed during the session, keep-screen-on takes effect on the breath screen.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((SwitchPreferenceCompat) settings.findPreference("tide.breath.wake_lock")).performClick();
        // The second click turns keep-screen-on back on; with the session running, the flag must
        // be set on the activity window without restarting it.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Ending the session with stopBreath(true) leaves the service without a running session
        // when the test finishes.
        service.stopBreath(true);
    }

    @After
    public void clearPreferences() {
        // commit, rather than apply, writes the clear synchronously before the next test's setup
        // reads the preferences.
        io.moreless.tide2.init.DefaultPreferences.INSTANCE.getInstance(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }
}
