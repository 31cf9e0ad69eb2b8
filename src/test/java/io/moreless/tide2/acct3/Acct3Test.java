package io.moreless.tide2.acct3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import com.tencent.tauth.Tencent;
import io.moreless.tide2.AppComponents;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.account.ProfileActivity;
import io.moreless.tide2.activity.auth.QQAuthActivity;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.fragment.account.AccountSecurityFragment;
import io.moreless.tide2.fragment.account2.UnbindConfirmDialogFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.SessionSyncTest;
import io.moreless.tide2.util.CookieHeaders;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nl.komponents.kovenant.Dispatcher;
import nl.komponents.kovenant.ui.KovenantUi;
import nl.komponents.kovenant.ui.UiContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Part acct3: social account binding (J26), the avatar change (J27), the React utils module and fragment (J33). */
@RunWith(RobolectricTestRunner.class)
public class Acct3Test {
    final Application app = RuntimeEnvironment.getApplication();
    final SessionManager session = SessionManager.getInstance(app);
    UiContext ui;

    @Before
    public void setUp() {
        ui = KovenantUi.INSTANCE.getUiContext();
        KovenantUi.INSTANCE.uiContext(c -> {
            c.setDispatcher(new Dispatcher() { // Kovenant's UI callbacks on the main looper
                public boolean offer(Function0<Unit> t) { return new Handler(Looper.getMainLooper()).post(t::invoke); }
                public List<Function0<Unit>> stop(boolean f, long ms, boolean b) { return Collections.emptyList(); }
                public boolean tryCancel(Function0<Unit> t) { return false; }
                public boolean getTerminated() { return false; }
                public boolean getStopped() { return false; }
            });
            return Unit.INSTANCE;
        });
        AppComponents.initializer.initialize(app);
    }

    @After
    public void tearDown() throws Exception {
        idle(50); // lets background callbacks end before the looper goes
        KovenantUi.INSTANCE.setUiContext(ui);
    }

    static boolean idle(int n) throws Exception {
        for (int i = 0; i < n; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        return true;
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) idle(1);
        assertTrue(done.call());
    }

    static <T> T bg(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    FragmentActivity profile(String phone) throws Exception {
        retrofit2.Response<io.moreless.tide2.model.User> in = new SessionSyncTest().account(phone);
        session.login(in.body(), CookieHeaders.getSetCookie(in), null);
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath(); // none under Robolectric
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Test
    public void bindAndUnbindQQFromAccountSecurity() throws Exception {
        ProfileActivity activity = (ProfileActivity) profile("13900000301");
        activity.showFragmentByClass(AccountSecurityFragment.class, null, null, null);
        idle(3);
        AccountSecurityFragment security = (AccountSecurityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.loginContainer);
        assertEquals(app.getString(R.string.label_not_bind), String.valueOf(security.findPreference("qqPref").getSummary()));
        Tencent.setSignedInAccount("qq-token-acct3");
        security.findPreference("qqPref").performClick();
        idle(3);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        QQAuthActivity auth = Robolectric.buildActivity(QQAuthActivity.class, started.intent).setup().get();
        await(auth::isFinishing);
        Tencent.setSignedInAccount(null);
        shadowOf(activity).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        await(() -> app.getString(R.string.label_already_bind).equals(String.valueOf(security.findPreference("qqPref").getSummary())));
        UserApi api = ApiClient.getInstance(app).createServiceWithToken(UserApi.class);
        assertNotNull(bg(() -> api.getSelf().execute().body()).getQq());

        security.findPreference("qqPref").performClick();
        idle(3);
        UnbindConfirmDialogFragment confirm = (UnbindConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tide.account.UnbindDialogFragment");
        ((android.support.v7.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app.getString(R.string.label_not_bind).equals(String.valueOf(security.findPreference("qqPref").getSummary())));
        assertNull(bg(() -> api.getSelf().execute().body()).getQq());
        assertNull(session.getUser().getQq());
    }
}
