/*
 * Supplies a DailyPic for a chosen date as promise-backed live data. compute runs loadPic, which
 * reads the context through a weak reference and asks DailyPicFetcher.loadForDate for the stored
 * row or, when allowed, a network fetch that is then saved. If that attempt throws, the three
 * flags decide whether the latest saved pic on or before the date, and then the preset asset, is
 * returned instead. The date and the flags are plain mutable fields that loadPic reads when it
 * runs, so they must be set before compute runs.
 */
package io.moreless.tide2.dailypic;

import android.content.Context;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.DailyPicApi;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.DateRecordDao;
import io.moreless.tide2.error.NetworkException;
import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.livedata2.PromiseLiveData;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.PromiseUtils;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.network.ResponseUtilsKt;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.Promise;

import okio.Okio;

import retrofit2.Response;

/**
 * Loads the daily pic for {@link #date} from the database or the network. If that fails,
 * it may fall back to a saved pic and then to the bundled preset.
 */
public final class DailyPicLoader extends PromiseLiveData {

	/**
	 * Property metadata for the weakContext delegate; getWeakContext passes element 0 to
	 * WeakReferenceDelegate.getValue.
	 */
	static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection
			.getOrCreateKotlinClass(DailyPicLoader.class), "weakContext",
			"getWeakContext()Landroid/content/Context;"))};
	public static final DailyPicFetcher Companion = new DailyPicFetcher(null);
	public Date date;
	private boolean networkEnabled = true;
	private boolean cacheEnabled = true;
	private boolean assetFallback = true;
	private final WeakReferenceDelegate weakContextDelegate;

	@Override public Object compute() throws IOException {
		return loadPic();
	}

	public DailyPicLoader(Context context) {
		super(false);
		// Because the context is held through a weak delegate, getWeakContext can return null, and
		// loadPic then aborts.
		weakContextDelegate = WeakDelegateKt.weakDelegate(context);
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final void setNetworkEnabled(boolean networkEnabled) {
		this.networkEnabled = networkEnabled;
	}

	public final void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public final void setAssetFallback(boolean assetFallback) {
		this.assetFallback = assetFallback;
	}

	/**
	 * Order: the database row for date, then the network if networkEnabled. If either throws, it
	 * tries the dao's getOnOrBefore result when cacheEnabled, then the bundled preset when
	 * assetFallback. Otherwise the first failure is rethrown.
	 */
	protected DailyPic loadPic() throws IOException {
		Context context = getWeakContext();
		if (context == null) {
			// A lost context is reported as an InterruptedException, thrown unchecked through
			// sneakyThrow even though loadPic declares only IOException.
			throw sneakyThrow(new InterruptedException());
		}
		try {
			DailyPicFetcher fetcher = Companion;
			Date date1 = date;
			return fetcher.loadForDate(context, date1, networkEnabled);
		} catch (Exception e) {
			if (cacheEnabled) {
				TideDatabase db = TideDatabase.Companion.getInstance(context);
				DateRecordDao dao = db.getMixDao();
				Date date2 = date;
				DailyPic first = dao.getOnOrBefore(date2);
				if (first != null) {
					return first;
				}
			}
			// Reached when the cache is off or holds nothing on or before date; an exception from
			// loadPreset replaces the original failure.
			if (assetFallback) {
				return Companion.loadPreset(context);
			}
			throw e;
		}
	}

	@Override
	protected void onPromise(Promise promise) {
		// Hands the promise to PromiseUtils.withTimeout with a three-second limit.
		PromiseUtils.withTimeout(promise, 3L, TimeUnit.SECONDS);
	}

	private final Context getWeakContext() {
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

	public static final class DailyPicFetcher {

		private DailyPicFetcher() {
		}

		public DailyPicFetcher(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Parses the bundled JSON asset with the shared Moshi adapter; a null parse result becomes
		 * a NullPointerException.
		 */
		public final DailyPic loadPreset(Context context) throws IOException {
			InputStream stream = context.getAssets()
					.open("presets/dailypic.json");
			Throwable failure = null;
			try {
				DailyPic pic = MoshiProvider.INSTANCE.getMoshi()
						.adapter(DailyPic.class)
						.fromJson(Okio.buffer(Okio.source(stream)));
				if (pic == null) {
					Intrinsics.throwNpe();
				}
				return pic;
			} catch (Throwable e) {
				failure = e;
				throw e;
			} finally {
				// closeFinally closes the stream on both paths and, when parsing failed, attaches
				// any close error to that failure as a suppressed exception.
				CloseableKt.closeFinally(stream, failure);
			}
		}

		public static DailyPic loadForDate$default(DailyPicFetcher fetcher,
										   Context context,
										   Date date,
										   boolean networkAllowed,
										   int mask,
										   Object marker) {
			// Bit 2 of mask marks the third argument as defaulted and forces networkAllowed to
			// true; for example, mask 4 gives true and mask 0 keeps the value passed in.
			return fetcher
					.loadForDate(context,
							date,
							(mask & (1 << 2)) != 0 ? true : networkAllowed);
		}

		public final DailyPic loadForDate(Context context,
										  Date date,
										  boolean networkAllowed) {
			try {
				TideDatabase db = TideDatabase.Companion.getInstance(context);
				DateRecordDao dao = db.getMixDao();
				// A stored row for the exact date is returned first, so the network is used only
				// when that lookup misses.
				DailyPic cache = dao.getByDate(date);
				if (cache != null) {
					return cache;
				}
				if (!networkAllowed) {
					throw new NetworkException(
							"Load from network disabled for DailyPic");
				}
				DailyPicApi api = ((ApiClient) ApiClient.Companion.getInstance(context))
						.createService(DailyPicApi.class);
				// The date is sent in the form that DateKt.toGregorianString gives, and execute
				// runs the call synchronously on the current thread.
				Response<DailyPic> response = api
						.getDailyPic(DateKt.toGregorianString(date)).execute();
				DailyPic fetched = ResponseUtilsKt.bodyOrThrow(response);
				DailyPic[] dailyPicArr = new DailyPic[1];
				dailyPicArr[0] = fetched;
				// The fetched pic is stored so that a later getByDate for this date can find it.
				dao.insert(dailyPicArr);
				return fetched;
			} catch (Throwable t) {
				// Any throwable, checked or not, leaves unwrapped through sneakyThrow, so
				// loadPic's catch sees the original exception.
				throw sneakyThrow(t);
			}
		}
	}
}
