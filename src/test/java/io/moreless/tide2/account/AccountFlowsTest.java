/*
 * Drives the sign-in, sign-up, password reset, social sign-in and profile screens through their
 * views against a stub server shared with SessionSyncTest: typing into fields, tapping buttons,
 * and waiting for fragments, toasts or session state. setUp routes Kovenant's UI callbacks to the
 * main looper and signs out, so each test starts signed out and results arrive on the looper the
 * helpers idle; tearDown drains that looper and restores the earlier UI context. The helpers poll
 * until a resumed fragment of the wanted class has a view, so input goes to the screen actually
 * shown. Tests use distinct phone numbers and emails on the shared server.
 */
package io.moreless.tide2.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import io.moreless.tide.wxapi.WXEntryActivity;
import io.moreless.tide2.activity.auth.AuthBaseActivity;
import io.moreless.tide2.activity.auth.QQAuthActivity;
import io.moreless.tide2.activity.auth.WeiboAuthActivity;
import io.moreless.tide2.activity.auth.WeChatAuthActivity;
import io.moreless.tide2.bundle.TideBundleKt;
import org.robolectric.shadows.ShadowActivity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import io.moreless.tide2.activity.ModifyProfileActivity;
import io.moreless.tide2.activity.account.ProfileActivity;
import io.moreless.tide2.fragment.account.AccountSecurityFragment;
import io.moreless.tide2.fragment.account2.ProfileFragment;
import io.moreless.tide2.preference.LogoutPreference;
import io.moreless.tide2.fragment.account2.BindEmailFragment;
import io.moreless.tide2.fragment.account2.ChangePasswordFragment;
import io.moreless.tide2.fragment.account2.ChangePhoneFragment;
import io.moreless.tide2.fragment.account2.ModifyUsernameFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import io.moreless.tide2.AppComponents;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.LoginActivity;
import io.moreless.tide2.fragment.account.VerificationCodeFragment;
import io.moreless.tide2.fragment.login.LoginEntriesFragment;
import io.moreless.tide2.fragment.login.LoginPhoneFragment;
import io.moreless.tide2.fragment.login.PswLoginFragment;
import io.moreless.tide2.fragment.account2.FindPswSetPswFragment;
import io.moreless.tide2.fragment.dialog.ActionSheetDialogFragment;
import io.moreless.tide2.fragment.findpsw.FindPswFragment;
import io.moreless.tide2.fragment.register.ConfirmEmailFragment;
import io.moreless.tide2.fragment.register.RegisterEmailFragment;
import io.moreless.tide2.fragment.register.RegisterFragment;
import io.moreless.tide2.fragment.register.RegisterPhoneFragment;
import io.moreless.tide2.fragment.register.RegisterSetPswFragment;
import android.support.design.widget.TextInputLayout;
import org.robolectric.shadows.ShadowToast;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.auth.body.LoginPhoneReqBody;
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
import org.junit.After;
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
    /**
     * Static and the same instance SessionSyncTest uses, so accounts it creates and codes it
     * issues are visible here through lastCode.
     */
    static final StubServer SERVER = SessionSyncTest.SERVER;
    final Application app = RuntimeEnvironment.getApplication();
    final SessionManager session = SessionManager.getInstance(app);
    /**
     * The activity the helpers search for fragments; open, openProfile and the profile tests
     * reassign it, so the helpers act on the activity built last.
     */
    FragmentActivity activity;

    /** Kovenant's UI callbacks on the main looper, as TideApplication's startKovenant sets them. */
    static final class MainDispatcher implements Dispatcher {
        /**
         * Posts each task to the main looper instead of running it, so a callback runs only when
         * the test idles that looper, as await, tap and tearDown do.
         */
        public boolean offer(Function0<Unit> task) { return new Handler(Looper.getMainLooper()).post(task::invoke); }
        /**
         * Tasks live in the looper's queue, so stop hands back none and tryCancel reports no
         * success.
         */
        public List<Function0<Unit>> stop(boolean force, long timeOutMs, boolean block) { return Collections.emptyList(); }
        public boolean tryCancel(Function0<Unit> task) { return false; }
        public boolean getTerminated() { return false; }
        public boolean getStopped() { return false; }
    }

    /**
     * The UI context in force before setUp replaced it; tearDown puts it back for later tests.
     */
    private nl.komponents.kovenant.ui.UiContext uiContext;

    @After
    public void tearDown() throws Exception {
        // Lets the syncs a sign-in started finish their main-looper callbacks before this
        // test's looper goes away.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of idling with a short sleep between give background threads time to
            // post their results, and idle runs those results while this test's looper still
            // exists.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        KovenantUi.INSTANCE.setUiContext(uiContext);
    }

    @Before
    public void setUp() {
        // Saved before it is replaced, for tearDown.
        uiContext = KovenantUi.INSTANCE.getUiContext();
        KovenantUi.INSTANCE.uiContext(c -> {
            c.setDispatcher(new MainDispatcher());
            return Unit.INSTANCE;
        });
        AppComponents.initializer.initialize(app);
        // Signs out whatever an earlier test in this process left signed in.
        session.logout();
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 20 ms each round, so about six
     * seconds of sleep plus the idle work; the final assertTrue calls the condition once more, so
     * a condition with side effects runs one time more than the rounds.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * Runs work on a new single-thread executor and blocks until it ends, so calls such as
     * Retrofit's execute run off the test thread; an exception comes back wrapped in
     * ExecutionException.
     */
    static <T> T bg(Callable<T> work) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Building through setup makes the login screen resumed and the activity the helpers search.
     */
    LoginActivity open() {
        return (LoginActivity) (activity = Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** The resumed fragment of this class, looked for in the activity and its fragments' children. */
    <F extends Fragment> F fragment(Class<F> cls) throws Exception {
        // A one-element array lets the lambda hand out the fragment it found.
        Object[] found = new Object[1];
        try {
            // Reads the fragment list afresh each round, since fragments appear when their
            // transactions run on the looper.
            await(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), cls)) != null);
        } catch (AssertionError e) {
            // A timeout is turned into a message listing the fragments present and the latest
            // toast, showing which screen was up and any message the app raised.
            throw new AssertionError(cls.getSimpleName() + " not among " + activity.getSupportFragmentManager().getFragments() + ", toast " + ShadowToast.getTextOfLatestToast());
        }
        return cls.cast(found[0]);
    }

    private static Fragment find(java.util.List<Fragment> fragments, Class<?> cls) {
        for (Fragment f : fragments) {
            // Depth first: a fragment counts only if it is of the class, resumed and has a view;
            // otherwise its child fragments are searched before its siblings, so fragments nested
            // in others are found too.
            if (cls.isInstance(f) && f.isResumed() && f.getView() != null) return f;
            Fragment child = find(f.getChildFragmentManager().getFragments(), cls);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * Waits for the fragment first, so a view on a screen not yet shown is awaited rather than
     * missed; gives null if the id is not in that fragment's view.
     */
    View view(Class<? extends Fragment> cls, int id) throws Exception {
        return fragment(cls).getView().findViewById(id);
    }

    /**
     * Sets the text in one call, with no key events; the field's text watchers still see the
     * change.
     */
    void type(Class<? extends Fragment> cls, int id, String text) throws Exception {
        ((EditText) view(cls, id)).setText(text);
    }

    /**
     * The assertion fails if the view has no click listener; the idle then runs what the click
     * posted to the main looper.
     */
    void tap(Class<? extends Fragment> cls, int id) throws Exception {
        assertTrue(view(cls, id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the code screen, then types the code the server issued last for this phone or
     * email.
     */
    void enterCode(String target) throws Exception {
        fragment(VerificationCodeFragment.class);
        typeCode(SERVER.lastCode(target));
    }

    void typeCode(String code) throws Exception {
        // One digit per box, so the code needs at least four characters or substring throws.
        int[] boxes = {R.id.codeEdt1, R.id.codeEdt2, R.id.codeEdt3, R.id.codeEdt4};
        for (int i = 0; i < 4; i++) type(VerificationCodeFragment.class, boxes[i], code.substring(i, i + 1));
    }

    /**
     * Creates the account on the shared server through SessionSyncTest and returns its user id.
     */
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
        fragment(VerificationCodeFragment.class);
        // A wrong code built from the real one: add 1 and keep four digits, so 0999 becomes 1000
        // and 9999 wraps to 0000; the result always differs from the real code.
        typeCode(String.format("%04d", (Integer.parseInt(SERVER.lastCode("13900000022")) + 1) % 10000));
        awaitToast(R.string.toast_verify_code_error);
        // A digit typed into the full last box sends the code once.
        ShadowToast.reset();
        EditText last = (EditText) view(VerificationCodeFragment.class, R.id.codeEdt4);
        // The digit appended is the box's own, so the code that goes out again is the same wrong
        // one.
        last.append(last.getText());
        awaitToast(R.string.toast_verify_code_error);
        // Checked after further idling, so a second send would have had time to show another
        // toast.
        ProfileTest.idle(25);
        assertEquals(1, ShadowToast.shownToastCount());
        enterCode("13900000022");
        await(session::isLoggedIn);
        assertEquals(userId, session.getUser().getUserId());
        // A successful sign-in also finishes the login screen.
        await(activity::isFinishing);
    }

    void awaitToast(int resId) throws Exception {
        // Compares the latest toast with the string, so the same message shown earlier passes at
        // once unless ShadowToast was reset first.
        await(() -> app.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a row of the sign-up sheet. */
    void pickSignUp(int row) throws Exception {
        // In the tests here, row 0 leads to the phone sign-up screen and row 1 to the email one.
        tapRow(RegisterFragment.class, row);
    }

    /** Taps a row that the action sheet lists. */
    void tapRow(Class<? extends ActionSheetDialogFragment> sheet, int row) throws Exception {
        RecyclerView rows = (RecyclerView) view(sheet, R.id.recyclerView);
        // The list must show one row per action the sheet holds before a row is tapped.
        assertEquals(fragment(sheet).getActions().size(), rows.getAdapter().getItemCount());
        // A row that is not laid out has no view holder, and this line then fails with
        // NullPointerException.
        assertTrue(rows.findViewHolderForAdapterPosition(row).itemView.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreSheetOpensTheOtherSocialSignIns() throws Exception {
        open();
        tap(LoginEntriesFragment.class, R.id.loginMoreOptions);
        // Row 0 of the more-options sheet starts WeiboAuthActivity for a result; the test checks
        // only which activity is launched.
        tapRow(LoginEntriesFragment.MoreOptionsFragment.class, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WeiboAuthActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void signInWithAPasswordShowsItsErrors() throws Exception {
        String userId = register("13900000023");
        open();
        tap(LoginEntriesFragment.class, R.id.loginSecondary);
        type(PswLoginFragment.class, R.id.usernameEdt, "abc");
        type(PswLoginFragment.class, R.id.pswEdt, "secret1");
        tap(PswLoginFragment.class, R.id.submitBtn);
        TextInputLayout layout = (TextInputLayout) view(PswLoginFragment.class, R.id.usernameEdtLayout);
        // A username that is neither a phone number nor an email is rejected on the form and shown
        // as the layout's error.
        assertEquals(app.getString(R.string.error_phone_or_email_error), String.valueOf(layout.getError()));
        type(PswLoginFragment.class, R.id.usernameEdt, "nobody@example.com");
        tap(PswLoginFragment.class, R.id.submitBtn);
        // A well-formed email with no account ends in the account-not-found toast.
        awaitToast(R.string.toast_account_not_found);
        type(PswLoginFragment.class, R.id.usernameEdt, "13900000023");
        type(PswLoginFragment.class, R.id.pswEdt, "wrong-one");
        tap(PswLoginFragment.class, R.id.submitBtn);
        awaitToast(R.string.toast_password_error);
        // A wrong password leaves the session signed out; the right one then signs in to the
        // account register created, with the password secret1.
        assertFalse(session.isLoggedIn());
        type(PswLoginFragment.class, R.id.pswEdt, "secret1");
        tap(PswLoginFragment.class, R.id.submitBtn);
        await(session::isLoggedIn);
        assertEquals(userId, session.getUser().getUserId());
    }

    @Test
    public void registerByPhoneThenSignIn() throws Exception {
        open();
        tap(LoginEntriesFragment.class, R.id.loginPrimary);
        tap(LoginPhoneFragment.class, R.id.toRegisterBtn);
        pickSignUp(0);
        type(RegisterPhoneFragment.class, R.id.phoneEdt, "13900000024");
        tap(RegisterPhoneFragment.class, R.id.submitBtn);
        // The code goes to the new phone number, and the verification screen after submit takes
        // it.
        enterCode("13900000024");
        type(RegisterSetPswFragment.class, R.id.pswEdt, "newpass1");
        tap(RegisterSetPswFragment.class, R.id.submitBtn);
        await(session::isLoggedIn);
        assertEquals("13900000024", session.getUser().getPhoneNumber());
        UserApi api = ApiClient.getInstance(app).createService(UserApi.class);
        // Signing in through the API with the new password returns 200, so the password set on the
        // screen reached the server.
        assertEquals(200, bg(() -> api.loginByPhone(new LoginPhoneReqBody("13900000024", "86", "newpass1")).execute().code()).intValue());
    }

    @Test
    public void registerByEmailThenSignIn() throws Exception {
        open();
        tap(LoginEntriesFragment.class, R.id.loginPrimary);
        tap(LoginPhoneFragment.class, R.id.toRegisterBtn);
        pickSignUp(1);
        type(RegisterEmailFragment.class, R.id.usernameEdt, "reg@example.com");
        type(RegisterEmailFragment.class, R.id.pswEdt, "mailpass1");
        tap(RegisterEmailFragment.class, R.id.registerBtn);
        // Email sign-up passes through a confirm screen where the address is typed again, with no
        // code.
        type(ConfirmEmailFragment.class, R.id.emailEdt, "reg@example.com");
        tap(ConfirmEmailFragment.class, R.id.okBtn);
        await(session::isLoggedIn);
        assertEquals("reg@example.com", session.getUser().getEmail());
    }

    @Test
    public void resetAPasswordByEmail() throws Exception {
        open();
        tap(LoginEntriesFragment.class, R.id.loginPrimary);
        tap(LoginPhoneFragment.class, R.id.toRegisterBtn);
        pickSignUp(1);
        type(RegisterEmailFragment.class, R.id.usernameEdt, "forgot@example.com");
        type(RegisterEmailFragment.class, R.id.pswEdt, "oldpass1");
        tap(RegisterEmailFragment.class, R.id.registerBtn);
        type(ConfirmEmailFragment.class, R.id.emailEdt, "forgot@example.com");
        tap(ConfirmEmailFragment.class, R.id.okBtn);
        await(session::isLoggedIn);
        // Signs out and opens a new login screen, so the reset starts signed out on a fresh
        // activity.
        session.logout();
        open();
        tap(LoginEntriesFragment.class, R.id.loginSecondary);
        tap(PswLoginFragment.class, R.id.forgetPswTv);
        type(FindPswFragment.class, R.id.emailEdt, "forgot@example.com");
        tap(FindPswFragment.class, R.id.okBtn);
        // The reset code goes to the email address, so lastCode is read for that address.
        enterCode("forgot@example.com");
        type(FindPswSetPswFragment.class, R.id.pswEdt, "newpass2");
        tap(FindPswSetPswFragment.class, R.id.submitBtn);
        // Setting the new password also signs the user in.
        await(session::isLoggedIn);
        assertEquals("forgot@example.com", session.getUser().getEmail());
    }

    @Test
    public void socialSignInWithQQ() throws Exception {
        // Sets the account the QQ SDK hands back for this test; it is set to null again at the
        // end.
        Tencent.setSignedInAccount("qq-token-alice");
        open();
        // The tertiary entry must be labelled for QQ before it is tapped.
        assertEquals(app.getString(R.string.label_login_by_qq), ((TextView) view(LoginEntriesFragment.class, R.id.loginTertiary)).getText().toString());
        tap(LoginEntriesFragment.class, R.id.loginTertiary);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QQAuthActivity.class.getName(), started.intent.getComponent().getClassName());
        // The auth activity is built from the intent the login screen started and must finish with
        // RESULT_OK by itself.
        QQAuthActivity auth = Robolectric.buildActivity(QQAuthActivity.class, started.intent).setup().get();
        await(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Activities built one by one do not pass results to each other, so the auth result is
        // given to the login screen here.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
        await(session::isLoggedIn);
        assertTrue(session.getUser().getNickname().startsWith("qq user"));
        Tencent.setSignedInAccount(null);
    }

    @Test
    public void weChatAnswersThroughWXEntryActivity() throws Exception {
        // Sets the account the WeChat SDK hands back for this test; it is set to null again at the
        // end.
        WXAPIFactory.setSignedInAccount("wx-openid-bob");
        Intent login = AuthBaseActivity.Companion.getLoginIntent(app, WeChatAuthActivity.class);
        ActivityController<WeChatAuthActivity> auth = Robolectric.buildActivity(WeChatAuthActivity.class, login).setup();
        Intent toEntry = shadowOf(auth.get()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, toEntry).setup().get();
        // WXEntryActivity answers by starting an intent with the WeChat result action, which the
        // auth activity receives below as a new intent.
        Intent answer = shadowOf(entry).getNextStartedActivity();
        assertEquals("tide.intent.action.WECHAT_AUTH_RESULT", answer.getAction());
        auth.newIntent(answer);
        await(auth.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth.get()).getResultCode());
        // A non-null cookie set in the result extras shows the auth activity finished the sign-in
        // with the server.
        assertNotNull(TideBundleKt.getCookies(shadowOf(auth.get()).getResultIntent().getExtras()));
        WXAPIFactory.setSignedInAccount(null);
    }

    /** Opens ModifyProfileActivity the way its launcher starts it from another screen. */
    void openProfile(java.util.function.Consumer<Activity> launch) {
        // Runs the launcher on a fresh LoginActivity and builds ModifyProfileActivity from the
        // intent it started, which then becomes the activity the helpers search.
        LoginActivity from = open();
        launch.accept(from);
        activity = Robolectric.buildActivity(ModifyProfileActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void changeNicknameAndPassword() throws Exception {
        retrofit2.Response<io.moreless.tide2.model.User> signedIn = new SessionSyncTest().account("13900000027");
        // Signs in through SessionManager with the user and Set-Cookie from the account response,
        // skipping the login screens.
        session.login(signedIn.body(), io.moreless.tide2.util.CookieHeaders.getSetCookie(signedIn), null);
        openProfile(ModifyProfileActivity.launcher::startNicknameModify);
        type(ModifyUsernameFragment.class, R.id.nicknameEdt, "Tidy");
        tap(ModifyUsernameFragment.class, R.id.okBtn);
        // The new nickname appears in the session's user once the request completes and its
        // callback runs on the looper.
        await(() -> "Tidy".equals(session.getUser().getNickname()));
        openProfile(ModifyProfileActivity.launcher::startPasswordChange);
        type(ChangePasswordFragment.class, R.id.oldPswEdt, "secret1");
        type(ChangePasswordFragment.class, R.id.newPswEdt, "secret2");
        type(ChangePasswordFragment.class, R.id.confirmPswEdt, "secret2");
        tap(ChangePasswordFragment.class, R.id.submitBtn);
        awaitToast(R.string.toast_change_psw_success);
        UserApi api = ApiClient.getInstance(app).createService(UserApi.class);
        // Accounts from SessionSyncTest start with secret1, as the password sign-in test shows; a
        // sign-in with secret2 returning 200 proves the change reached the server.
        assertEquals(200, bg(() -> api.loginByPhone(new LoginPhoneReqBody("13900000027", "86", "secret2")).execute().code()).intValue());
    }

    @Test
    public void changeThePhoneAndBindAnEmailWithTheLoggedCodes() throws Exception {
        retrofit2.Response<io.moreless.tide2.model.User> signedIn = new SessionSyncTest().account("13900000030");
        session.login(signedIn.body(), io.moreless.tide2.util.CookieHeaders.getSetCookie(signedIn), null);
        openProfile(ModifyProfileActivity.launcher::startPhoneChange);
        type(ChangePhoneFragment.class, R.id.phoneEdt, "13900000031");
        tap(ChangePhoneFragment.class, R.id.submitBtn);
        // The code goes to the new number, so lastCode is read for it.
        enterCode("13900000031");
        await(() -> "13900000031".equals(session.getUser().getPhoneNumber()));
        openProfile(ModifyProfileActivity.launcher::startBindEmail);
        type(BindEmailFragment.class, R.id.emailEdt, "bound@example.com");
        tap(BindEmailFragment.class, R.id.nextBtn);
        enterCode("bound@example.com");
        await(() -> "bound@example.com".equals(session.getUser().getEmail()));
    }

    @Test
    public void theCodeCanBeSentAgainAfterSixtySeconds() throws Exception {
        register("13900000028");
        open();
        tap(LoginEntriesFragment.class, R.id.loginPrimary);
        type(LoginPhoneFragment.class, R.id.phoneEdt, "13900000028");
        tap(LoginPhoneFragment.class, R.id.submitBtn);
        TextView countDown = (TextView) view(VerificationCodeFragment.class, R.id.countDownTv);
        String first = SERVER.lastCode("13900000028");
        // Right after the code is sent, the resend label cannot be clicked while its countdown
        // runs.
        assertFalse(countDown.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // Thirty seconds in, the label is formatted with 29; after 61 seconds in all it reads as
        // the plain get-code label and can be clicked again.
        assertEquals(app.getString(R.string.label_countdown_get_verification_code, 29), countDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertEquals(app.getString(R.string.label_get_verification_code), countDown.getText().toString());
        assertTrue(countDown.performClick());
        assertFalse(countDown.isClickable());
        // The click sends a new code; the test waits until the server's last code for this number
        // changes.
        await(() -> !first.equals(SERVER.lastCode("13900000028")));
        enterCode("13900000028");
        await(session::isLoggedIn);
    }

    @Test
    public void profileShowsTheUserAccountSecurityThePhoneAndSignOutSignsOut() throws Exception {
        retrofit2.Response<io.moreless.tide2.model.User> signedIn = new SessionSyncTest().account("13900000029");
        session.login(signedIn.body(), io.moreless.tide2.util.CookieHeaders.getSetCookie(signedIn), null);
        LoginActivity from = open();
        ProfileActivity.Companion.launch(from);
        // ProfileActivity.launch started an intent from the login screen; building the activity
        // from it gives the profile screen.
        activity = Robolectric.buildActivity(ProfileActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ProfileFragment profile = fragment(ProfileFragment.class);
        assertEquals(session.getUser().getNickname(), String.valueOf(profile.findPreference("nicknamePref").getSummary()));
        ((ProfileActivity) activity).showFragmentByClass(AccountSecurityFragment.class, null, null, null);
        AccountSecurityFragment security = fragment(AccountSecurityFragment.class);
        assertEquals("13900000029", String.valueOf(security.findPreference("phonePref").getSummary()));
        security.findPreference("phonePref").performClick();
        // Tapping the phone row starts ModifyProfileActivity, whose phone screen shows the current
        // number once the looper has run.
        Activity phone = Robolectric.buildActivity(io.moreless.tide2.activity.ModifyProfileActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) phone.findViewById(R.id.phoneNumTv)).getText().toString().contains("13900000029"));
        // Returns to the profile page, whose sign-out row is then looked up afresh.
        activity.getSupportFragmentManager().popBackStackImmediate();
        fragment(ProfileFragment.class).findPreference("logoutPref").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-out preference shows its confirm dialog as a dialog fragment tagged with the
        // row's key; the positive button signs out and finishes the profile screen.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ((LogoutPreference.LogoutDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("tide.dialog.fragment.logoutPref")).getDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !session.isLoggedIn());
        await(activity::isFinishing);
    }

    @Test
    public void boundFacebookAndGoogleShowLinkedAndCanBeUnbound() throws Exception {
        retrofit2.Response<io.moreless.tide2.model.User> signedIn = new SessionSyncTest().account("13900000032");
        session.login(signedIn.body(), io.moreless.tide2.util.CookieHeaders.getSetCookie(signedIn), null);
        // Current Facebook and Google accounts are set so the bind flows have one to hand back;
        // both are set to null at the end.
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-carol"));
        com.google.android.gms.auth.api.signin.GoogleSignIn.setLastSignedInAccount(new com.google.android.gms.auth.api.signin.GoogleSignInAccount("google-carol"));
        LoginActivity from = open();
        ProfileActivity.Companion.launch(from);
        activity = Robolectric.buildActivity(ProfileActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        fragment(ProfileFragment.class);
        ((ProfileActivity) activity).showFragmentByClass(AccountSecurityFragment.class, null, null, null);
        AccountSecurityFragment security = fragment(AccountSecurityFragment.class);
        for (String key : new String[]{"facebookPref", "googlePref"}) {
            android.support.v7.preference.Preference row = security.findPreference(key);
            while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // Builds whichever auth activity the row started, waits for it to finish by itself,
            // and passes its result to the profile screen.
            Activity auth = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
            await(auth::isFinishing);
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
            // A bound account shows as already bound in the row's summary; clicking the row again
            // opens the unbind dialog, and confirming it turns the summary back to not bound.
            await(() -> app.getString(R.string.label_already_bind).equals(String.valueOf(row.getSummary())));
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((android.support.v7.app.AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("tide.account.UnbindDialogFragment")).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> app.getString(R.string.label_not_bind).equals(String.valueOf(row.getSummary())));
        }
        com.facebook.AccessToken.setCurrentAccessToken(null);
        com.google.android.gms.auth.api.signin.GoogleSignIn.setLastSignedInAccount(null);
    }
}
