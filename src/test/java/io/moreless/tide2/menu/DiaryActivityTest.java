/*
 * Seeds focus records into a cleared database, opens DiaryActivity and checks its paged list of
 * day rows. It checks the detail intent a tapped row starts, and the month headers the item
 * decoration draws. Each test signs out and clears all tables first, so only the seeded records
 * appear. Robolectric neither lays out the list nor loads pages unprompted, so the tests pump the
 * main looper and measure and lay out the list by hand while waiting.
 */
package io.moreless.tide2.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.arch.paging.PagedListAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.stat.DiaryActivity;
import io.moreless.tide2.activity.stat.DiaryDetailActivity;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The diary lists the days with records, newest first, under month headers; a row opens the day's detail with its summary. */
@RunWith(RobolectricTestRunner.class)
public class DiaryActivityTest {
    /**
     * The record starts at `at` and ends ms later, with ms used for both duration fields. The
     * other arguments are fixed.
     */
    static FocusRecord focus(String id, Date at, long ms) {
        return new FocusRecord(id, null, at, new Date(at.getTime() + ms), at, new Duration(ms), new Duration(ms),
                "normal", "finish", 60f, 5f, 10f, 65f, List.of(), List.of(), 1, 2, false);
    }

    @Test
    public void listsDaysAndOpensDetail() throws Exception {
        MainUi.install();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // get() blocks until every session is signed out.
        SessionManager.Companion.getInstance(app).logoutAll().get();
        TideDatabase db = TideDatabase.getInstance(app);
        long now = System.currentTimeMillis();
        Executors.newSingleThreadExecutor().submit(() -> {
            db.clearAllTables();
            // One record three days ago (20 s) and one a minute ago (50 s) give two day rows, the
            // recent one first.
            db.getTimerDao().insert(focus("old", new Date(now - 3 * 86_400_000L), 20_000));
            db.getTimerDao().insert(focus("new", new Date(now - 60_000), 50_000));
            return null;
        }).get();

        ActivityController<DiaryActivity> c = Robolectric.buildActivity(DiaryActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        // Waits up to 200 rounds for both rows to be loaded.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 2; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        // Measuring and laying out creates the view holders that findViewHolderForAdapterPosition
        // needs.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 0 is the newest day, so its 50 000 ms record is what the detail extras must
        // carry.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(50_000, TideBundleKt.getStatSummary(detail.getExtras()).getDuration().getTimeMillis());
        assertEquals(50_000, TideBundleKt.getDateStat(detail.getExtras()).getFocus().getDuration().getTimeMillis());
        c.pause().stop().destroy();
    }

    @Test
    public void olderDaysShowTheirMonthHeadersOnceLoaded() throws Exception {
        MainUi.install();
        android.app.Application app = RuntimeEnvironment.getApplication();
        SessionManager.Companion.getInstance(app).logoutAll().get();
        TideDatabase db = TideDatabase.getInstance(app);
        long now = System.currentTimeMillis(), day = 86_400_000L;
        Executors.newSingleThreadExecutor().submit(() -> {
            db.clearAllTables();
            // Days 1, 40 and 75 back give the yesterday label plus two older month names. The two
            // older dates are at least 35 days apart, so they always fall in different months.
            for (long ago : new long[] {1, 40, 75}) db.getTimerDao().insert(focus("d" + ago, new Date(now - ago * day), 20_000));
            return null;
        }).get();

        RecyclerView list = Robolectric.buildActivity(DiaryActivity.class).setup().get().findViewById(R.id.recyclerView);
        PagedListAdapter<?, ?> days = (PagedListAdapter<?, ?>) list.getAdapter();
        // The first page holds the last five days; the older rows are placeholders until their pages load.
        for (int i = 0; i < 200 && (days.getItemCount() < 3 || days.getCurrentList().get(2) == null); i++) {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        StringBuilder drawn = new StringBuilder(); // the texts the headers draw
        // Every text-drawing overload is captured, so the header text lands in drawn whichever one
        // the decoration calls.
        list.getItemDecorationAt(0).onDraw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) { drawn.append(text, start, end); }
            @Override public void drawText(char[] text, int index, int count, float x, float y, Paint paint) { drawn.append(text, index, count); }
            @Override public void drawText(String text, float x, float y, Paint paint) { drawn.append(text); }
            @Override public void drawTextRun(CharSequence text, int start, int end, int cs, int ce, float x, float y, boolean rtl, Paint paint) { drawn.append(text, start, end); }
            @Override public void drawTextRun(char[] text, int index, int count, int cs, int cc, float x, float y, boolean rtl, Paint paint) { drawn.append(text, index, count); }
        }, list, new RecyclerView.State());
        assertTrue(drawn.toString(), drawn.toString().contains(app.getString(R.string.label_diary_section_yesterday)));
        for (long ago : new long[] {40, 75}) {
            // The month name is formatted in the default locale, as the headers are expected to
            // show it.
            assertTrue(drawn.toString(), drawn.toString().contains(new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date(now - ago * day))));
        }
    }
}
