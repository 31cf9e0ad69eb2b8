/*
 * Checks the wake scene list as a real ListScenePreference on a one-preference screen, logged in
 * with an account built by SessionSyncTest. The test waits for the "Morning birds" row and clicks
 * its download button, which must start SceneDownloaderService. It runs that intent service by
 * hand and waits for the radio button. Clicking the row must store the scene id under the wake
 * scene key. Deleting the scene through the user DAO and posting a finished download event must
 * bring the download button back.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.SessionSyncTest;
import io.moreless.tide2.model.User;
import io.moreless.tide2.preference.scene.ListScenePreference;
import io.moreless.tide2.service.SceneDownloaderService;
import io.moreless.tide2.util.CookieHeaders;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

/** The wake scene list downloads a scene from the stub server, picks it for the alarm, and drops it once deleted. */
@RunWith(RobolectricTestRunner.class)
public class WakeSceneTest {
    /**
     * Hosts a single ListScenePreference in a preference screen built in code.
     */
    public static class Screen extends PreferenceFragmentCompat {
        ListScenePreference list;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getContext());
            // The sceneType attribute set to "wakeup" is given as it would come from layout XML.
            list = new ListScenePreference(getContext(), Robolectric.buildAttributeSet().addAttribute(R.attr.sceneType, "wakeup").build());
            // The key is the wake scene preference's key, so a pick lands where the alarm reads
            // it.
            list.setKey(AppPreferences.SleepPreferences.INSTANCE.getWakeSceneId().getKey());
            // The preference gets a reference to this fragment.
            list.preferenceFragment = this;
            screen.addPreference(list);
            setPreferenceScreen(screen);
        }
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each round so
     * callbacks from background loading can update the list, then asserts the condition.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * Searches only the list's attached child views by title and returns null when none matches,
     * so a row not yet bound counts as missing.
     */
    private static View row(Screen screen, String title) {
        RecyclerView rows = screen.getListView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(android.R.id.title);
            if (t != null && title.contentEquals(t.getText())) return rows.getChildAt(i);
        }
        return null;
    }

    @Test
    public void downloadsPicksAndDeletesAWakeScene() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The preference theme is set on the activity before the screen is added.
        activity.setTheme(R.style.Theme_Tide_Preferences);
        Response<User> user = new SessionSyncTest().account("13800000412");
        // Logs in with the account body and its Set-Cookie headers, so scene requests go out as
        // this user.
        SessionManager.getInstance(activity).login(user.body(), CookieHeaders.getSetCookie(user), null);
        Screen screen = new Screen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // The list loads its scenes asynchronously; the test waits until the row exists.
        await(() -> row(screen, "Morning birds") != null);

        // Not downloaded: the row offers the download, which the service runs against the stub server.
        View download = row(screen, "Morning birds").findViewById(R.id.closeButton);
        assertEquals(View.VISIBLE, download.getVisibility());
        // The click only starts the downloader service; the test then runs it.
        download.performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(SceneDownloaderService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the download synchronously on the test thread; the list then needs the
        // looper to show the radio button.
        Robolectric.buildIntentService(SceneDownloaderService.class, started).create().handleIntent();
        await(() -> row(screen, "Morning birds") != null
                && row(screen, "Morning birds").findViewById(R.id.radio).getVisibility() == View.VISIBLE);

        // Picking it stores it as the alarm's wake scene.
        row(screen, "Morning birds").performClick();
        // The stored value is the scene's id, not its title.
        assertEquals("scene-birds", screen.getPreferenceManager().getSharedPreferences()
                .getString(AppPreferences.SleepPreferences.INSTANCE.getWakeSceneId().getKey(), null));

        // Deleted, it is offered for download again.
        assertTrue(Executors.newSingleThreadExecutor().submit(() ->
                TideDatabase.getInstance(activity).getUserDao().deleteScene(activity, "scene-birds")).get());
        // The event reports the same scene id as finished with progress 1.0.
        org.greenrobot.eventbus.EventBus.getDefault().post(new io.moreless.tide2.event.SceneDownloadEvent("scene-birds",
                io.moreless.tide2.event.SceneDownloadEvent.DownloadState.FINISHED, 1.0, null));
        // The row must again show the close button used as the download action.
        await(() -> row(screen, "Morning birds") != null
                && row(screen, "Morning birds").findViewById(R.id.closeButton).getVisibility() == View.VISIBLE);
    }
}
