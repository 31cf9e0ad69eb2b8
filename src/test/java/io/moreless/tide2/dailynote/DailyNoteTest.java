/*
 * Robolectric tests of the daily note screen against the stub session server: paging back from
 * today, liking and unliking, the sign-in redirect when signed out, calendar jumps, sharing, and
 * the home picture's fallback. setUp starts the server and installs a kovenant UI context whose
 * dispatcher posts onto the main looper, keeping the old context so that tearDown can restore it.
 * Blocking network and database calls go through bg, and await idles the looper in a loop until a
 * condition holds. The note pager's adapter hands out holders by position, and the tests read each
 * page's current note and view binding from them.
 */
package io.moreless.tide2.dailynote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.adapter.paging.CalendarWeekAdapter;
import io.moreless.tide2.livedata.dailypic.LiveDailyPic;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.Response2;
import io.moreless.tide2.model.dailynote.DayInfo;
import io.moreless.tide2.util.CalendarKt;
import java.util.Calendar;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.DailyNoteActivity;
import io.moreless.tide2.activity.LoginActivity;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.adapter.paging.DailyNoteAdapter;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.DailyPicApi;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.SessionSyncAccess;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.view.holder.DailyNoteHolder;
import io.moreless.tide2.view.note.note.NoteViewPager;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nl.komponents.kovenant.Dispatcher;
import nl.komponents.kovenant.ui.KovenantUi;
import nl.komponents.kovenant.ui.UiContext;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The daily note pages back from today's picture, and likes it (signed in) or asks to sign in. */
@RunWith(RobolectricTestRunner.class)
public class DailyNoteTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = DateKt.toGregorianString(new Date());

    /** What kovenant-android's startKovenant gives the app: UI callbacks run on the main looper. */
    public static UiContext uiOnMainLooper() {
        // The context in use before is returned so the caller can put it back after the test.
        UiContext before = KovenantUi.INSTANCE.getUiContext();
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        // The configure block gives the new context a dispatcher whose offer posts each task to a
        // main-looper Handler, so promise UI callbacks run only when the test idles the main
        // looper.
        KovenantUi.INSTANCE.setUiContext(KovenantUi.INSTANCE.createUiContext(ctx -> {
            ctx.setDispatcher(new Dispatcher() {
                @Override public boolean offer(Function0<Unit> task) { return main.post(task::invoke); }
                // stop hands back no pending tasks, tryCancel always refuses, and both state flags
                // stay false, so this dispatcher never reports itself shut down.
                @Override public List<Function0<Unit>> stop(boolean force, long timeOut, boolean block) { return Collections.emptyList(); }
                @Override public boolean tryCancel(Function0<Unit> task) { return false; }
                @Override public boolean getTerminated() { return false; }
                @Override public boolean getStopped() { return false; }
            });
            return Unit.INSTANCE;
        }));
        return before;
    }

    private UiContext uiBefore;

    @After
    public void tearDown() {
        // Restoring the earlier context keeps this main-looper dispatcher from staying on the
        // KovenantUi singleton after the test.
        KovenantUi.INSTANCE.setUiContext(uiBefore);
    }

    @Before
    public void setUp() {
        SessionSyncAccess.startServer();
        uiBefore = uiOnMainLooper();
    }

    public static <T> T bg(Callable<T> work) throws Exception {
        // Each call submits the work to a new single-thread executor and blocks on get, so its
        // result, or its exception wrapped in an ExecutionException, reaches the test thread.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // It checks up to 500 times with a 20 ms sleep between checks, roughly 10 seconds plus
        // idling time, and idles the main looper each round so posted callbacks can make the
        // condition true.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The last call fails the test when the condition still does not hold once the rounds run
        // out.
        assertTrue(done.call());
    }

    private DailyNoteActivity open() throws Exception {
        ActivityController<DailyNoteActivity> c = Robolectric.buildActivity(DailyNoteActivity.class).setup();
        DailyNoteActivity activity = c.get();
        // open returns only once page 0 has a holder and that holder has loaded its note; before
        // binding, getHolder can return null.
        await(() -> holder(activity, 0) != null && holder(activity, 0).getCurrentNote() != null);
        return activity;
    }

    static NoteViewPager pager(DailyNoteActivity a) {
        return a.findViewById(R.id.noteViewPager);
    }

    static DailyNoteHolder holder(DailyNoteActivity a, int position) {
        return ((DailyNoteAdapter) pager(a).getAdapter()).getHolder(position);
    }

    private long serverCount() throws Exception {
        DailyPicApi api = ApiClient.getInstance(app).createService(DailyPicApi.class);
        // The count comes straight from the server through a new API service, on a background
        // thread, because execute blocks.
        return bg(() -> api.getLikeCount(today).execute()).body().getCount();
    }

    @Test
    public void pagesFromTodayToYesterday() throws Exception {
        DailyNoteActivity activity = open();
        // Position 0 is today and higher positions go back in time, so position 1 is yesterday.
        assertEquals(0, pager(activity).getCurrentItem());
        assertEquals(today, holder(activity, 0).getCurrentNote().getDate());
        assertFalse(((TextView) holder(activity, 0).getBinding().contentText).getText().toString().isEmpty());
        pager(activity).setCurrentItem(1);
        String yesterday = DateKt.toGregorianString(DateKt.yesterday(new Date()));
        await(() -> holder(activity, 1) != null && holder(activity, 1).getCurrentNote() != null);
        assertEquals(yesterday, holder(activity, 1).getCurrentNote().getDate());
    }

    @Test
    public void signedOutLikeOpensSignIn() throws Exception {
        // Logging out first means the like tap finds no session and starts LoginActivity.
        SessionManager.getInstance(app).logout();
        DailyNoteActivity activity = open();
        holder(activity, 0).getBinding().likeButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void likeThenUnlikeMovesTheCountAtTheServer() throws Exception {
        SessionSyncAccess.signIn("13800000051");
        long before = serverCount();
        DailyNoteActivity activity = open();
        // The page's server state (count, the user's like) is stored before the user taps.
        await(() -> bg(() -> TideDatabase.Companion.getInstance(app).getCacheDao().getByKey(today)) != null);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        holder(activity, 0).getBinding().likeButton.performClick();
        await(() -> holder(activity, 0).getCurrentNote().isLiked());
        // One like must raise the server's count by exactly one, and the unlike must bring it back
        // to the starting value.
        assertEquals(before + 1, serverCount());
        assertTrue(holder(activity, 0).getBinding().likeButton.isActivated());
        holder(activity, 0).getBinding().likeButton.performClick();
        await(() -> !holder(activity, 0).getCurrentNote().isLiked());
        assertEquals(before, serverCount());
    }

    /** Likes made elsewhere after the day was stored: the page shows the server's count and the user's own like. */
    @Test
    public void pageShowsTheServersCountAndTheUsersOwnLike() throws Exception {
        SessionSyncAccess.signIn("13800000053");
        open();
        // Both accounts like today, and the second is the signed-in one, so the page must show the
        // user's own like and a count that matches the server.
        for (String phone : new String[]{"13800000052", "13800000053"}) {
            // Each account's token is taken from the Set-Cookie header of the sign-up response and
            // used for that account's like call.
            retrofit2.Response<?> user = new io.moreless.tide2.init.SessionSyncTest().account(phone);
            DailyPicApi api = ApiClient.getInstance(app).createServiceWithToken(DailyPicApi.class, io.moreless.tide2.util.CookieHeaders.getSetCookie(user));
            bg(() -> api.likeDailyPic(today).execute());
        }
        // A fresh activity loads the page again, after the likes made elsewhere.
        DailyNoteActivity activity = open();
        Callable<Boolean> showsServerCount = () -> String.valueOf(serverCount()).equals(holder(activity, 0).getBinding().likeCount.getText().toString());
        await(() -> holder(activity, 0).getCurrentNote().isLiked() && showsServerCount.call());
        holder(activity, 0).getBinding().likeButton.performClick();
        // Unliking must clear the user's own like, and the shown count must again equal the
        // server's.
        await(() -> !holder(activity, 0).getCurrentNote().isLiked() && showsServerCount.call());
    }

    @Test
    public void calendarDayOpensItsNoteAndBackToTodayReturns() throws Exception {
        DailyNoteActivity activity = open();
        CalendarWeekAdapter weeks = (CalendarWeekAdapter) ((ViewPager) activity.findViewById(R.id.calendarViewPager)).getAdapter();
        await(() -> weeks.getHolder(0) != null);
        DayInfo[] week = weeks.getHolder(0).getWeekView().getWeekInfo().getWeek();
        // The first day of the first week is tapped, unless it is today, in which case the second
        // day is tapped, so the tap always lands on a day other than today.
        int index = week[0].isToday() ? 1 : 0;
        ((ViewGroup) weeks.getHolder(0).getWeekView()).getChildAt(index).performClick();
        // The pager position is today's epoch day minus the tapped day's; a day three days back
        // gives item 3.
        int expected = CalendarKt.getDaysSinceEpoch(Calendar.getInstance()) - week[index].getEpochDay();
        assertEquals(expected, pager(activity).getCurrentItem());
        Toolbar calendarBar = activity.findViewById(R.id.dailyCalendarToolbar);
        // The back-to-today item must be visible exactly when the pager is away from today.
        assertTrue(calendarBar.getMenu().findItem(R.id.back_today).isVisible() == (expected != 0));
        calendarBar.getMenu().performIdentifierAction(R.id.back_today, 0);
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void homePictureFallsBackToThePresetWithoutServerOrStoredDays() throws Exception {
        // observeForever needs no lifecycle owner, and the list records every response the
        // LiveDailyPic emits.
        LiveDailyPic live = new LiveDailyPic(app);
        List<Response2<DailyPic>> seen = new java.util.ArrayList<>();
        live.observeForever(seen::add);
        // A force-refreshed load for 2001-01-01 still yields the 2019-01-01 picture, which is what
        // comes back when neither the server nor stored days have one.
        live.setDate(DateKt.parseGregorian("2001-01-01"));
        live.setForceRefresh(true);
        live.load();
        await(() -> !seen.isEmpty());
        assertEquals("2019-01-01", seen.get(0).getData().getDate());
        live.setForceRefresh(false);
        live.setDate(DateKt.parseGregorian("2019-01-01"));
        live.load();
        // There is no condition to wait on here, since the claim is that nothing more arrives:
        // about 400 ms of idling must leave just one response after loading the fallback's own
        // date without force refresh.
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertEquals(1, seen.size());
    }

    @Test
    public void shareOpensTheShareScreenWithTheDaysPicture() throws Exception {
        DailyNoteActivity activity = open();
        Toolbar bar = activity.findViewById(R.id.dailyToolbar);
        bar.getMenu().performIdentifierAction(R.id.dailyShareBtn, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The share screen is named by string, and its intent must carry today's DailyPic in
        // extras that TideBundleKt.getDailyPic can read.
        assertEquals("io.moreless.tide2.activity.share.DailyNoteShareActivity", next.getComponent().getClassName());
        assertEquals(today, TideBundleKt.getDailyPic(next.getExtras()).getDate());
    }
}
