/*
 * Success callback for the today-session load: it stores the loaded summary on the home fragment
 * and shows its count in the breathCountValue view. Each of the two parts is skipped when its
 * fragment or view is no longer available.
 */
package io.moreless.tide2.fragment.breath;

import io.moreless.tide2.R;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.CountTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BreathHomeFragment$UpdateCount extends Lambda implements Function1 {
    final WeakReferenceDelegate weakThis;
    final KProperty property;

    @Override
    public Object invoke(Object o) {
        updateCount((StatSummary) o);
        return Unit.INSTANCE;
    }

    public final void updateCount(StatSummary statSummary) {
        BreathHomeFragment fragment = (BreathHomeFragment) weakThis.getValue(null, property);
        if (fragment != null) {
            // The session is replaced even when the summary is null, which leaves revealIn with
            // nothing to show.
            BreathHomeFragment.setSession(fragment, statSummary);
        }
        // The delegate is read again, so the view update is skipped on its own if the fragment has
        // gone by this point.
        BreathHomeFragment fragment1 = (BreathHomeFragment) weakThis.getValue(null, property);
        if (fragment1 != null) {
            CountTextView view = (CountTextView) fragment1.findCachedView(R.id.breathCountValue);
            if (view != null) {
                // A null summary shows 0; a summary whose count is 5 shows 5.
                view.setValue(statSummary != null ? statSummary.getCount() : 0);
            }
        }
    }

    BreathHomeFragment$UpdateCount(WeakReferenceDelegate weakThis, KProperty property) {
        super(1);
        this.weakThis = weakThis;
        this.property = property;
    }
}
