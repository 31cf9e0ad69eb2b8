/*
 * Inserts a sleep record and a nap record on a day three days back. It opens that day's detail on
 * its sleep summary and waits until the sleep tab (index 1) and nap tab (index 2) each show their
 * record's wake time as toRelativeString formats it. texts flattens a view tree's TextView texts
 * into one searchable string. The records are deleted at the end so other tests start without
 * them.
 */
package io.moreless.tide2.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.stat.DiaryDetailActivity;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.*;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.util.*;
import java.util.*;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The day detail shows the day's sleep and nap records on their cards. */
@RunWith(RobolectricTestRunner.class)
public class DiarySleepCardTest {
    /**
     * One hour in milliseconds.
     */
    static final long H = 3_600_000L;
    /**
     * The invalid duration fills every duration field the cards are not checked on.
     */
    static final Duration N = Duration.companion.getInvalid();

    /**
     * The id is "d" plus the start time, so the two records get distinct ids. The wake time also
     * fills the trailing long timestamps.
     */
    static SleepRecord record(String type, long start, long wake) {
        Date s = new Date(start), w = new Date(wake);
        return new SleepRecord("d" + start, null, type, s, s, w, s, w, w, w, w, N, N, N, N, N, N, N, N, N, 0f, 0f, 0f, 0f, 0f, 80f, wake, wake, false);
    }

    static String texts(View v) {
        // The view's own text comes first, then its children depth-first, each followed by "|". A
        // null view yields an empty string.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void sleepAndNapCardsShowTheRecords() throws Exception {
        // Today's midnight minus three days. Sleep then runs from 01:00 to 07:00 and the nap from
        // 14:00 to 15:00.
        long day = CalendarKt.toMidnight(Calendar.getInstance()).getTimeInMillis() - 3 * 24 * H;
        android.app.Application app = RuntimeEnvironment.getApplication();
        io.moreless.tide2.database.dao.UsageRecordDao dao = TideDatabase.getInstance(app).getDailyPicDao();
        Executors.newSingleThreadExecutor().submit(() -> dao.insertAll(Arrays.asList(
                record("sleep", day + H, day + 7 * H), record("nap", day + 14 * H, day + 15 * H)))).get();
        Date date = new Date(day);
        StatSummary sleep = new StatSummary("sleep", date, N, 1, 1, 0f, null);
        Bundle extras = new Bundle();
        TideBundleKt.setDateStat(extras, new DateStat(date, null, new StatSummary("nap", date, N, 1, 1, 0f, null), sleep, null));
        TideBundleKt.setStatSummary(extras, sleep);
        DiaryDetailActivity activity = Robolectric.buildActivity(DiaryDetailActivity.class,
                new Intent(app, DiaryDetailActivity.class).putExtras(extras)).setup().get();
        ViewPager pager = activity.findViewById(R.id.sharePager);
        String sleepWake = DateKt.toRelativeString(new Date(day + 7 * H), app), napWake = DateKt.toRelativeString(new Date(day + 15 * H), app);
        String sleepCard = "", napCard = "";
        // Up to 300 rounds of 20 ms. A fragment whose view is not created yet reads as empty, so
        // the loop keeps waiting instead of failing.
        for (int i = 0; i < 300 && !(sleepCard.contains(sleepWake) && napCard.contains(napWake)); i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            sleepCard = texts(ViewPagerUtils.getFragmentAt(pager, 1).getView());
            napCard = texts(ViewPagerUtils.getFragmentAt(pager, 2).getView());
        }
        assertTrue(sleepCard + napCard, sleepCard.contains(sleepWake) && napCard.contains(napWake));
        // Removes the records so later tests see an empty table.
        Executors.newSingleThreadExecutor().submit(dao::deleteAll).get();
    }
}
