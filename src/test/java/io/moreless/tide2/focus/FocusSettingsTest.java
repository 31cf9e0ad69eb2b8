/*
 * Tests the focus preference screen, FocusSettingsFragment2, reached through the panel. The first
 * test checks that its duration and work-mode entries change the running service and the idle
 * timer text. The second enables flip-to-focus and feeds rotation-vector readings that start the
 * session face down and pause it when lifted.
 */
package io.moreless.tide2.focus;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.TextView;
import io.moreless.tide.core.CountdownTimer.State;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.FocusActivity;
import io.moreless.tide2.fragment.focus.FocusSettingsFragment2;
import io.moreless.tide2.preference.IntListPreference;
import io.moreless.tide2.service.FocusTimerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The focus preference screen changes what the running service and the timer screen use. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core", "io.moreless.tide.breath"})
public class FocusSettingsTest {
    @Test
    public void settingsScreenUpdatesServiceAndTimer() throws Exception {
        FocusActivity activity = FocusActivityTest.launch();
        FocusTimerService service = activity.getService();
        FocusSettingsPanelTest.openPanel(activity).getView().findViewById(R.id.moreSettingsLabel).performClick();
        FocusTimerServiceTest.idle(1);
        FocusSettingsFragment2 settings = (FocusSettingsFragment2) activity.getCurrentFragment();
        assertEquals("Focus settings", settings.getToolbar().getTitle().toString());

        ((IntListPreference) settings.findPreference("tide.focus.focus_duration_mins")).setValue("45");
        FocusTimerServiceTest.idle(0);
        assertEquals(45 * 60_000L, service.getSettings().getDuration());
        SwitchPreferenceCompat workMode = (SwitchPreferenceCompat) settings.findPreference("tide.focus.work_mode");
        workMode.performClick();
        FocusTimerServiceTest.idle(0);
        // launch() turned work mode on: the tap turns breaks off and disables their settings.
        assertFalse(workMode.isChecked());
        assertFalse(service.getSettings().isBreakEnabled());
        // With work mode off, the automatic-break entry is greyed out as well as off in the
        // service.
        assertFalse(settings.findPreference("tide.focus.automatic_break").isEnabled());

        activity.onBackPressed();
        FocusTimerServiceTest.idle(1);
        // Back returns to the timer, whose idle text shows the new 45-minute length as 45:00.
        assertEquals("45:00", ((TextView) activity.findViewById(R.id.focusTimeText)).getText().toString());
    }

    @Test
    public void flipToFocusStartsFaceDownAndPausesLifted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The rotation-vector sensor is added before launch, so that it is already present when
        // the app looks for it.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        FocusActivity activity = FocusActivityTest.launch();
        FocusTimerService service = activity.getService();
        FocusSettingsPanelTest.openPanel(activity).getView().findViewById(R.id.moreSettingsLabel).performClick();
        FocusTimerServiceTest.idle(1);
        FocusSettingsFragment2 settings = (FocusSettingsFragment2) activity.getCurrentFragment();
        ((SwitchPreferenceCompat) settings.findPreference("tide.focus.flip_to_focus")).performClick();
        FocusTimerServiceTest.idle(0);
        activity.onBackPressed();
        FocusTimerServiceTest.idle(1);
        // Turning the option on does not start a session by itself.
        assertEquals(State.IDLE, service.getState());

        // Face down: half a turn about the phone's long axis (rotation vector x, y, z, w).
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[] {0f, 1f, 0f, 0f}).build());
        FocusTimerServiceTest.idle(1);
        assertEquals(State.RUNNING, service.getState());
        // Lifted, face up.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[] {0f, 0f, 0f, 1f}).build());
        FocusTimerServiceTest.idle(1);
        // Lifting the phone face up (the identity rotation, w = 1) pauses the session rather than
        // stopping it.
        assertEquals(State.PAUSED, service.getState());
    }
}
