package io.moreless.tide2.breath;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.Toolbar;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.BreathActivity;
import io.moreless.tide2.fragment.breath.BreathSettingsFragment;
import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.service.BreathTimerService;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: the breath settings screen opens over the breath screen and its switches set the next session. */
@RunWith(RobolectricTestRunner.class)
public class BreathSettingsTest {
    @Test
    public void settingsScreenSetsTheNextSession() {
        Application app = RuntimeEnvironment.getApplication();
        BreathTimerService service = Robolectric.setupService(BreathTimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BreathTimerService.class), service.onBind(null));
        BreathActivity activity = Robolectric.buildActivity(BreathActivity.class,
                new Intent(app, BreathActivity.class)).setup().get();
        activity.showFragmentByClass(BreathSettingsFragment.class, "tide.breath.settings", null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        BreathSettingsFragment settings = (BreathSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tide.breath.settings");
        Toolbar toolbar = activity.findViewById(R.id.preferencesToolbar);
        assertNotNull(toolbar.getNavigationIcon());
        ((SwitchPreferenceCompat) settings.findPreference("tide.breath.guide_sound_enabled")).performClick();
        ((SwitchPreferenceCompat) settings.findPreference("tide.breath.wake_lock")).performClick();

        assertTrue(service.startBreath(BreathMode.sLoader.load(app, "4-7-8-0")));
        assertFalse(service.getBreathConfig().isGuideSoundEnabled());
        assertFalse(service.getBreathConfig().isWakeLock());
        service.stopBreath(true);
    }
}
