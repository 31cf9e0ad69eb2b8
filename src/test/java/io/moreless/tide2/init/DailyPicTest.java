/*
 * Checks daily-picture data against the shared stub server. A paging source addressed by days
 * since the epoch loads the last three days and stores them in Room. Liking a day is refused
 * without a session, but once signed in a like moves the count up by one and an unlike moves it
 * back.
 */
package io.moreless.tide2.init;

import static io.moreless.tide2.init.SessionSyncTest.await;
import static io.moreless.tide2.init.SessionSyncTest.bg;
import static org.junit.Assert.*;

import android.app.Application;
import android.arch.paging.PositionalDataSource;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.DailyPicApi;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.paging.ItemPagingSource;
import io.moreless.tide2.util.CalendarKt;
import io.moreless.tide2.util.DateKt;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Daily pictures paged back from today into Room, and likes that need a session. */
@RunWith(RobolectricTestRunner.class)
public class DailyPicTest {
    static { StubServers.SERVER.baseUrl(); }
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagingBackLoadsDaysIntoRoom() throws Exception {
        TideDatabase db = TideDatabase.getInstance(app);
        Date today = new Date();
        // The source is built from the daily-picture API, the mix and cache DAOs, and today's
        // date.
        ItemPagingSource source = (ItemPagingSource) ItemPagingSource.INSTANCE.create(
                ApiClient.getInstance(app).createService(DailyPicApi.class), db.getMixDao(), db.getCacheDao(), today).create();
        // Positions are days since the epoch. If today is day 19000, loading 3 from 18998 asks for
        // the two days before today and today itself, so the last item is today.
        int todayPos = CalendarKt.getDaysSinceEpoch(Calendar.getInstance());
        List<DailyPic> page = new ArrayList<>();
        bg(() -> { source.loadRange(new PositionalDataSource.LoadRangeParams(todayPos - 2, 3),
                new PositionalDataSource.LoadRangeCallback<DailyPic>() {
                    // The test reads page right after this call, so it relies on onResult having
                    // run by then.
                    @Override public void onResult(List<DailyPic> data) { page.addAll(data); } }); return null; });
        assertEquals(3, page.size());
        assertEquals(DateKt.toGregorianString(today), page.get(2).getDate());
        assertFalse(page.get(0).getPicUrl().isEmpty());
        Date from = DateKt.parseGregorian(page.get(0).getDate());
        // The three days from the oldest loaded date through today should end up as three rows in
        // the mix table.
        await(() -> bg(() -> db.getMixDao().getBetween(from, today).size()) == 3);
    }

    @Test
    public void likingNeedsSignInAndMovesTheCount() throws Exception {
        String day = DateKt.toGregorianString(new Date());
        DailyPicApi api = ApiClient.getInstance(app).createServiceWithToken(DailyPicApi.class);
        // Without sign-in the like call is refused.
        assertFalse(bg(() -> api.likeDailyPic(day).execute()).isSuccessful());
        long before = bg(() -> api.getLikeCount(day).execute()).body().getCount();
        new SessionSyncTest().signIn("13800000021");
        // A client created after sign-in makes the signed calls. Liking adds one to the earlier
        // count, and unliking brings it back to that value.
        DailyPicApi signed = ApiClient.getInstance(app).createServiceWithToken(DailyPicApi.class);
        assertTrue(bg(() -> signed.likeDailyPic(day).execute()).isSuccessful());
        assertEquals(before + 1, (long) bg(() -> signed.getLikeCount(day).execute()).body().getCount());
        assertTrue(bg(() -> signed.unlikeDailyPic(day).execute()).isSuccessful());
        assertEquals(before, (long) bg(() -> signed.getLikeCount(day).execute()).body().getCount());
    }
}
