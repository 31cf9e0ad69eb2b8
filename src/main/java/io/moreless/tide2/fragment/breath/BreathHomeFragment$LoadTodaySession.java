/*
 * Loads today's breath summary from the database as a zero-argument Kotlin function that is meant
 * to run as a background task. It reaches the home fragment through a weak delegate, takes the
 * timestamp that CalendarKt.toMidnight gives for the current time, and queries the preset DAO with
 * it. UpdateCount receives the result once the task succeeds.
 */
package io.moreless.tide2.fragment.breath;

import android.content.Context;

import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.RecordDao2;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.CalendarKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.Calendar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BreathHomeFragment$LoadTodaySession extends Lambda implements Function0 {
    final WeakReferenceDelegate weakThis;
    final KProperty property;

    @Override
    public Object invoke() {
        return loadTodaySession();
    }

    public final StatSummary loadTodaySession() {
        try {
            // The delegate may yield null, so the fragment is read here each time rather than held
            // by this object.
            BreathHomeFragment fragment = (BreathHomeFragment) weakThis.getValue(null, property);
            if (fragment != null) {
                Context context = fragment.getContext();
                // A fragment without a context is handled like a missing fragment: control falls
                // through to the InterruptedException, which fails the task.
                if (context != null) {
                    Calendar instance = Calendar.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(instance, "Calendar.getInstance()");
                    long timeInMillis = CalendarKt.toMidnight(instance).getTimeInMillis();
                                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    return RecordDao2.findBreath$default(TideDatabase.getInstance(context).getPresetDao(), timeInMillis, 0L, 2, null);
                }
            }
            // The fragment is gone, so the task is cancelled
            throw (Throwable) new InterruptedException();
        } catch (Throwable undeclared$) {
            // Each Throwable caught here is thrown again as it is, so the task fails with the
            // original exception rather than a wrapper.
            throw rethrow$(undeclared$);
        }
    }

    BreathHomeFragment$LoadTodaySession(WeakReferenceDelegate weakThis, KProperty property) {
        super(0);
        this.weakThis = weakThis;
        this.property = property;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
