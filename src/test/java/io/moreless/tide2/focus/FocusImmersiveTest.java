/*
 * Drives the immersive-mode screens through FocusActivity against fake installed apps: the
 * allowed-apps picker saves a package into preferences, and during a session the launcher starts
 * an allowed app. A third test checks the volume dialog. install() registers launchable packages
 * in the shadow package manager. allowed() and volume() read back what the UI changed, and await()
 * waits for preferences that are added after a delay.
 */
package io.moreless.tide2.focus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.FocusActivity;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.init.PlaybackController;
import java.util.Collections;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPackageManager;

/** Immersive settings -> allowed-apps picker saves the app; a session's launcher starts it; the volume setting. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core", "io.moreless.tide.breath"})
public class FocusImmersiveTest {
    // Registers a package with a label and a main activity that answers ACTION_MAIN with
    // CATEGORY_LAUNCHER, so that launcher-intent queries find it and report nonLocalizedLabel as
    // its name.
    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        // The activity is named pkg + ".Main"; this is the component that a launch of the package
        // resolves to.
        main.name = pkg + ".Main";
        main.applicationInfo = info.applicationInfo;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateActivity(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
    }

    // Returns the saved set of allowed packages, or an empty set when none has been saved.
    static Set<String> allowed() {
        return DefaultPreferences.INSTANCE.getInstance(RuntimeEnvironment.getApplication())
                .getStringSet("tide.focus.immersive_allowed_apps", Collections.emptySet());
    }

    // Polls up to 100 times with a 20 ms sleep and a one-second looper step each time, for a
    // preference that appears only after loading; it returns null if the preference never shows
    // up.
    static Preference await(PreferenceFragmentCompat f, String key) throws Exception {
        for (int i = 0; i < 100 && f.findPreference(key) == null; i++) {
            Thread.sleep(20);
            FocusTimerServiceTest.idle(1);
        }
        return f.findPreference(key);
    }

    @Test
    public void pickAllowedAppFromFocusSettings() throws Exception {
        FocusActivity activity = FocusActivityTest.launch();
        install("com.example.notes", "Notes");
        install("com.example.music", "Music");
        // Goes panel → more settings → immersive settings, idling after each click so that each
        // fragment transaction commits before the next fragment is looked up.
        FocusSettingsPanelTest.openPanel(activity).getView().findViewById(R.id.moreSettingsLabel).performClick();
        FocusTimerServiceTest.idle(1);
        ((PreferenceFragmentCompat) activity.getCurrentFragment()).findPreference("tide.focus.immersive_settings").performClick();
        FocusTimerServiceTest.idle(1);
        PreferenceFragmentCompat immersive = (PreferenceFragmentCompat) activity.getCurrentFragment();
        // Immersive mode is switched on first, and the add-app row is then awaited rather than
        // looked up at once.
        immersive.findPreference("tide.focus.immersive_mode").performClick();
        await(immersive, "tide.focus.immersive_allow_apps_add").performClick();
        FocusTimerServiceTest.idle(1);

        Fragment picker = activity.getCurrentFragment();
        RecyclerView list = picker.getView().findViewById(R.id.allowedAppsList);
        // Two fake apps are installed, so the picker list must show two rows, with Notes expected
        // in the second one.
        assertEquals(2, list.getChildCount());
        View notes = list.getChildAt(1);
        assertEquals("Notes", ((TextView) notes.findViewById(R.id.label)).getText().toString());
        // Tapping a row saves its package into the allowed set straight away, with no looper step
        // and no confirm.
        notes.performClick();
        assertEquals(Collections.singleton("com.example.notes"), allowed());

        activity.onBackPressed();
        FocusTimerServiceTest.idle(1);
        // Back returns to the immersive screen, where each allowed app is listed as a preference
        // whose key is a prefix plus the package name and whose title is the app label.
        assertEquals("Notes", await(immersive, "tide.focus.immersive_allowed_app.com.example.notes").getTitle().toString());
    }

    @Test
    public void launcherStartsAllowedAppDuringSession() throws Exception {
        FocusActivity activity = FocusActivityTest.launch();
        install("com.example.notes", "Notes");
        // Immersive mode and the allowed set are saved before the start button is tapped.
        DefaultPreferences.INSTANCE.getInstance(activity).edit().putBoolean("tide.focus.immersive_mode", true)
                .putStringSet("tide.focus.immersive_allowed_apps", Collections.singleton("com.example.notes")).commit();
        activity.findViewById(R.id.focusStartButton).performClick();
        FocusTimerServiceTest.idle(1);
        activity.findViewById(R.id.focusLauncherButton).performClick();
        FocusTimerServiceTest.idle(1);

        // The launcher is a child fragment of the current fragment, found by tag; the cell checked
        // is the first child of the first pager page.
        Fragment launcher = activity.getCurrentFragment().getChildFragmentManager().findFragmentByTag("focus_immersive_launcher");
        ViewGroup page = (ViewGroup) ((ViewGroup) launcher.getView().findViewById(R.id.launcherPager)).getChildAt(0);
        assertEquals("Notes", ((TextView) page.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        page.getChildAt(0).performClick();
        FocusTimerServiceTest.idle(1);
        // Tapping the cell starts an activity in the allowed package and also removes the
        // launcher.
        assertEquals("com.example.notes", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(launcher.isAdded());
    }

    // Reads the private playback field of the service by reflection and returns the volume of its
    // ExoPlayer.
    static float volume(FocusActivity activity) {
        return ReflectionHelpers.<PlaybackController>getField(activity.getService(), "playback").getExoPlayer().getVolume();
    }

    @Test
    public void volumeDialogSetsRunningSessionVolume() throws Exception {
        FocusActivity activity = FocusActivityTest.launch();
        // Sound is turned on before the start, so the session has a player whose volume can be
        // read.
        DefaultPreferences.INSTANCE.getInstance(activity).edit().putBoolean("tide.focus.sound_enabled", true).commit();
        activity.findViewById(R.id.focusStartButton).performClick();
        FocusSettingsPanelTest.openPanel(activity).getView().findViewById(R.id.moreSettingsLabel).performClick();
        FocusTimerServiceTest.idle(1);
        ((PreferenceFragmentCompat) activity.getCurrentFragment()).findPreference("tide.focus.volume").performClick();
        FocusTimerServiceTest.idle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.volumeSeekBar);
        bar.setProgress(40);
        // The listener is called directly with fromUser true, as a drag would call it; progress 40
        // gives a player volume of 0.4 even before the dialog is confirmed.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 40, true);
        assertEquals(0.4f, volume(activity), 0.001f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FocusTimerServiceTest.idle(1);
        // After confirming, 0.4 is saved under tide.focus.volume and the running player keeps 0.4.
        assertEquals(0.4f, DefaultPreferences.INSTANCE.getInstance(activity).getFloat("tide.focus.volume", 0f), 0.001f);
        assertEquals(0.4f, volume(activity), 0.001f);
    }
}
