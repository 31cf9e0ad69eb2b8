/*
 * Hands DiaryDetailActivity a date stat holding only a breath summary, with that summary selected.
 * It checks that the pager has four tabs, opens on the breath tab at index 3 after focus, sleep
 * and nap, and titles index 2 "Nap". create() alone is enough to build the pager.
 */
package io.moreless.tide2.menu;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.stat.DiaryDetailActivity;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.model.DateStat;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diary detail shows focus, sleep, nap and breath tabs and opens on the summary it was given. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDetailTest {
    @Test
    public void opensOnTheTabOfTheGivenSummary() {
        Date day = new Date();
        // An invalid duration is enough, since only the summary's type chooses the tab.
        StatSummary breath = new StatSummary("breath", day, Duration.companion.getInvalid(), 1, 1, 0f, null);
        Bundle extras = new Bundle();
        TideBundleKt.setDateStat(extras, new DateStat(day, null, null, null, breath));
        TideBundleKt.setStatSummary(extras, breath);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class).putExtras(extras);
        DiaryDetailActivity activity = Robolectric.buildActivity(DiaryDetailActivity.class, intent).create().get();
        ViewPager pager = activity.findViewById(R.id.sharePager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the breath tab, the last of the four.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Nap", pager.getAdapter().getPageTitle(2).toString());
    }
}
