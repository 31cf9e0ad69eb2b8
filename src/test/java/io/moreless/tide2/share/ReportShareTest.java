/*
 * Drives the share screens of the sleep, focus, breath and daily-note reports under Robolectric's
 * native graphics, so the images are really drawn. send taps the send button, idles the main
 * looper until a chooser intent starts, and checks that the ACTION_SEND stream is a content uri
 * whose file under share_images decodes to a bitmap. tap clicks the share card grid item bound to
 * a given target. The daily-note tests also walk through the storage permission flow and check for
 * files in Pictures/Tide, and the wallpaper test moves the session from logged out to member.
 * Tests that swap Kovenant's UI context through DailyNoteTest.uiOnMainLooper set the returned
 * context back afterwards.
 */
package io.moreless.tide2.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Environment;
import android.view.ViewGroup;
import io.moreless.tide2.binding.ShareCardItemBinding;
import io.moreless.tide2.fragment.share.ShareCardFragment;
import org.robolectric.shadows.ShadowActivity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.share.BreathReportShareActivity;
import io.moreless.tide2.activity.share.DailyNoteShareActivity;
import io.moreless.tide2.activity.share.PreviewFragment;
import io.moreless.tide2.activity.share.FocusReportShareActivity;
import io.moreless.tide2.activity.share.ReportShareActivity;
import io.moreless.tide2.activity.share.SleepReportShareActivity;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.dailypic.DailyPicLoader;
import io.moreless.tide2.dailynote.DailyNoteTest;
import io.moreless.tide2.fragment.sleep.SleepReportFragment;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.SessionSyncAccess;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.model.User;
import org.wellatra.kpreferences.KPreferences;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import java.io.File;
import java.util.Date;
import nl.komponents.kovenant.ui.KovenantUi;
import nl.komponents.kovenant.ui.UiContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A report's share screen renders its share image, saves it and offers it to the share sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportShareTest {
    /** Taps send, waits for the share sheet; the image sent is a content uri that decodes. */
    public static Uri send(ReportShareActivity activity) throws Exception {
        // The UI context kept here is set back once the chooser has been found.
        UiContext ui = DailyNoteTest.uiOnMainLooper();
        activity.findViewById(R.id.shareImageSend).performClick();
        Intent chooser = null;
        // Polls up to 500 times, idling the looper and sleeping 20 ms each time, about 10 s in
        // all. If no chooser starts, chooser stays null and the next assertion fails.
        for (int i = 0; i < 500 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        KovenantUi.INSTANCE.setUiContext(ui);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The shared file is looked up in share_images under the app's files dir by the uri's last
        // path segment.
        File image = new File(activity.getFilesDir(), "share_images/" + uri.getLastPathSegment());
        try (java.io.FileInputStream in = new java.io.FileInputStream(image)) {
            assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
        }
        return uri;
    }

    /** Taps the share screen's card for the target. */
    static void tap(FragmentActivity activity, ShareCardFragment.ShareTarget target) {
        // The card fragment's root view is a grid. Each child is matched through its data
        // binding's share card, and children without a binding are skipped.
        ViewGroup grid = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.shareCardFragment).getView();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ShareCardItemBinding item = DataBindingUtil.getBinding(grid.getChildAt(i));
            if (item != null && item.getShareCard() == target) grid.getChildAt(i).performClick();
        }
    }

    @Before
    public void startServer() {
        // Starts the session sync server before each test.
        SessionSyncAccess.startServer();
    }

    @Test
    public void sleepReportPageSharesItsRecord() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        long now = System.currentTimeMillis(), hour = 3_600_000L;
        // Every duration field of the record gets Duration's invalid value; only the dates carry
        // real values.
        Duration n = Duration.companion.getInvalid();
        // Sleep is 8 hours and wake 1 hour before now, a seven-hour night.
        Date sleep = new Date(now - 8 * hour), wake = new Date(now - hour);
        Bundle args = new Bundle();
        TideBundleKt.setSleepRecord(args, new SleepRecord("local-" + now, null, "sleep", sleep, sleep, wake, sleep,
                wake, wake, wake, wake, n, n, n, n, n, n, n, n, n, 0f, 0f, 0f, 0f, 0f, 80f, wake.getTime(), wake.getTime(), false));
        SleepReportFragment report = new SleepReportFragment();
        report.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
        host.findViewById(R.id.sleepReportShare).performClick();
        // The report's share button starts the share activity. That started intent builds
        // SleepReportShareActivity, so the activity gets the same extras.
        Intent open = shadowOf(host).getNextStartedActivity();
        send(Robolectric.buildActivity(SleepReportShareActivity.class, open).setup().get());
    }

    /** Opens the share screen as the focus and breath reports do, with the day's summary. */
    private static <A extends ReportShareActivity> void sendSummary(Class<A> screen, String mode) throws Exception {
        Bundle extras = new Bundle();
        // The summary holds fixed values, and mode tells which report the summary belongs to.
        TideBundleKt.setStatSummary(extras, new StatSummary(mode, new Date(), new Duration(60000L), 3, 1, 72.5F, null));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        send(Robolectric.buildActivity(screen, open).setup().get());
    }

    @Test
    public void focusReportSharesItsSummary() throws Exception {
        sendSummary(FocusReportShareActivity.class, "focus");
    }

    @Test
    public void breathReportSharesItsSummary() throws Exception {
        sendSummary(BreathReportShareActivity.class, "breath");
    }

    /** The daily note share screen renders the day's previews, the page and the square, saves them as share files, and Download saves one to Pictures. */
    @Test
    public void dailyNoteSharePreviewIsSavedAndDownloaded() throws Exception {
        Bundle extras = new Bundle();
        TideBundleKt.setDailyPic(extras, DailyNoteTest.bg(() -> DailyPicLoader.Companion.loadForDate(RuntimeEnvironment.getApplication(), new Date(), true)));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DailyNoteShareActivity.class).putExtras(extras);
        UiContext ui = DailyNoteTest.uiOnMainLooper();
        DailyNoteShareActivity activity = Robolectric.buildActivity(DailyNoteShareActivity.class, open).setup().get();
        Object[] previews = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PreviewFragment).toArray();
        // Two preview fragments are expected: the page and the square.
        assertEquals(2, previews.length);
        for (Object page : previews) {
            PreviewFragment preview = (PreviewFragment) page;
            // Each preview saves its own share file. The test waits for its uri and checks that
            // the file is not empty.
            DailyNoteTest.await(() -> preview.getShareUri() != null);
            assertTrue(new File(activity.getFilesDir(), "share_images/" + preview.getShareUri().getLastPathSegment()).length() > 0);
        }
        tap(activity, ShareCardFragment.ShareTarget.SAVE);
        // Save asks for WRITE_EXTERNAL_STORAGE. The test grants it on the shadow application and
        // delivers the result itself, because no permission dialog appears in the test.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tide");
        DailyNoteTest.await(() -> activity.getString(R.string.toast_image_saved).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Only the first file in Pictures/Tide is checked for content.
        assertTrue(pictures.listFiles()[0].length() > 0);
        KovenantUi.INSTANCE.setUiContext(ui);
    }

    /** The Wallpaper card shows a non-member the unlock guide; a member downloads the day's picture to Pictures. */
    @Test
    public void wallpaperIsForMembers() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        TideBundleKt.setDailyPic(extras, DailyNoteTest.bg(() -> DailyPicLoader.Companion.loadForDate(app, new Date(), true)));
        UiContext ui = DailyNoteTest.uiOnMainLooper();
        DailyNoteShareActivity activity = Robolectric.buildActivity(DailyNoteShareActivity.class,
                new Intent(app, DailyNoteShareActivity.class).putExtras(extras)).setup().get();
        try {
            // Logging out first makes the Wallpaper card show the unlock guide, the fragment
            // tagged set_wallpaper_unlock.
            SessionManager.getInstance(app).logout();
            tap(activity, ShareCardFragment.ShareTarget.WALLPAPER);
            DailyNoteTest.await(() -> activity.getSupportFragmentManager().findFragmentByTag("set_wallpaper_unlock") != null);

            // A cookie and a stored user with is_vip true and vip_expires_at 86,400 s from now
            // make the session a member before the second tap.
            KPreferences.set(DefaultPreferences.INSTANCE.getInstance(app), AppPreferences.SessionPreferences.INSTANCE.getCookiesFor(app), "sid=test");
            SessionManager.getInstance(app).storeUser(new com.squareup.moshi.Moshi.Builder().build().adapter(User.class)
                    .fromJson("{\"id\": \"u1\", \"is_vip\": true, \"vip_expires_at\": " + (System.currentTimeMillis() / 1000 + 86400) + "}"));
            tap(activity, ShareCardFragment.ShareTarget.WALLPAPER);
            DailyNoteTest.await(() -> activity.getSupportFragmentManager().findFragmentByTag("set_wallpaper") != null);
            android.app.Dialog options = ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("set_wallpaper")).getDialog();
            android.widget.ListView list = ((android.support.v7.app.AlertDialog) options).getListView();
            // Item 1 of the options dialog is the download entry. Clicking it requests storage
            // permission, which is granted the same way as for Save.
            assertEquals(activity.getString(R.string.label_download_wallpaper), list.getAdapter().getItem(1));
            list.performItemClick(null, 1, 1);
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            DailyNoteTest.await(() -> activity.getString(R.string.toast_message_wallpaper_saved).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tide")
                    .listFiles((dir, name) -> name.startsWith("tide_wallpaper_"));
            assertTrue(saved[0].length() > 0);
        } finally {
            // Logging out and restoring the UI context in finally means later tests start without
            // a member and with the earlier context, even when an assertion fails.
            SessionManager.getInstance(app).logout();
            KovenantUi.INSTANCE.setUiContext(ui);
        }
    }
}
