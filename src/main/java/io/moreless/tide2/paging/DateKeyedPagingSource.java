/*
 * Pages StatSummary records newest first, keyed by the midnight of each record's day. loadInitial
 * searches from five days before today's midnight up to now. Each loadAfter takes the key of the
 * last loaded item as its upper bound and searches five more days back from it. queryItems merges
 * the four DAO lists for a window and keeps widening it backward while it is empty, and stops with
 * null once hasRecordsBefore finds nothing older. loadBefore never returns items, and Factory
 * builds a fresh source over the same dao on every create call.
 */
package io.moreless.tide2.paging;

import android.arch.paging.DataSource;
import android.arch.paging.ItemKeyedDataSource;

import io.moreless.tide2.database.dao.RecordDao2;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.CalendarKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DateKeyedPagingSource extends ItemKeyedDataSource<Date, StatSummary>
{
    public static final Factory INSTANCE = new Factory(null);

    /**
     * Written on each non-empty initial load from latestTimestamp.
     */
    private long lastUpdated; // ms
    private final RecordDao2 dao;

    public DateKeyedPagingSource(RecordDao2 dao)
    {
        this.dao = dao;
    }

    @Override
    public void loadInitial(LoadInitialParams<Date> params, LoadInitialCallback<StatSummary> callback)
    {
        long since = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();

        // The lower bound is midnight five days back, so the first window spans five whole days
        // plus today so far; at 15:00 on day 10 it starts at 00:00 on day 5.
        CalendarKt.toMidnight(cal);
        cal.add(Calendar.DATE, -5);

        List<StatSummary> items = queryItems(cal.getTimeInMillis(), since);

        // A null result means the search went past the earliest record without finding records, so
        // the list reports a total of zero.
        if (items == null)
        {
            callback.onResult(CollectionsKt.emptyList(), 0, 0);
        } else
        {
            // The stored timestamp records the time of the latest records.
            lastUpdated = latestTimestamp();
            // The total passed on is the sum from countItems, not the size of this first page.
            callback.onResult(items, 0, countItems());
        }
    }

    @Override
    public void loadAfter(LoadParams<Date> params, LoadCallback<StatSummary> callback)
    {
        // The key comes from getKey, so it is already a midnight and toMidnight leaves it
        // unchanged; the new window covers the five days before the start of the last loaded
        // item's day.
        long upTo = params.key.getTime();
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(upTo);
        CalendarKt.toMidnight(cal);
        cal.add(Calendar.DATE, -5);

        List<StatSummary> items = queryItems(cal.getTimeInMillis(), upTo);

        if (items == null)
        {
            // When nothing older exists, an empty page is delivered, which tells the paging
            // library this direction has no more data.
            items = CollectionsKt.emptyList();
        }

        callback.onResult(items);
    }

    @Override
    public void loadBefore(LoadParams<Date> params, LoadCallback<StatSummary> callback)
    {
        // Nothing is loaded in this direction; the list only grows backward through loadAfter.
        callback.onResult(CollectionsKt.emptyList());
    }

    @Override
    public Date getKey(StatSummary item)
    {
        // Dropping the time of day gives every item of one day the same key.
        return CalendarKt.toMidnight(CalendarKt.setDate(
            Calendar.getInstance(), item.getTime())).getTime();
    }

    // Steps back five days at a time until records turn up or the search passes the earliest record
    private List<StatSummary> queryItems(long from, long to)
    {
        List<StatSummary> items;

        do {
            List<StatSummary> focus = dao.listFocus(from, to);
            List<StatSummary> naps = dao.listNaps(from, to);
            List<StatSummary> breaths = dao.listBreaths(from, to);
            List<StatSummary> sleeps = dao.listSleeps(from, to);

            items = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(
                focus, naps), breaths), sleeps);

            if (!items.isEmpty())
            {
                items = CollectionsKt.sortedDescending(items);
            } else if (!hasRecordsBefore(from))
            {
                items = null;
                break;
            } else
            {
                Calendar cal = Calendar.getInstance();

                cal.setTimeInMillis(from);
                CalendarKt.toMidnight(cal);
                // Only the lower bound moves, so the window grows rather than slides: a window
                // from day 5 to day 10 becomes day 0 to day 10, and the already searched days stay
                // inside it.
                cal.add(Calendar.DATE, -5);

                from = cal.getTimeInMillis();
            }
        } while (items.isEmpty());

        return items;
    }

    private boolean hasRecordsBefore(long to)
    {
        // Each list is queried from time zero, and the check stops at the first record type that
        // has any entry.
        return !dao.listFocus(0L, to).isEmpty() || !dao.listNaps(0L, to).isEmpty()
            || !dao.listBreaths(0L, to).isEmpty() || !dao.listSleeps(0L, to).isEmpty();
    }

    private int countItems()
    {
        return dao.countAll() + dao.countBySql("sleep") +
            dao.countBySql("nap") + dao.countFocus();
    }

    private long latestTimestamp()
    {
        List<Long> longs = CollectionsKt.listOf(new Long[] { dao.latestSleepStart(),
            dao.latestFocusEnd(), dao.latestNapEnd() });

        List<Long> filtered = new ArrayList<>();
        for (Long it : longs)
        {
            // Zero and negative values are dropped before the minimum is taken, and the result is
            // 0 when all three are dropped; with 500, 0 and 300 the result is 300.
            if (it > 0L)
            {
                filtered.add(it);
            }
        }

        Long latest = CollectionsKt.minOrNull(filtered);
        return latest != null ? latest : 0L;
    }

    public static final class Factory {
        private Factory() {}

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final DataSource.Factory<Date, StatSummary> create(final RecordDao2 dao) {
            return new DataSource.Factory<Date, StatSummary>() {
                @Override
                public DataSource<Date, StatSummary> create() {
                    return this.createSource();
                }

                public DateKeyedPagingSource createSource() {
                    return new DateKeyedPagingSource(dao);
                }
            };
        }
    }
}
