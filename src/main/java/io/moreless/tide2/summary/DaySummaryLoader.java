/*
 * Builds a DateStat for the day of the latest start time among focus, nap, sleep and breath
 * records that are first looked up under one key: today's midnight one month back. buildSummary
 * picks that day, looks up again each record that did not start on it, using the day's midnight as
 * the key, and asks RecordDao2 for per-kind summaries running from that midnight to now. The sleep
 * record is summarised directly instead of through the DAO. When none of the first lookups yields
 * a start time, the result is null.
 */
package io.moreless.tide2.summary;

import android.content.Context;

import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.RecordDao;
import io.moreless.tide2.database.dao.RecordDao2;
import io.moreless.tide2.database.dao.SessionDao;
import io.moreless.tide2.database.dao.UsageRecordDao;
import io.moreless.tide2.livedata2.ComputingLiveData;
import io.moreless.tide2.model.BreathRecord;
import io.moreless.tide2.model.DateStat;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.CalendarKt;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.playback.SleepNapKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlin.collections.CollectionsKt;

/**
 * Loads the records and stats of one day picked from the records of the last month.
 */
public final class DaySummaryLoader extends ComputingLiveData {

	static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection
			.getOrCreateKotlinClass(DaySummaryLoader.class), "context",
			"getContext()Landroid/content/Context;"))};
	private final WeakReferenceDelegate weakContextDelegate;

	@Override public Object compute() {
		return buildSummary();
	}

	public DaySummaryLoader(Context context) {
		super(false);
		weakContextDelegate = WeakDelegateKt.weakDelegate(context);
	}

	protected DateStat buildSummary() {
		Context context = getContext();
		if (context == null) {
			// A lost context aborts the computation with an unchecked InterruptedException.
			throw sneakyThrow(new InterruptedException());
		}
		TideDatabase database = TideDatabase.Companion.getInstance(context);
		Calendar calendar = Calendar.getInstance();
		CalendarKt.toMidnight(calendar);
		// The key becomes today's midnight minus one month.
		calendar.add(Calendar.MONTH, -1);
		RecordDao2 dao = database.getPresetDao();
		SessionDao dao2 = database.getTimerDao();
		UsageRecordDao dao3 = database.getDailyPicDao();
		RecordDao recordDao = database.getStatsDao();
		// All four first lookups use the same key; the records they return only supply candidate
		// start times.
		FocusRecord focus = dao2.getById(calendar.getTimeInMillis());
		SleepRecord sleep = dao3.getByIdAndName(calendar.getTimeInMillis(), "nap");
		SleepRecord sleep2 = dao3.getByIdAndName(calendar.getTimeInMillis(), "sleep");
		BreathRecord breath = recordDao.getById(calendar.getTimeInMillis());
		// Example: a focus start on day 3 at 09:00 and a breath start on day 5 at 21:00, with no
		// nap or sleep, give day 5 at 21:00, the latest non-null value.
		Date result = pickDate(
				new Date[]{focus != null ? focus.getStartedAt() : null,
						sleep != null ? sleep.getStartedAt() : null,
						sleep2 != null ? sleep2.getStartedAt() : null,
						breath != null ? breath.getStartTime() : null});
		if (result != null) {
			// setDate moves the calendar to result and toMidnight trims it, so in the example
			// dayStart becomes day 5 at 00:00.
			long dayStart = CalendarKt.toMidnight(CalendarKt.setDate(calendar, result)).getTimeInMillis();
			// A record is kept only if it began on the chosen day; otherwise it is fetched again
			// with dayStart, so the day 3 focus is replaced by whatever the day 5 midnight key
			// returns, possibly null.
			if (!(focus != null && focus.getStartedAt() != null
					&& DateKt.isSameDay(focus.getStartedAt(), result))) {
				focus = dao2.getById(dayStart);
			}
			if (!(sleep != null && sleep.getStartedAt() != null
					&& DateKt.isSameDay(sleep.getStartedAt(), result))) {
				sleep = dao3.getByIdAndName(dayStart, "nap");
			}
			if (!(sleep2 != null && sleep2.getStartedAt() != null
					&& DateKt.isSameDay(sleep2.getStartedAt(), result))) {
				sleep2 = dao3.getByIdAndName(dayStart, "sleep");
			}
			if (!(breath != null && breath.getStartTime() != null
					&& DateKt.isSameDay(breath.getStartTime(), result))) {
				breath = recordDao.getById(dayStart);
			}
			StatSummary statSummary;
			// Built from the sleep record itself, with counts of 1 and 1, the range from
			// SleepNapKt and the total score; with no sleep record it stays null.
			if (sleep2 != null) {
				statSummary = new StatSummary("sleep",
						sleep2.getStartedAt(),
						SleepNapKt.getSleepRange(sleep2),
						1,
						1,
						sleep2.getTotalScore(),
						sleep2.getLocalId());
			} else {
				statSummary = null;
			}
			// Overload resolution picks the query by the static argument type: the focus record
			// uses findFocus, the nap record findNap, and the breath record findBreath.
			DateStat dateStat = new DateStat(result,
					dayStat(dao, focus),
					dayStat(dao, sleep),
					statSummary,
					dayStat(dao, breath));
			return dateStat;
		}
		return null;
	}

	/**
	 * The range runs from the midnight of the record's start day up to the current time, so it
	 * covers that day and everything after it.
	 */
	private final StatSummary dayStat(RecordDao2 dao, FocusRecord focusRecord) {
		if (focusRecord == null) {
			return null;
		}
		Calendar dayCal = Calendar.getInstance();
		dayCal.setTime(focusRecord.getStartedAt());
		CalendarKt.toMidnight(dayCal);
		return dao.findFocus(dayCal.getTimeInMillis(),
				System.currentTimeMillis());
	}

	private final StatSummary dayStat(RecordDao2 dao, SleepRecord sleepRecord) {
		if (sleepRecord == null) {
			return null;
		}
		Calendar dayCal = Calendar.getInstance();
		dayCal.setTime(sleepRecord.getStartedAt());
		CalendarKt.toMidnight(dayCal);
		return dao.findNap(dayCal.getTimeInMillis(),
				System.currentTimeMillis());
	}

	private final StatSummary dayStat(RecordDao2 dao, BreathRecord breathRecord) {
		if (breathRecord == null) {
			return null;
		}
		Calendar dayCal = Calendar.getInstance();
		dayCal.setTime(breathRecord.getStartTime());
		CalendarKt.toMidnight(dayCal);
		return dao.findBreath(dayCal.getTimeInMillis(),
				System.currentTimeMillis());
	}

	/**
	 * Null dates are dropped before the list is handed to CollectionsKt.
	 */
	private final Date pickDate(Date... dates) {
		List<Date> nonNullDates = new ArrayList<>();
		for (Date date : dates) {
			if (date != null) {
				nonNullDates.add(date);
			}
		}
		// sorted orders the dates ascending, so the last one is the latest; if every input is
		// null, the list is empty and the result is null.
		return (Date) CollectionsKt.lastOrNull(CollectionsKt.sorted(nonNullDates));
	}

	private final Context getContext() {
		WeakReferenceDelegate weakReferenceDelegate = weakContextDelegate;
		return (Context) weakReferenceDelegate
				.getValue(this, delegatedProperties[0]);
	}

	/**
	 * Throws a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
