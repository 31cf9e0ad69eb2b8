/*
 * Serves DailyPic items by position, one position per day, for a positional paged list. Each load
 * turns its position range into date strings and reads the playback states and stored pics for
 * those dates. When any date lacks a stored pic, it calls the API for the whole range and saves
 * the fetched pics in the background. States are attached to the pics, and dates still without a
 * pic get a placeholder, so a page always has exactly the requested number of entries in position
 * order. Any exception during a load is answered with a nullList of the requested size.
 */
package io.moreless.tide2.paging;

import android.arch.paging.DataSource;
import android.arch.paging.PositionalDataSource;

import io.moreless.tide2.api.DailyPicApi;
import io.moreless.tide2.database.dao.BaseDao;
import io.moreless.tide2.database.dao.DateRecordDao;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.DailyPicState;
import io.moreless.tide2.model.StyledString;
import io.moreless.tide2.util.CalendarKt;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.ListsKt;
import io.moreless.tide2.util.ThreadsKt;
import io.moreless.tide2.network.CallExtensionsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.KovenantApi;

public final class ItemPagingSource extends PositionalDataSource<DailyPic> {

    public static final Factory INSTANCE = new Factory(null);

    private final DailyPicApi api;
    private final DateRecordDao dao;
    private final BaseDao statesDao;
    /**
     * Its day count since the epoch sets the total number of positions.
     */
    private final Date latest;

    public final DateRecordDao getDao() {
        return dao;
    }

    public ItemPagingSource(DailyPicApi api, DateRecordDao dao, BaseDao statesDao, Date latest) {
        this.api = api;
        this.dao = dao;
        this.statesDao = statesDao;
        this.latest = latest;
    }

    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback<DailyPic> callback) {
        Calendar iCalendar = Calendar.getInstance();
        // If getDaysSinceEpoch gives 100 for latest, the total is 101, so positions 0 to 100
        // include that day itself.
        int total = CalendarKt.getDaysSinceEpoch(CalendarKt.setDate(iCalendar, latest)) + 1;

        int loadSize = params.requestedLoadSize;
        int startPosition = params.requestedStartPosition;

        try {
            List<DailyPic> items = loadItems(startPosition, loadSize);

            callback.onResult(items, startPosition, total);
        } catch (Exception e) {
            // The failure result keeps the requested start position and total, so the list keeps
            // the same size.
            callback.onResult(ListsKt.nullList(loadSize), startPosition, total);
        }
    }

    @Override
    public void loadRange(LoadRangeParams params, LoadRangeCallback<DailyPic> callback) {
        int loadSize = params.loadSize;
        int startPosition = params.startPosition;

        try {
            List<DailyPic> items = loadItems(startPosition, loadSize);

            callback.onResult(items);
        } catch (Exception e) {
            callback.onResult(ListsKt.nullList(loadSize));
        }
    }

    private List<DailyPic> loadItems(int offset, int count) {
        // An empty request returns before any database or network work.
        if (count == 0) {
            return CollectionsKt.emptyList();
        }

        Calendar cal = Calendar.getInstance();
        Date since = CalendarKt.setDayOffset(cal, offset).getTime();
        // The first and last positions of the range bound both queries; offset 20 with count 10
        // gives positions 20 and 29.
        Date until = CalendarKt.setDayOffset(cal, offset + count - 1).getTime();
        Iterable<Integer> range = ThreadsKt.rangeOfLength(offset, count);
        List<String> dates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));

        for (Integer it : range) {
            // dates holds one string per position in range order, and the assembly loop below
            // reads it by index.
            dates.add(DateKt.toGregorianString(CalendarKt.setDayOffset(cal, it).getTime()));
        }

        List<DailyPicState> states = statesDao.getByKeys(dates);

        List<DailyPic> days = dao.getBetween(since, until);

        // Fetch from the API when any requested date has no stored entry
        boolean needFetch = false;
        for (String date : dates) {
            boolean stored = false;
            for (DailyPic day : days) {
                if (Intrinsics.areEqual(day.getDate(), date)) {
                    stored = true;
                    break;
                }
            }
            if (!stored) {
                needFetch = true;
                break;
            }
        }

        // The fetched list replaces the stored one entirely, so a stored pic whose date the API
        // omits is not used for this page, and that date gets a placeholder.
        if (needFetch) {
            days = CallExtensionsKt.execute(
                api.getDailyPics(DateKt.toGregorianString(since), DateKt.toGregorianString(until))
            );

            // The insert is only scheduled, so this method returns before the pics are stored, and
            // a quick reload of the same range can still find gaps and fetch again.
            insertItems(days);
        }

        for (DailyPic dailyPic : days) {
            DailyPicState state = null;
            for (DailyPicState candidate : states) {
                if (Intrinsics.areEqual(candidate.getDate(), dailyPic.getDate())) {
                    state = candidate;
                    break;
                }
            }

            // A pic with no matching state gets null, which replaces any state it carried.
            dailyPic.setPlaybackState(state);
        }

        List<DailyPic> dailyPics = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        int index = 0;

        for (Integer day : range) {
            // index walks dates in step with range, so the output keeps position order whatever
            // order days arrives in.
            String date = dates.get(index);

            DailyPic dailyPic = null;
            for (DailyPic candidate : days) {
                if (Intrinsics.areEqual(candidate.getDate(), date)) {
                    dailyPic = candidate;
                    break;
                }
            }

            if (dailyPic == null) {
                // Missing dates are filled in so the page length always equals count.
                dailyPic = INSTANCE.createPlaceholder(date);
            }

            dailyPics.add(dailyPic);
            index++;
        }

        return dailyPics;
    }

    /**
     * The list is passed to dao.insertAll inside the function handed to KovenantApi.task.
     */
    private void insertItems(final List<DailyPic> items) {
        KovenantApi.task(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                getDao().insertAll(items);
                return Unit.INSTANCE;
            }
        });
    }

    public static final class Factory {
        private Factory() {}

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final DataSource.Factory<Integer, DailyPic> create(
                final DailyPicApi api, final DateRecordDao dao,
                final BaseDao statesDao, final Date latest
        ) {
            return new DataSource.Factory<Integer, DailyPic>() {
                @Override
                public DataSource<Integer, DailyPic> create() {
                    // Each call builds a new source that shares the same api, DAOs and latest
                    // date.
                    return this.createSource();
                }

                public ItemPagingSource createSource() {
                    return new ItemPagingSource(api, dao, statesDao, latest);
                }
            };
        }

        public final DailyPic createPlaceholder(String date) {
            // Mask 15 leaves the first four StyledString arguments at their defaults
            DailyPic placeholder = new DailyPic(
                date,
                MapsKt.mapOf(
                    TuplesKt.to(
                        "undefined",
                        new DailyPic.Content(
                            new StyledString(0, 0, 0, 0, "undefined", 15, null),
                            null,
                            null
                        )
                    )
                ),
                "",
                new Date(0),
                0,
                null
            );

            placeholder.setSeen(true);

            return placeholder;
        }
    }
}
