package io.moreless.tide2.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import io.moreless.tide2.AppComponents;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.LoginActivity;
import io.moreless.tide2.fragment.account.VerificationCodeFragment;
import io.moreless.tide2.fragment.login.LoginEntriesFragment;
import io.moreless.tide2.fragment.login.LoginPhoneFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.SessionSyncTest;
import io.moreless.tide2.stubserver.StubServer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nl.komponents.kovenant.Dispatcher;
import nl.komponents.kovenant.ui.KovenantUi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The account jobs driven through LoginActivity's screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {
    static final StubServer SERVER = SessionSyncTest.SERVER;
    final Application app = RuntimeEnvironment.getApplication();
    final SessionManager session = SessionManager.getInstance(app);
    ActivityController<LoginActivity> controller;
    LoginActivity activity;

    /** Kovenant's UI callbacks on the main looper, as TideApplication's startKovenant sets them. */
    static final class MainDispatcher implements Dispatcher {
        public boolean offer(Function0<Unit> task) {
            return new Handler(Looper.getMainLooper()).post(task::invoke);
        }

        public List<Function0<Unit>> stop(boolean force, long timeOutMs, boolean block) {
            return Collections.emptyList();
        }

        public boolean tryCancel(Function0<Unit> task) {
            return false;
        }

        public boolean getTerminated() {
            return false;
        }

        public boolean getStopped() {
            return false;
        }
    }

    @Before
    public void setUp() {
        KovenantUi.INSTANCE.uiContext(c -> {
            c.setDispatcher(new MainDispatcher());
            return Unit.INSTANCE;
        });
        AppComponents.initializer.initialize(app);
        session.logout();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    LoginActivity open() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return activity = controller.get();
    }

    /** The resumed fragment of this class, looked for in the activity and its fragments' children. */
    <F extends Fragment> F fragment(Class<F> cls) throws Exception {
        Object[] found = new Object[1];
        await(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), cls)) != null);
        return cls.cast(found[0]);
    }

    private static Fragment find(java.util.List<Fragment> fragments, Class<?> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.isResumed() && f.getView() != null) return f;
            Fragment child = find(f.getChildFragmentManager().getFragments(), cls);
            if (child != null) return child;
        }
        return null;
    }

    View view(Class<? extends Fragment> cls, int id) throws Exception {
        return fragment(cls).getView().findViewById(id);
    }

    void type(Class<? extends Fragment> cls, int id, String text) throws Exception {
        ((EditText) view(cls, id)).setText(text);
    }

    void tap(Class<? extends Fragment> cls, int id) throws Exception {
        assertTrue(view(cls, id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    void enterCode(String target) throws Exception {
        String code = SERVER.lastCode(target);
        int[] boxes = {R.id.codeEdt1, R.id.codeEdt2, R.id.codeEdt3, R.id.codeEdt4};
        for (int i = 0; i < 4; i++) type(VerificationCodeFragment.class, boxes[i], code.substring(i, i + 1));
    }

    String register(String phone) throws Exception {
        return new SessionSyncTest().account(phone).body().getUserId();
    }

    @Test
    public void signInWithAPhoneCode() throws Exception {
        String userId = register("13900000022");
        open();
        tap(LoginEntriesFragment.class, R.id.loginPrimary);
        type(LoginPhoneFragment.class, R.id.phoneEdt, "13900000022");
        tap(LoginPhoneFragment.class, R.id.submitBtn);
        enterCode("13900000022");
        await(session::isLoggedIn);
        assertEquals(userId, session.getUser().getUserId());
        await(activity::isFinishing);
    }
}
