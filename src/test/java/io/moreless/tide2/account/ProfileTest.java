/*
 * Robolectric tests of the profile screens: QQ binding and unbinding, picking a gender, and
 * uploading an avatar from the album. Each test first logs a fresh account into the session
 * through the server held by SessionSyncTest, and builds ProfileActivity only after that. Each
 * test then checks the local session user and the server's copy, which is fetched through UserApi
 * on another thread. The static helpers are shared: idle pumps the main looper with short real
 * sleeps so that work posted from other threads can land, await polls a condition through idle,
 * and bg runs a blocking call off the main thread.
 */
package io.moreless.tide2.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import com.tencent.tauth.Tencent;
import io.moreless.tide2.*;
import io.moreless.tide2.activity.account.ProfileActivity;
import io.moreless.tide2.activity.auth.QQAuthActivity;
import io.moreless.tide2.api.*;
import io.moreless.tide2.fragment.account.AccountSecurityFragment;
import io.moreless.tide2.fragment.account2.*;
import io.moreless.tide2.init.*;
import io.moreless.tide2.util.CookieHeaders;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The profile: social account binding, the avatar and gender changes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The session that the profile screens read. profile() logs into it before any activity is
     * built, and each test uses its own phone number, so each test gets its own account.
     */
    final SessionManager session = SessionManager.getInstance(app);

    @After
    public void tearDown() throws Exception {
        idle(50); // lets background callbacks end
    }

    /**
     * Each pass runs the main-looper tasks that are due, then sleeps 20 ms so background threads
     * can post back. For example, idle(50) gives about one second. It always returns true.
     */
    public static boolean idle(int n) throws Exception {
        for (int i = 0; i < n; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        return true;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Polls at most 1000 times, about 20 s of sleeps plus looper work. The final call decides
        // the assertion, so a condition that turns true on the last pass still passes.
        for (int i = 0; i < 1000 && !done.call(); i++) idle(1);
        assertTrue(done.call());
    }

    public static <T> T bg(Callable<T> work) throws Exception {
        // A new single-thread executor is made on each call, and get() blocks until the result is
        // ready. A failure in the work comes back as an ExecutionException, and network calls
        // never run on the main looper.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    UserApi api() {
        // The tests compare getSelf from this client against the local session user.
        return ApiClient.getInstance(app).createServiceWithToken(UserApi.class);
    }

    FragmentActivity profile(String phone) throws Exception {
        // A test class in another Robolectric sandbox may have started its own server and moved the setting:
        // the upload reads it when it runs, so point it back at this sandbox's server (the API client's).
        System.setProperty("tide.api.url", SessionSyncTest.SERVER.baseUrl());
        // The response body is the user, and its Set-Cookie headers go into session.login along
        // with it, so the activity built below starts logged in.
        retrofit2.Response<io.moreless.tide2.model.User> in = new SessionSyncTest().account(phone);
        session.login(in.body(), CookieHeaders.getSetCookie(in), null);
        // setup() drives the activity through create, start and resume, so its fragment is already
        // attached to loginContainer when this returns.
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    /**
     * String.valueOf turns a null summary into text instead of throwing, so await can poll this
     * safely while the summary changes.
     */
    static String qq(AccountSecurityFragment f) {
        return String.valueOf(f.findPreference("qqPref").getSummary());
    }

    @Test
    public void bindAndUnbindQQFromAccountSecurity() throws Exception {
        ProfileActivity activity = (ProfileActivity) profile("13900000301");
        activity.showFragmentByClass(AccountSecurityFragment.class, null, null, null);
        idle(3);
        AccountSecurityFragment security = (AccountSecurityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.loginContainer);
        assertEquals(app.getString(R.string.label_not_bind), qq(security));
        // The account is set only while QQAuthActivity runs and is cleared as soon as it finishes,
        // so later steps see no signed-in account.
        Tencent.setSignedInAccount("qq-token-profile");
        security.findPreference("qqPref").performClick();
        idle(3);
        // Robolectric only records the started intent. The test builds QQAuthActivity from it,
        // then hands that activity's result code and intent back through receiveResult, as the
        // framework would.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        QQAuthActivity auth = Robolectric.buildActivity(QQAuthActivity.class, started.intent).setup().get();
        await(auth::isFinishing);
        Tencent.setSignedInAccount(null);
        shadowOf(activity).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        await(() -> app.getString(R.string.label_already_bind).equals(qq(security)));
        UserApi api = api();
        assertNotNull(bg(() -> api.getSelf().execute().body()).getQq());

        // A click on an account that is already bound opens a confirmation dialog, found by its
        // fragment tag, instead of starting authorisation again.
        security.findPreference("qqPref").performClick();
        idle(3);
        UnbindConfirmDialogFragment confirm = (UnbindConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tide.account.UnbindDialogFragment");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app.getString(R.string.label_not_bind).equals(qq(security)));
        assertNull(bg(() -> api.getSelf().execute().body()).getQq());
        assertNull(session.getUser().getQq());
    }

    @Test
    public void genderPickedOnTheProfileIsSaved() throws Exception {
        FragmentActivity activity = profile("13900000303");
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.loginContainer);
        profile.findPreference("genderPref").performClick();
        idle(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 is the entry that must store sex 2, as the await and the server check below
        // require.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> session.getUser().getSex() == 2);
        assertEquals(2, bg(() -> api().getSelf().execute().body()).getSex());

        // Confirming the preselected gender without a tap keeps it.
        ShadowToast.reset();
        profile.findPreference("genderPref").performClick();
        idle(3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast was reset just before, so only a toast raised by this second confirmation can
        // match.
        await(() -> app.getString(R.string.toast_update_gender_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, bg(() -> api().getSelf().execute().body()).getSex());
    }

    @Test
    public void avatarPickedOnTheProfileIsUploadedAndSet() throws Exception {
        FragmentActivity activity = profile("13900000302");
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.loginContainer);
        profile.findPreference("avatarPref").performClick();
        idle(3);
        PhotoPickerDialogFragment picker = (PhotoPickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tide.dialog.fragment.avatarPref");
        android.widget.ListView items = ((AlertDialog) picker.getDialog()).getListView();
        assertEquals(app.getString(R.string.action_open_album), items.getAdapter().getItem(1).toString());
        // Position 1 is the album entry checked on the line above. Clicking it starts a
        // GET_CONTENT picker for a result instead of showing a dialog.
        items.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        // The bytes are plain text rather than a real image, and the final check compares them
        // byte for byte, so the upload must pass the file through unchanged.
        byte[] image = "a picture".getBytes();
        File file = new File(app.getCacheDir(), "a.png");
        Files.write(file.toPath(), image);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> session.getUser().getAvatar() != null);
        assertEquals(app.getString(R.string.toast_update_avatar_success), ShadowToast.getTextOfLatestToast());
        String avatar = bg(() -> api().getSelf().execute().body()).getAvatar();
        assertEquals(session.getUser().getAvatar(), avatar);
        // The avatar URL from the server serves exactly the bytes that were written to the picked
        // file.
        assertArrayEquals(image, bg(() -> new java.net.URL(avatar).openStream().readAllBytes()));
    }
}
