/*
 * Deferred step that opens the breath report. When it runs with a DeferredTask, it finishes the
 * task and then, if the parent BreathFragment can still be reached through its weak delegate, adds
 * a BreathReportFragment. That fragment carries the stat summary captured by
 * BreathHomeFragment.revealIn and the time at which the step runs.
 */
package io.moreless.tide2.fragment.breath;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.moreless.tide2.R;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.DeferredTask;
import io.moreless.tide2.model.TransitionConfig;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BreathHomeFragment$ShowReportAction extends Lambda implements Function1 {
    final WeakReferenceDelegate weakBreathFragment;
    final KProperty property;
    /**
     * Summary captured when revealIn deferred this step; a later change to the fragment's session
     * field does not reach it.
     */
    final StatSummary session;

    @Override
    public Object invoke(Object o) {
        showReport((DeferredTask) o);
        return Unit.INSTANCE;
    }

    public final void showReport(DeferredTask it) {
        Intrinsics.checkParameterIsNotNull(it, "");
        // The task is finished before the fragment check, so it completes even when the
        // BreathFragment is gone and no report is shown.
        it.finish();
        BreathFragment breathFragment = (BreathFragment) weakBreathFragment.getValue(null, property);
        if (breathFragment != null) {
            Fragment fragment = (Fragment) breathFragment;
            Bundle bundle = new Bundle();
            TideBundleKt.setStatSummary(bundle, session);
            // The date is taken when the step runs, not when the summary was loaded or the step
            // was created.
            TideBundleKt.setDateTimestamp(bundle, new Date());
            // The report is added under the tag "tide.breath.report", with a fade transition tied
            // to the modeReportLayout view.
            FragmentNavigationKt.addFragmentOfClass(fragment, BreathReportFragment.class, "tide.breath.report", bundle,
                    TransitionConfig.TransitionConfigFactory.fadeConfig$default(TransitionConfig.FACTORY, R.id.modeReportLayout,
                    new int[]{}, false, 4, null));
        }
    }

    BreathHomeFragment$ShowReportAction(WeakReferenceDelegate weakBreathFragment, KProperty property, StatSummary session) {
        super(1);
        this.weakBreathFragment = weakBreathFragment;
        this.property = property;
        this.session = session;
    }
}
