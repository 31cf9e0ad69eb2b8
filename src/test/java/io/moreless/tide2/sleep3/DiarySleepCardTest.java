package io.moreless.tide2.sleep3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.stat.DiaryDetailActivity;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.UsageRecordDao;
import io.moreless.tide2.model.DateStat;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.ViewPagerUtils;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: the diary's day detail shows that day's sleep and nap records on their cards. */
@RunWith(RobolectricTestRunner.class)
public class DiarySleepCardTest {
    static final long HOUR = 3_600_000L;

    static SleepRecord record(String type, long start, long sleep, long wake) {
        Duration n = Duration.companion.getInvalid();
        return new SleepRecord("diary-" + start, null, type, new Date(start), new Date(start), new Date(wake),
                new Date(sleep), new Date(wake), new Date(wake), new Date(wake), new Date(wake),
                n, n, n, n, n, n, n, n, n, 0f, 0f, 0f, 0f, 0f, 80f, wake, wake, false);
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void sleepAndNapCardsShowTheDaysRecords() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -3);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        long day = c.getTimeInMillis();
        UsageRecordDao dao = TideDatabase.getInstance(RuntimeEnvironment.getApplication()).getDailyPicDao();
        Executors.newSingleThreadExecutor().submit(() -> dao.insertAll(Arrays.asList(
                record("sleep", day + HOUR, day + 2 * HOUR, day + 7 * HOUR),
                record("nap", day + 14 * HOUR, day + 14 * HOUR + 300_000, day + 14 * HOUR + 1_800_000)))).get();

        Date date = new Date(day);
        Duration d = Duration.companion.getInvalid();
        StatSummary sleep = new StatSummary("sleep", date, d, 1, 1, 0f, null);
        StatSummary nap = new StatSummary("nap", date, d, 1, 1, 0f, null);
        Bundle extras = new Bundle();
        TideBundleKt.setDateStat(extras, new DateStat(date, null, nap, sleep, null));
        TideBundleKt.setStatSummary(extras, sleep);
        DiaryDetailActivity activity = Robolectric.buildActivity(DiaryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class).putExtras(extras)).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.sharePager);
        assertEquals(1, pager.getCurrentItem());

        String sleepWake = DateKt.toRelativeString(new Date(day + 7 * HOUR), activity);
        String napWake = DateKt.toRelativeString(new Date(day + 14 * HOUR + 1_800_000), activity);
        for (int i = 0; i < 300 && !(texts(ViewPagerUtils.getFragmentAt(pager, 1).getView()).contains(sleepWake)
                && texts(ViewPagerUtils.getFragmentAt(pager, 2).getView()).contains(napWake)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(texts(ViewPagerUtils.getFragmentAt(pager, 1).getView()), texts(ViewPagerUtils.getFragmentAt(pager, 1).getView()).contains(sleepWake));
        assertTrue(texts(ViewPagerUtils.getFragmentAt(pager, 2).getView()).contains(napWake));
        assertTrue(activity.findViewById(R.id.shareAction).isEnabled());
        Executors.newSingleThreadExecutor().submit(dao::deleteAll).get();
    }
}
