/*
 * Drives the home screen in Robolectric against a stub HTTP server. Before each test the shared
 * preferences are cleared and Kovenant's UI callbacks are routed onto the main looper. Each test
 * then builds HomeActivity and steps the paused main looper and background work until the expected
 * view, dialog or started activity appears. Helpers set up a returning user, bind timer services
 * to Robolectric-built instances, run Room queries off the main thread and turn quick-settings
 * tile clicks into launch intents.
 */
package io.moreless.tide2.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.FocusActivity;
import io.moreless.tide2.activity.HomeActivity;
import io.moreless.tide2.activity.IntroActivity;
import io.moreless.tide2.activity.SleepActivity;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.model.SessionMode;
import io.moreless.tide2.service.FocusTileService;
import io.moreless.tide2.service.FocusTimerService;
import io.moreless.tide2.service.SleepTileService;
import io.moreless.tide2.service.SmartTileService;
import io.moreless.tide2.stubserver.StubServer;
import io.moreless.tide2.util.CalendarKt;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.wellatra.kpreferences.KPreferences;

/** The launcher, the first-run introduction, quick launch and the update alert. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Started once, when the class loads. Its base URL is put in the tide.api.url system property
     * before any test builds an activity, and the same server and its data serve every test in the
     * JVM.
     */
    static final StubServer SERVER = start();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(app);

    private static StubServer start() {
        try {
            StubServer server = new StubServer().start();
            System.setProperty("tide.api.url", server.baseUrl());
            return server;
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so a start failure is wrapped
            // and fails class loading.
            throw new IllegalStateException(e);
        }
    }

    /** The main-thread dispatcher of Kovenant's UI callbacks (the app's startKovenant). */
    static final class MainDispatcher implements nl.komponents.kovenant.Dispatcher {
        /**
         * offer posts each task to the main looper, so Kovenant UI callbacks run only when a test
         * idles or advances that looper, as await does.
         */
        private final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        @Override public boolean offer(kotlin.jvm.functions.Function0<kotlin.Unit> task) { return handler.post(task::invoke); }
        /**
         * This dispatcher is never stopped or terminated and cancels nothing, so stop returns no
         * pending tasks and both getters report false.
         */
        @Override public List<kotlin.jvm.functions.Function0<kotlin.Unit>> stop(boolean f, long t, boolean b) { return List.of(); }
        @Override public boolean tryCancel(kotlin.jvm.functions.Function0<kotlin.Unit> task) { return false; }
        @Override public boolean getTerminated() { return false; }
        @Override public boolean getStopped() { return false; }
    }

    /** Kovenant's UI callbacks on the main looper. */
    @Before
    public void startKovenant() {
        prefs.edit().clear().commit(); // DefaultPreferences keeps one instance for the JVM
        // Installed before each test, so promises created during the test deliver their UI
        // callbacks through this dispatcher.
        nl.komponents.kovenant.ui.KovenantUi.INSTANCE.uiContext(c -> { c.setDispatcher(new MainDispatcher()); return kotlin.Unit.INSTANCE; });
    }

    /** A returning user: intro done, daily note and ad splash shown a moment ago. */
    private void returningUser() {
        KPreferences.set(prefs, AppPreferences.StatePreferences.INSTANCE.getIntroShown(), true);
        // Both splash times are set to the current clock, so a launch sees them as just shown;
        // startAnHourAfterTheLastSplashReachesHome moves the ad time back to bring the ad splash
        // up.
        long now = System.currentTimeMillis();
        KPreferences.set(prefs, AppPreferences.StatePreferences.INSTANCE.getLastDailySplashTime(), now);
        KPreferences.set(prefs, AppPreferences.StatePreferences.INSTANCE.getLastAdSplashTime(), now);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s. Each round runs the main-looper tasks that are due, then sleeps 20
        // ms so background threads can progress; past the deadline the assertion fails with "timed
        // out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private HomeActivity launch(Intent intent) throws InterruptedException {
        // setup takes the activity through create, start and resume. The looper clock is then
        // moved 1 s ahead so tasks posted with short delays run, and the method returns once the
        // mode list exists, meaning home content is inflated.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await(() -> home.findViewById(R.id.modeEntries) != null);
        return home;
    }

    private static void assertHomeShown(HomeActivity home) {
        // The expected greeting comes from the same function applied to the current time, read
        // when the assertion runs.
        String greeting = CalendarKt.greetingForTime(Calendar.getInstance(), home);
        assertEquals(greeting, ((TextView) home.findViewById(R.id.greetingLabel)).getText().toString());
        RecyclerView entries = home.findViewById(R.id.modeEntries);
        assertEquals(3, entries.getAdapter().getItemCount());
        assertFalse(((TextView) home.findViewById(R.id.modeQuickStart)).getText().toString().isEmpty());
    }

    @Test
    public void firstRunShowsTheIntroductionThenHome() throws Exception {
        // With preferences cleared the intro has not been shown yet, so the first run starts
        // IntroActivity for a result.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent introIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(IntroActivity.class.getName(), introIntent.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        // Three clicks on the next button walk the introduction to its end, which finishes it with
        // RESULT_OK and records introShown.
        for (int i = 0; i < 3; i++) intro.findViewById(R.id.introNext).performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        assertTrue(KPreferences.get(prefs, AppPreferences.StatePreferences.INSTANCE.getIntroShown()));

        // Hands the intro's result back to HomeActivity, which then builds its home content
        // instead of finishing.
        shadowOf(home).receiveResult(introIntent, Activity.RESULT_OK, null);
        await(() -> home.findViewById(R.id.modeEntries) != null);
        assertFalse(home.isFinishing());
        assertHomeShown(home);
    }

    @Test
    public void cancellingTheIntroductionLeaves() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent introIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        // A cancelled introduction makes HomeActivity finish itself.
        shadowOf(home).receiveResult(introIntent, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void laterStartGoesStraightHome() throws Exception {
        returningUser();
        HomeActivity home = launch(new Intent(app, HomeActivity.class));
        assertHomeShown(home);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The launch fetched the served splashes and news into the database for later starts.
        io.moreless.tide2.database.TideDatabase db = io.moreless.tide2.database.TideDatabase.getInstance(app);
        // Room queries run on a background thread. The launch is expected to store one setting row
        // and one picture row from the stub server.
        await(() -> inBackground(() -> db.getSettingDao().getAllItems().size() == 1
                && db.getPicDao().getAll().size() == 1));
        // Preferences were cleared before the test, so one launch leaves the launch count at 1.
        assertEquals(1L, (long) KPreferences.get(prefs, AppPreferences.StatePreferences.INSTANCE.getLaunchCount()));

        home.findViewById(R.id.modeQuickStart).performClick();
        Intent quick = shadowOf(home).getNextStartedActivity();
        // The quick-start click starts an activity whose extras carry the quickStart flag; the
        // menu icon then opens HomeMenuActivity and records that the profile menu was opened.
        assertTrue(TideBundleKt.getQuickStart(quick.getExtras()));
        home.findViewById(R.id.homeMenuIcon).performClick();
        assertEquals(io.moreless.tide2.activity.HomeMenuActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(KPreferences.get(prefs, AppPreferences.StatePreferences.INSTANCE.getHomeProfileOpened()));
    }

    @Test
    public void startAnHourAfterTheLastSplashReachesHome() throws Exception {
        returningUser();
        launch(new Intent(app, HomeActivity.class)); // fetches the served splash and caches its picture
        // Waits until a splash fitting 320 by 470 is found, so the second launch has an ad to
        // show.
        await(() -> io.moreless.tide2.view.holder.SplashAdHolder.findSplash(app, 320, 470) != null);
        // 3,700,000 ms is 61 minutes 40 seconds, just over an hour since the last ad splash.
        long hourAndMore = System.currentTimeMillis() - 3700000L;
        KPreferences.set(prefs, AppPreferences.StatePreferences.INSTANCE.getLastAdSplashTime(), hourAndMore);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // This time the ad splash covers the screen, the mode list is not inflated yet, the skip
        // button shows text, and the ad time moves forward to this launch.
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeAdSplash).getVisibility());
        assertNull(home.findViewById(R.id.modeEntries));
        assertTrue(((TextView) home.findViewById(R.id.splashAdSkip)).getText().length() > 0);
        assertTrue(KPreferences.get(prefs, AppPreferences.StatePreferences.INSTANCE.getLastAdSplashTime()) > hourAndMore);
        io.moreless.tide2.database.TideDatabase db = io.moreless.tide2.database.TideDatabase.getInstance(app);
        // The history table must record the splash-welcome entry as shown once.
        await(() -> inBackground(() -> db.getHistoryDao().findRecord("splash-welcome") != null
                && db.getHistoryDao().findRecord("splash-welcome").getShowCount() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the countdown ends
        await(() -> home.findViewById(R.id.modeEntries) != null);
        assertHomeShown(home);
    }

    /** Binds the screen's timer service as Android would, and returns it. */
    static <S extends android.app.Service> S bind(Class<S> type) {
        // For any other service, BubblesService is first bound through this same method. That
        // recursive call skips this step, so the recursion stops after one level.
        if (type != com.renretor.bubbles.BubblesService.class) bind(com.renretor.bubbles.BubblesService.class);
        S service = Robolectric.buildService(type).create().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Registers the instance's binder with the shadow application, so a bindService for this
        // intent connects to this already-created service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), service.onBind(intent));
        return service;
    }

    @Test
    public void quickStartRunsASessionThatHoldsTheRunningLock() throws Exception {
        returningUser();
        // Both timer services are bound before launch because quick start may open either the
        // focus or the sleep screen.
        FocusTimerService focus = bind(FocusTimerService.class);
        io.moreless.tide2.service.SleepTimerService sleep = bind(io.moreless.tide2.service.SleepTimerService.class);
        HomeActivity home = launch(new Intent(app, HomeActivity.class));
        home.findViewById(R.id.modeQuickStart).performClick();
        Intent quick = shadowOf(home).getNextStartedActivity();
        // Builds whichever activity the quick-start intent names, then waits on the matching
        // service: RUNNING for focus, any phase but IDLE for sleep.
        Robolectric.buildActivity(Class.forName(quick.getComponent().getClassName()).asSubclass(Activity.class), quick).setup();
        if (quick.getComponent().getClassName().equals(FocusActivity.class.getName())) {
            await(() -> focus.getState() == io.moreless.tide.core.CountdownTimer.State.RUNNING);
        } else {
            await(() -> sleep.getState() != io.moreless.tide.session.SleepPhase.IDLE);
        }
        // While a session runs, the running-state lock holds this process's pid; after both timers
        // stop it goes back to -1.
        long lock = KPreferences.get(prefs, AppPreferences.StatePreferences.INSTANCE.getRunningStateLock());
        assertEquals(android.os.Process.myPid(), lock);
        focus.stopTimer();
        sleep.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the focus timer posts its stop
        assertEquals(-1L, (long) KPreferences.get(prefs, AppPreferences.StatePreferences.INSTANCE.getRunningStateLock()));
    }

    @Test
    public void aSessionKilledMidwayIsNoticedAtTheNextStart() throws Exception {
        returningUser();
        // The session is started directly on the bound focus service, and idling lets its start
        // complete.
        bind(FocusTimerService.class).startSession(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The process dies with the session running; the next start runs in a new process.
        org.robolectric.shadows.ShadowProcess.setPid(android.os.Process.myPid() + 1);
        HomeActivity home = launch(new Intent(app, HomeActivity.class));
        await(() -> home.getSupportFragmentManager().findFragmentByTag("tide.dialog.fragment.app_terminated") != null);
        TextView hint = home.findViewById(R.id.statusHint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertTrue(hint.getText().toString().startsWith("\u26a0"));
    }

    private String statusHintFor(String userJson) throws Exception {
        // Parses the given JSON into a User with a plain Moshi instance.
        io.moreless.tide2.model.User user = new com.squareup.moshi.Moshi.Builder().build()
                .adapter(io.moreless.tide2.model.User.class).fromJson(userJson);
        // The account as stored on the device (its session unknown to the server, which grants no membership).
        KPreferences.set(prefs, AppPreferences.SessionPreferences.INSTANCE.getCookiesFor(app), "sid=test");
        io.moreless.tide2.init.SessionManager.getInstance(app).storeUser(user);
        HomeActivity home = launch(new Intent(app, HomeActivity.class));
        TextView hint = home.findViewById(R.id.statusHint);
        // Returns the hint text once it becomes visible; the callers check only how it ends.
        await(() -> hint.getVisibility() == View.VISIBLE);
        return hint.getText().toString();
    }

    @Test
    public void membershipNearItsEndOrPastItShowsItsHint() throws Exception {
        returningUser();
        // vip_expires_at is in epoch seconds. now + 86400 is one day ahead and, with is_vip true,
        // gives the will-expire label; now - 86400 with is_vip false gives the expired label.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(statusHintFor("{\"id\": \"u1\", \"is_vip\": true, \"vip_expires_at\": " + (now + 86400) + "}")
                .endsWith(app.getString(R.string.label_status_member_will_expire)));
        assertTrue(statusHintFor("{\"id\": \"u1\", \"is_vip\": false, \"vip_expires_at\": " + (now - 86400) + "}")
                .endsWith(app.getString(R.string.label_status_member_expired)));
    }

    @Test
    public void anAnnouncementWithALinkOpensIt() throws Exception {
        returningUser();
        HomeActivity home = launch(new Intent(app, HomeActivity.class));
        io.moreless.tide2.database.TideDatabase db = io.moreless.tide2.database.TideDatabase.getInstance(app);
        // Waits for the served announcement to be stored, then reads it on a separate thread
        // because Room by default refuses queries on the main thread.
        await(() -> inBackground(() -> db.getPicDao().getAll().size() == 1));
        io.moreless.tide2.model.Announcement served = java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> db.getPicDao().getAll().get(0)).get();
        io.moreless.tide2.fragment.dialog.AnnouncementsDialogFragment.Factory.newInstance(home,
                new io.moreless.tide2.model.Announcement[]{served}).show(home.getSupportFragmentManager(), "news");
        // Idling runs the pending fragment transaction so the dialog and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("news");
        // The action button opens the announcement's link as an ACTION_VIEW intent whose URL ends
        // with the served image path.
        dialog.getView().findViewById(R.id.actionButton).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("/media/images/news-welcome.png"));
    }

    interface Check { boolean get() throws Exception; }

    static boolean inBackground(Check check) {
        try {
            // Runs the check on a new single-thread executor and blocks for its answer. Any
            // exception, from the check or from the executor, becomes false, so await keeps
            // polling.
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(check::get).get();
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void terminatedHintLeadsToTheGuides() throws Exception {
        returningUser();
        // With showTerminatedHint set, the hint ends with the background-optimization label, and
        // clicking it opens OptimizationGuidesActivity.
        KPreferences.set(prefs, AppPreferences.StatePreferences.INSTANCE.getShowTerminatedHint(), true);
        HomeActivity home = launch(new Intent(app, HomeActivity.class));
        TextView hint = home.findViewById(R.id.statusHint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertTrue(hint.getText().toString().endsWith(app.getString(R.string.label_status_background_optimization)));
        hint.performClick();
        assertEquals(io.moreless.tide2.activity.faq.OptimizationGuidesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent tileIntent(Class<? extends android.service.quicksettings.TileService> tile) {
        // Creates the tile service and clicks it. The click must start HomeActivity with the
        // quickLaunch flag in its extras.
        android.service.quicksettings.TileService service = Robolectric.buildService(tile).create().get();
        service.onClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(TideBundleKt.getQuickLaunch(intent.getExtras()));
        return intent;
    }

    @Test
    public void eachTileOpensItsMode() throws Exception {
        returningUser();
        Intent focus = tileIntent(FocusTileService.class);
        // Focus tile: the intent names FOCUS, and HomeActivity goes on to FocusActivity.
        assertEquals(SessionMode.FOCUS, TideBundleKt.getQuickLaunchType(focus.getExtras()));
        Intent started = shadowOf(launch(focus)).getNextStartedActivity();
        assertEquals(FocusActivity.class.getName(), started.getComponent().getClassName());

        Intent sleep = tileIntent(SleepTileService.class);
        // Sleep tile: the mode is read from the intent, and SleepActivity's sleepType extra must
        // be sleep for SLEEP and nap for any other mode.
        SessionMode type = TideBundleKt.getQuickLaunchType(sleep.getExtras());
        started = shadowOf(launch(sleep)).getNextStartedActivity();
        assertEquals(SleepActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type == SessionMode.SLEEP ? "sleep" : "nap", TideBundleKt.getSleepType(started.getExtras()));

        Intent smart = tileIntent(SmartTileService.class);
        // Smart tile: the intent carries no mode, so the target follows modeAt for the current
        // time. FOCUS leads to FocusActivity, BREATH to BreathActivity and any other mode to
        // SleepActivity.
        assertNull(TideBundleKt.getQuickLaunchType(smart.getExtras()));
        started = shadowOf(launch(smart)).getNextStartedActivity();
        SessionMode now = SessionMode.Companion.modeAt(Calendar.getInstance());
        Class<?> expected = now == SessionMode.FOCUS ? FocusActivity.class
                : now == SessionMode.BREATH ? io.moreless.tide2.activity.BreathActivity.class : SleepActivity.class;
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    @Test
    public void updateAlertFromTheServerShowsItsDialog() throws Exception {
        returningUser();
        // Builds one update alert as the server stores it: its versions list holds 1+, it is not
        // forced, it allows up to 3 showings with no interval between them, and it carries an
        // English title and subtitle.
        Map<String, Object> content = new HashMap<>();
        content.put("en", Map.of("title", "Version 2 is here", "subtitle", "Update now"));
        Map<String, Object> alert = new HashMap<>();
        alert.put("versions", List.of("1+"));
        alert.put("force", false);
        alert.put("max_count", 3);
        alert.put("min_interval", 0);
        alert.put("content", content);
        SERVER.data("update_alerts").add(alert);
        try {
            HomeActivity home = launch(new Intent(app, HomeActivity.class));
            await(() -> home.getSupportFragmentManager().findFragmentByTag("update_alert") != null);
            Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("update_alert");
            await(() -> dialog.getView() != null);
            assertEquals("Version 2 is here", ((TextView) dialog.getView().findViewById(R.id.alertTitle)).getText().toString());
            // The title comes from the English content, and the negative button is visible for
            // this unforced alert.
            assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.alertNegative).getVisibility());
        } finally {
            // SERVER is static and shared, so the alert is removed even when an assertion fails,
            // which keeps it out of later tests.
            SERVER.data("update_alerts").clear();
        }
    }
}
