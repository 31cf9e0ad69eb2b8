/*
 * Tests SettingsFragment hosted in a small BaseFragmentActivity subclass. It covers the toolbar
 * title, changing the language, the floating bubble's permission request, the sign-in versus
 * account entries, a manual sync through the server, and the terms screen. host() records each
 * controller so closeHosts can pause, stop and destroy them after the test. open shows the
 * fragment under the tide.settings tag and idles the main looper so the transaction commits before
 * the lookup; SettingsRulesTest and SettingsScreensTest reuse both Host and open. Signed-in tests
 * create accounts through SessionSyncTest with different numbers, and the sync test installs
 * MainUi so Kovenant callbacks run while the looper idles.
 */
package io.moreless.tide2.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.ContentApi;
import io.moreless.tide2.database.TideDatabase;
import java.util.concurrent.Executors;
import io.moreless.tide2.TideApplication;
import io.moreless.tide2.activity.BaseFragmentActivity;
import io.moreless.tide2.activity.HomeActivity;
import io.moreless.tide2.activity.faq.TermsOfServicesActivity;
import io.moreless.tide2.fragment.settings.SettingsFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.SessionSyncTest;
import io.moreless.tide2.util.CookieHeaders;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings screen as the home menu opens it (language, account entries, membership, terms). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Stands in for HomeMenuActivity: a fragment host with the preference theme. */
    public static class Host extends BaseFragmentActivity {
        /**
         * BaseFragmentActivity puts fragments in the container this returns, here the window's
         * content view.
         */
        @Override protected int getContainerId() { return android.R.id.content; }
        @Override protected void onCreate(Bundle state) {
            // The theme is set before super.onCreate so it is in place before anything the base
            // class creates.
            setTheme(R.style.Theme_Tide_Preferences);
            super.onCreate(state);
        }
    }

    /**
     * Holds one controller per host() call so each can be torn down after the test.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<Host>> hosts = new java.util.ArrayList<>();

    Host host() {
        hosts.add(Robolectric.buildActivity(Host.class).setup());
        return hosts.get(hosts.size() - 1).get();
    }

    /** Stopped settings screens leave the preferences, which outlive a test, without listeners. */
    @org.junit.After
    public void closeHosts() {
        for (org.robolectric.android.controller.ActivityController<Host> host : hosts) host.pause().stop().destroy();
    }

    /**
     * Static and package-visible so the other settings tests can share it. It returns null if the
     * fragment has not been committed by the time the looper is idle.
     */
    static SettingsFragment open(Host host) {
        host.showFragmentByClass(SettingsFragment.class, "tide.settings", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) host.getSupportFragmentManager().findFragmentByTag("tide.settings");
    }

    @Test
    @Config(application = TideApplication.class)
    public void changingTheLanguageRestartsHomeInIt() {
        Host host = host();
        SettingsFragment settings = open(host);
        assertEquals("Settings", ((android.support.v7.widget.Toolbar) host.findViewById(R.id.preferencesToolbar)).getTitle());
        ListPreference language = (ListPreference) settings.findPreference("tide.general.language");
        // DefaultPreferences keeps the first test application's preferences for the whole JVM;
        // in the app it is the same file the fragment writes.
        android.content.SharedPreferences cached = io.moreless.tide2.init.DefaultPreferences.INSTANCE.getInstance(host);
        // The language is also written to the cached instance only when that instance is a
        // different object, so code reading the cached preferences sees the new value.
        if (cached != settings.getPreferenceManager().getSharedPreferences()) {
            cached.edit().putString("tide.general.language", "zh-CN").commit();
        }
        // The change is handled synchronously. It starts HomeActivity with tide.recreate and
        // finishes the host before the assertions below run.
        language.setValue("zh-CN");
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("tide.recreate", false));
        assertTrue(host.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("zh-CN", app.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
        assertEquals("zh-CN", java.util.Locale.getDefault().toLanguageTag());
        // Restores the JVM-wide default locale, which the language change altered, so later tests
        // run in US English.
        java.util.Locale.setDefault(java.util.Locale.US);
    }

    @Test
    public void theBubbleWithoutOverlayPermissionAsksForItForTheAppItself() {
        Host host = host();
        open(host).findPreference("tide.general.floating_bubble").performClick();
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The data is the app's own package URI, so the request names this app.
        assertEquals("package:" + host.getPackageName(), asked.getDataString());
    }

    @Test
    public void signedOutShowsSignInAndSignedInShowsMembership() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host host = host();
        SettingsFragment settings = open(host);
        assertTrue(settings.findPreference("tide.account.login").isVisible());
        assertFalse(settings.findPreference("tide.account.profile").isVisible());

        // Creates an account on the test server, and its response supplies the session cookie used
        // for the login.
        retrofit2.Response<io.moreless.tide2.model.User> signedIn = new SessionSyncTest().account("13800000101");
        SessionManager.getInstance(app).login(signedIn.body(), CookieHeaders.getSetCookie(signedIn), null);
        // Stopping and starting again makes the fragment re-read the session and update which
        // account entries are visible.
        settings.onStop();
        settings.onStart();
        assertFalse(settings.findPreference("tide.account.login").isVisible());
        assertTrue(settings.findPreference("tide.account.profile").isVisible());
        // The stub server grants no membership.
        assertEquals("Not a member", settings.findPreference("tide.account.member_plan").getSummary());
    }

    @Test
    public void syncNowUploadsTheRecordsThroughTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainUi.install();
        // The cookie is kept so the server can be queried as this user afterwards.
        retrofit2.Response<io.moreless.tide2.model.User> signedIn = new SessionSyncTest().account("13800000102");
        String cookie = CookieHeaders.getSetCookie(signedIn);
        SessionManager.getInstance(app).login(signedIn.body(), cookie, null);
        java.util.Date at = new java.util.Date();
        io.moreless.tide2.model.time.Duration minute = new io.moreless.tide2.model.time.Duration(60_000);
        TideDatabase db = TideDatabase.getInstance(app);
        // The breath record is inserted on a worker thread, and .get() waits, so the record exists
        // before sync is triggered.
        Executors.newSingleThreadExecutor().submit(() -> db.getStatsDao().insert(new io.moreless.tide2.model.BreathRecord(
                "sync-now-1", null, at, at, at, "4-7-8-0", minute, minute, minute, 4, 4, "rain", "voice", 1L, 1L, false))).get();
        Host host = host();
        // The internal builds' "Trigger sync" entry runs this listener.
        Preference trigger = new Preference(host);
        // The listener reports the click as handled. The upload itself happens asynchronously, so
        // the server is polled afterwards.
        assertTrue(io.moreless.tide2.fragment.settings.TriggerSyncListener.INSTANCE.onPreferenceClick(trigger));
        ContentApi api = ApiClient.getInstance(app).createServiceWithToken(ContentApi.class, cookie);
        // Polls a page of this user's breath records from the server until one carries the local
        // id inserted above. Each call runs on a worker thread, and the main looper idles between
        // tries.
        GuidesTest.await(() -> Executors.newSingleThreadExecutor().submit(() -> api.getBreathRecords(0, 100, 0).execute().body())
                .get().stream().anyMatch(r -> r.getLocalId().equals("sync-now-1")));
    }

    @Test
    public void termsOpenWithTheirText() {
        Host host = host();
        Preference terms = open(host).findPreference("tide.help.terms");
        terms.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TermsOfServicesActivity.class.getName(), next.getComponent().getClassName());
        TermsOfServicesActivity screen = Robolectric.buildActivity(TermsOfServicesActivity.class, next).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.termsText)).getText().toString().startsWith("Terms of service"));
    }
}
