/*
 * Exercises two SettingsFragment preferences inside SettingsTest.Host. The reset entry, once its
 * dialog is confirmed, clears the tide.general keys, keeps other keys and restarts HomeActivity.
 * The rate entry starts a view intent for the store's web page when no app handles the store link.
 * Each test stores its controller in a field so the @After method can tear the activity down.
 */
package io.moreless.tide2.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.preference.Preference;
import io.moreless.tide2.fragment.settings.SettingsFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings' own preferences: reset to defaults and rate. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    /**
     * Set by every test; close dereferences it, so a test that never builds a controller would
     * make close throw a NullPointerException.
     */
    private ActivityController<SettingsTest.Host> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    @org.robolectric.annotation.Config(application = io.moreless.tide2.TideApplication.class)
    public void resetRemovesOnlyTheGeneralSettingsAfterConfirming() {
        controller = Robolectric.buildActivity(SettingsTest.Host.class).setup();
        SettingsFragment settings = SettingsTest.open(controller.get());
        SharedPreferences prefs = settings.getPreferenceManager().getSharedPreferences();
        // Writes one key under tide.general and one under tide.focus, so the test can tell that
        // reset removes only the general one. commit writes synchronously, before the click.
        prefs.edit().putBoolean("tide.general.floating_bubble", true).putString("tide.focus.scene", "rain").commit();
        settings.findPreference("tide.general.reset").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog lives in a DialogFragment whose tag is the dialog prefix
        // followed by the preference key; clicking its positive button confirms the reset.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                ((android.support.v4.app.DialogFragment) controller.get().getSupportFragmentManager()
                        .findFragmentByTag("tide.dialog.fragment.tide.general.reset")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("tide.general.floating_bubble"));
        assertEquals("rain", prefs.getString("tide.focus.scene", null));
        // The language went back to the system's too, so home restarts in it.
        assertEquals(io.moreless.tide2.activity.HomeActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateFallsBackToTheStorePageWithoutAStoreApp() {
        controller = Robolectric.buildActivity(SettingsTest.Host.class).setup();
        Preference rate = SettingsTest.open(controller.get()).findPreference("tide.help.rate");
        rate.performClick();
        // Robolectric resolves no store app here, so the fallback view intent is the one that gets
        // started.
        Intent next = shadowOf(controller.get().getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=io.moreless.tide", next.getDataString());
    }
}
