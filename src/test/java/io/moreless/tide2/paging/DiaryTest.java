/*
 * Seeds the database with focus, sleep, nap and breath records for today, one focus record for
 * yesterday and one from twelve days back. It pages the day-keyed summaries through a
 * LivePagedList. It checks that today's four types come first, that yesterday's focus comes fifth,
 * and that loading around the end reaches the old day. Finally, DaySummaryLoader.compute runs on
 * the worker thread and its focus, nap, sleep and breath values for today are checked.
 */
package io.moreless.tide2.paging;

import static org.junit.Assert.*;

import android.arch.paging.*;
import android.os.Looper;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.*;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.util.CalendarKt;
import io.moreless.tide2.summary.DaySummaryLoader;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The diary's data: days newest first; today's summaries. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
	/**
	 * Builds a finished focus record starting at the given time, whose end and both durations
	 * equal ms.
	 */
	static FocusRecord focus(String id, Date at, long ms) {
		return new FocusRecord(id, null, at, new Date(at.getTime() + ms), at, new Duration(ms), new Duration(ms),
		        "normal", "finish", 60f, 5f, 10f, 65f, List.of(), List.of(), 1, 2, false);
	}

	/**
	 * Builds a record of the given type whose date fields all sit at the given time, except one
	 * that is 30 000 ms later.
	 */
	static SleepRecord sleep(String id, String type, Date at) {
		return new SleepRecord(id, null, type, at, at, at, at, at, at, new Date(at.getTime() + 30_000), at,
		        null, null, null, null, null, null, null, null, null, 70, 20, 10, 0, 0, 90, 0, 0, false, 0x1C0FF802, null);
	}

	final android.app.Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pagesDaysAndSumsToday() throws Exception {
		TideDatabase db = TideDatabase.getInstance(app);
		ExecutorService bg = Executors.newSingleThreadExecutor();
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		CalendarKt.toMidnight(c);
		// Places today's records two minutes back, but never earlier than one millisecond after
		// midnight, so they stay on today. For example, at 00:01, now − 120 000 ms falls on the
		// previous day, so midnight + 1 ms is used instead.
		Date today = new Date(Math.max(c.getTimeInMillis() + 1, now - 120_000));
		// Three hours before today's midnight, which is late yesterday evening.
		Date yesterday = new Date(c.getTimeInMillis() - 3 * 3600_000L);
		Date old = new Date(c.getTimeInMillis() - 12 * 86400_000L);
		bg.submit(() -> {
		    db.clearAllTables();
		    db.getTimerDao().insert(focus("y", yesterday, 20_000));
		    db.getTimerDao().insert(focus("o", old, 30_000));
		    db.getTimerDao().insert(focus("t", today, 50_000));
		    db.getDailyPicDao().insert(sleep("s", "sleep", today));
		    db.getDailyPicDao().insert(sleep("n", "nap", today));
		    db.getStatsDao().insert(new BreathRecord("b", null, today, today, today, "4-7-8-0", new Duration(9000),
		            new Duration(9000), new Duration(8000), 3, 2, "rain", "voice", 1, 2, false));
		    return null;
		}).get();

		List<PagedList<StatSummary>> got = new ArrayList<>();
		// Page size is 3. Each PagedList delivered to the main-thread observer is collected in
		// got.
		new LivePagedListBuilder<>(DateKeyedPagingSource.INSTANCE.create(db.getPresetDao()), 3).build().observeForever(got::add);
		for (int i = 0; i < 200 && got.isEmpty(); i++) { Shadows.shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
		PagedList<StatSummary> days = got.get(0);
		assertTrue(days.size() >= 5); // other classes' syncs may share the database
		Set<String> types = new HashSet<>();
		// Today's four summaries may arrive in any order, so only their set of types is compared.
		for (int i = 0; i < 4; i++) {
		    types.add(days.get(i).getType());
		    if (days.get(i).getType().equals("focus")) assertEquals(50_000, days.get(i).getDuration().getTimeMillis());
		}
		assertEquals(new HashSet<>(Arrays.asList("focus", "sleep", "nap", "breath")), types);
		assertEquals(yesterday, days.get(4).getTime());
		assertEquals(20_000, days.get(4).getDuration().getTimeMillis());
		// Past more than five days without records, the older days still load.
		days.loadAround(days.size() - 1);
		// Polls until the last loaded item's time equals old; a null last item counts as not yet
		// loaded.
		for (int i = 0; i < 200 && !old.equals(days.get(days.size() - 1) == null ? null : days.get(days.size() - 1).getTime()); i++) {
		    Shadows.shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20);
		}
		assertEquals(old, days.get(days.size() - 1).getTime());

		DateStat stat = (DateStat) bg.submit(() -> new DaySummaryLoader(app).compute()).get();
		assertEquals(50_000, stat.getFocus().getDuration().getTimeMillis());
		assertEquals(1, stat.getNap().getCount());
		assertEquals("sleep", stat.getSleep().getType());
		assertEquals(8000, stat.getBreath().getDuration().getTimeMillis());
	}
}
