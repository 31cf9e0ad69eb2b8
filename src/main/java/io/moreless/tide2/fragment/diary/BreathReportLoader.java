/*
 * Background job that loads the daily picture for the card's date through DailyPicLoader, using
 * the breath fragment's context. It holds the fragment only weakly. When the fragment or its
 * context is gone, it throws InterruptedException, so the promise fails instead of returning a
 * picture, and the failure callback runs.
 */
package io.moreless.tide2.fragment.diary;

import android.content.Context;

import io.moreless.tide2.dailypic.DailyPicLoader;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.Date;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BreathReportLoader extends Lambda implements Function0 {
    final Date $date;
    final WeakReferenceDelegate $weakThis;
    final KProperty $this_weakDelegate;

    BreathReportLoader(WeakReferenceDelegate weakReferenceDelegate, KProperty property, Date date) {
        super(0);
        this.$weakThis = weakReferenceDelegate;
        this.$this_weakDelegate = property;
        this.$date = date;
    }

    @Override
    public Object invoke() {
        return loadReport();
    }

    /**
     * The context is read on the worker thread when the job runs. If the fragment has been
     * collected, getValue returns null; if it has been detached, getContext returns null. Either
     * way the job aborts rather than loading.
     */
    public final DailyPic loadReport() {
        Context context;
        DailyPicLoader.DailyPicFetcher dailyPicFetcher = DailyPicLoader.Companion;
        BreathReportFragment breathReportFragment = (BreathReportFragment) this.$weakThis.getValue(null, this.$this_weakDelegate);
        if (!(breathReportFragment == null || (context = breathReportFragment.getContext()) == null)) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            return DailyPicLoader.DailyPicFetcher.loadForDate$default(dailyPicFetcher, context, this.$date, false, 4, null);
        }
        // InterruptedException is checked, so sneakyThrow rethrows it as is, with no wrapper. The
        // failure callback then receives it as the rejection reason.
        throw sneakyThrow(new InterruptedException());
    }

    // Throws a checked exception without declaring it, as the Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
