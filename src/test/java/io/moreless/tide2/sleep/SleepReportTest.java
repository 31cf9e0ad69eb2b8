/*
 * Checks that the sleep report fragment shows the times of the record in its arguments, and of a
 * record announced on the EventBus while it is shown. Records are built with only their start,
 * sleep and wake times set. The screen's texts are collected depth-first from the report pages.
 * Each time is found as the text right after its label and compared with DateKt.toRelativeString
 * of the same instant.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.event.SleepRecordInsertedEvent;
import io.moreless.tide2.fragment.sleep.SleepReportFragment;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.util.DateKt;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The sleep report shows the times of the record it is given, and of a record saved while it shows. */
@RunWith(RobolectricTestRunner.class)
public class SleepReportTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

    /**
     * Builds a record whose positional fields take either the start, the sleep or the wake time,
     * with one invalid Duration in every duration slot. The local id "local-" plus start keeps the
     * two records in a test apart.
     */
    static SleepRecord record(String type, long start, long sleep, long wake) {
        Duration n = Duration.companion.getInvalid();
        return new SleepRecord("local-" + start, null, type, new Date(start), new Date(start), new Date(wake),
                new Date(sleep), new Date(wake), new Date(wake), new Date(wake), new Date(wake),
                n, n, n, n, n, n, n, n, n, 0f, 0f, 0f, 0f, 0f, 80f, wake, wake, false);
    }

    /**
     * Depth-first walk that appends each TextView's text in child order, so a label's value can be
     * found at the next index.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Collects only the texts under the report pages, not the rest of the activity.
     */
    private static List<String> shown(FragmentActivity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.findViewById(io.moreless.tide2.R.id.sleepReportPages), out);
        return out;
    }

    @Test
    public void theReportShowsTheRecordsSleepAndWakeTimes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        long now = System.currentTimeMillis();
        // A night that starts 9 hours ago, falls asleep 8 hours ago and wakes 1 hour ago.
        SleepRecord night = record("sleep", now - 9 * HOUR, now - 8 * HOUR, now - HOUR);
        Bundle args = new Bundle();
        TideBundleKt.setSleepRecord(args, night);
        SleepReportFragment report = new SleepReportFragment();
        report.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
        ShadowLooper.idleMainLooper();

        List<String> texts = shown(activity);
        // Each time stands under its name, fell asleep first.
        int asleep = texts.indexOf(activity.getString(io.moreless.tide2.R.string.label_report_sleep_start));
        int woke = texts.indexOf(activity.getString(io.moreless.tide2.R.string.label_report_sleep_wake));
        assertTrue(texts.toString(), asleep < woke);
        // The value directly after each label must be the relative string of that time: now − 8 h
        // for sleep, now − 1 h for wake.
        assertEquals(DateKt.toRelativeString(new Date(now - 8 * HOUR), activity), texts.get(asleep + 1));
        assertEquals(DateKt.toRelativeString(new Date(now - HOUR), activity), texts.get(woke + 1));
        // With a record given, the empty-state view stays gone.
        assertEquals(View.GONE, activity.findViewById(io.moreless.tide2.R.id.sleepReportEmpty).getVisibility());

        // A nap saved while the report shows gets its own page with its times.
        EventBus.getDefault().post(new SleepRecordInsertedEvent(record("nap", now - 50 * 60_000L, now - 45 * 60_000L, now - 20 * 60_000L), 1));
        ShadowLooper.idleMainLooper();
        texts = shown(activity);
        // Both the nap's wake time and the night's wake time must be shown, so the new page is
        // added without replacing the first.
        assertTrue(texts.toString(), texts.contains(DateKt.toRelativeString(new Date(now - 20 * 60_000L), activity)));
        assertTrue(texts.toString(), texts.contains(DateKt.toRelativeString(new Date(now - HOUR), activity)));
    }
}
