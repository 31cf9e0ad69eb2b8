/*
 * Produces one OverallStat for the loader's compute step. loadSleepSummary resolves the weakly
 * held context, gets the shared database and runs four queries in turn, none given a range by the
 * caller. No result is kept between runs, so each compute repeats all four queries.
 */
package io.moreless.tide2.summary;

import android.content.Context;

import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.RecordDao2;
import io.moreless.tide2.livedata2.ComputingLiveData;
import io.moreless.tide2.model.OverallStat;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Loads overall totals for timer, sleep and nap, plus the count of active days, all from one
 * RecordDao2.
 */
public final class SleepSummaryLoader extends ComputingLiveData {

	static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection
			.getOrCreateKotlinClass(SleepSummaryLoader.class), "context",
			"getContext()Landroid/content/Context;"))};
	private final WeakReferenceDelegate weakContextDelegate;

	@Override public Object compute() {
		return loadSleepSummary();
	}

	public SleepSummaryLoader(Context context) {
		super(false);
		// The context is held through WeakDelegateKt.weakDelegate, so getContext may later return
		// null, which loadSleepSummary treats as an abort.
		weakContextDelegate = WeakDelegateKt.weakDelegate(context);
	}

	protected OverallStat loadSleepSummary() {
		Context context = getContext();
		if (context == null) {
			// An unchecked InterruptedException tells the caller of compute that the context is
			// gone.
			throw sneakyThrow(new InterruptedException());
		}
		TideDatabase tideDatabase = TideDatabase.Companion.getInstance(context);
		RecordDao2 dao = tideDatabase.getPresetDao();
		// mask 3: both time bounds take their default values
		StatSummary timer = RecordDao2.findFocus$default(dao, 0L, 0L, 3, null);
		StatSummary sleep = RecordDao2.findSleep$default(dao, 0L, 0L, 3, null);
		StatSummary nap = RecordDao2.findNap$default(dao, 0L, 0L, 3, null);
		int activeDays = RecordDao2.countActiveDays$default(dao, 0L, 0L, 3, null);
		// The results are passed to OverallStat in the order timer, sleep, nap, active days; a
		// null summary from the DAO is passed on unchanged.
		return new OverallStat(timer, sleep, nap, activeDays);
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
