/*
 * Runs sign-in, two-way breath record sync and a server-ended session against the stub server
 * through ApiClient, SessionManager and DataSync. It also holds the helpers that other tests call.
 * bg runs blocking work on a fresh thread, and await pumps the main looper until a condition
 * holds. account and signIn create and log in a phone account, and breath builds records. Tests
 * share the app's singletons and database, so later steps poll rather than assume a single run.
 */
package io.moreless.tide2.init;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.ContentApi;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.auth.body.LoginPhoneReqBody;
import io.moreless.tide2.auth.body.PhoneVerifyCodeReqBody;
import io.moreless.tide2.auth.body.RegisterPhoneReqBody;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.error.HttpCodeException;
import io.moreless.tide2.model.BreathRecord;
import io.moreless.tide2.model.RecordsUploadPayload;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.network.ResponseUtilsKt;
import io.moreless.tide2.stubserver.StubServer;
import io.moreless.tide2.util.CookieHeaders;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

/** Sign-in, record sync and a server-ended session, against the stub server through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class SessionSyncTest {
    /**
     * Reading this field starts the shared stub server and sets the API URL property before
     * ApiClient is first created.
     */
    public static final StubServer SERVER = StubServers.SERVER;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager session = SessionManager.getInstance(app);

    /**
     * Creates a new single-thread executor per call and blocks on its future. A failure inside the
     * work comes back wrapped in an ExecutionException.
     */
    static <T> T bg(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Runs the main looper until the condition holds (promiseOnUi and alwaysUi run there). */
    static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of idling the main looper plus a 20 ms sleep, roughly ten seconds. The
        // final assertion turns a timeout into a test failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Registers a phone account with the code from the server's log, then signs in by password. */
    public Response<User> account(String phone) throws Exception {
        UserApi api = ApiClient.getInstance(app).createService(UserApi.class);
        bg(() -> api.requestPhoneRegistration(new PhoneVerifyCodeReqBody(phone, "86")).execute());
        // The stub server keeps the verification code it issued, so the test reads it instead of
        // receiving a message.
        String code = SERVER.lastCode(phone);
        bg(() -> api.phoneRegistration(new RegisterPhoneReqBody(phone, "86", code, "secret1")).execute());
        // The raw Response is returned so callers can take the Set-Cookie header as well as the
        // user.
        return bg(() -> api.loginByPhone(new LoginPhoneReqBody(phone, "86", "secret1")).execute());
    }

    User signIn(String phone) throws Exception {
        Response<User> signedIn = account(phone);
        // Stores the user together with the session cookie taken from the login response.
        session.login(signedIn.body(), CookieHeaders.getSetCookie(signedIn), null);
        return signedIn.body();
    }

    static BreathRecord breath(String id, long updatedAt, boolean debug) {
        // Each record sits at a fixed base time plus updatedAt. For example, remote-1 at +9000 ms
        // is later than local-1 at +5000 ms and debug-1 at +4000 ms.
        Date at = new Date(1_700_000_000_000L + updatedAt);
        return new BreathRecord(id, null, at, at, at, "4-7-8-0", new Duration(60_000), new Duration(60_000),
                new Duration(60_000), 4, 4, "rain", "voice", updatedAt, updatedAt, debug);
    }

    /** An error answer with an empty body, as a gateway sends, still fails with its HTTP code. */
    @Test
    public void anErrorWithAnEmptyBodyKeepsItsCode() {
        // A 502 with an empty body still becomes an HttpCodeException whose message carries the
        // code.
        Exception e = ResponseUtilsKt.toException(Response.error(502, ResponseBody.create(null, "")));
        assertTrue(e instanceof HttpCodeException);
        assertEquals("HTTP 502", e.getMessage());
    }

    @Test
    public void signInKeepsTheUserAndCookie() throws Exception {
        User user = signIn("13800000001");
        assertTrue(session.isLoggedIn());
        assertEquals(user.getUserId(), session.getUser().getUserId());
        assertEquals("13800000001", session.getUser().getPhoneNumber());
        // The session token is the cookie itself.
        assertTrue(session.getToken().startsWith("tide_sid="));
        // The stored cookie opens the session on the server.
        nl.komponents.kovenant.Promise<User, Exception> fetched = session.fetchUser();
        await(fetched::isDone);
        assertEquals(user.getUserId(), fetched.get().getUserId());
    }

    @Test
    public void syncUploadsLocalRecordsAndPullsServerOnes() throws Exception {
        // Local records are inserted before sign-in, so the sync must upload them.
        bg(() -> TideDatabase.getInstance(app).getStatsDao().insert(breath("local-1", 5_000L, false)));
        // Debug records stay on the device (unless the development server is chosen).
        bg(() -> TideDatabase.getInstance(app).getStatsDao().insert(breath("debug-1", 4_000L, true)));
        // The account exists but the app is not yet signed in. The server-only record is therefore
        // uploaded directly with the cookie.
        Response<User> signedIn = account("13800000002");
        ContentApi api = ApiClient.getInstance(app)
                .createServiceWithToken(ContentApi.class, CookieHeaders.getSetCookie(signedIn));
        // A record only on the server, as another device left it.
        bg(() -> api.uploadBreathRecords(new RecordsUploadPayload<>(
                Collections.singletonList(breath("remote-1", 9_000L, false)))).execute());
        // Signing in only after both sides are seeded means the first sync sees both sets.
        session.login(signedIn.body(), CookieHeaders.getSetCookie(signedIn), null);

        DataSync sync = DataSync.Companion.getInstance(app);
        // Started again whenever none runs, so an earlier test's sync cannot stand in for it.
        await(() -> {
            sync.syncBreath();
            BreathRecord latest = bg(() -> TideDatabase.getInstance(app).getStatsDao().getLatest());
            // remote-1 has the latest time of the three records, so it is the one getLatest yields
            // once the pull has stored it.
            return latest != null && latest.getLocalId().equals("remote-1");
        });
        List<BreathRecord> onServer = bg(() -> api.getBreathRecords(0, 100, 0).execute().body());
        assertTrue(onServer.stream().anyMatch(r -> r.getLocalId().equals("local-1")));
        // The debug record was never uploaded.
        assertFalse(onServer.stream().anyMatch(r -> r.getLocalId().equals("debug-1")));
    }

    @Test
    public void anEndedSessionSignsOutAndNotifies() throws Exception {
        signIn("13800000003");
        String cookie = session.getToken();
        // The server forgets the session; the next sync gets 401.
        bg(() -> ApiClient.getInstance(app).createServiceWithToken(UserApi.class, cookie).logout().execute());
        DataSync sync = DataSync.Companion.getInstance(app);
        // The sync is retried until the 401 has cleared the session.
        await(() -> {
            sync.syncFocus();
            return !session.isLoggedIn();
        });
        assertNull(session.getUser());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The sign-out notification is posted asynchronously, so the test waits for id 1 before
        // reading its title.
        await(() -> shadowOf(manager).getNotification(1) != null);
        assertEquals("Signed out", shadowOf(manager).getNotification(1).extras.getString("android.title"));
    }
}
