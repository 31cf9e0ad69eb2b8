/*
 * Deferred step that opens the breath settings screen. It finishes the given DeferredTask and
 * then, if the parent BreathFragment can still be reached through its weak delegate, adds a
 * BreathSettingsFragment under the tag "tide.breath.settings". The fragment comes in with a fade
 * transition on the preferencesLayout view, and BreathHomeFragment.showSettings creates and defers
 * this step.
 */
package io.moreless.tide2.fragment.breath;

import android.support.v4.app.Fragment;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.DeferredTask;
import io.moreless.tide2.model.TransitionConfig;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BreathHomeFragment$ShowSettingsAction extends Lambda implements Function1 {
    final WeakReferenceDelegate weakBreathFragment;
    final KProperty property;

    @Override
    public Object invoke(Object o) {
        showSettings((DeferredTask) o);
        return Unit.INSTANCE;
    }

    public final void showSettings(DeferredTask it) {
        Intrinsics.checkParameterIsNotNull(it, "");
        // Finished first, so the task completes whether or not the fragment is still there.
        it.finish();
        BreathFragment breathFragment = (BreathFragment) weakBreathFragment.getValue(null, property);
        if (breathFragment != null) {
            // No arguments bundle is passed here, unlike the report step, so the settings screen
            // starts with no extra arguments.
            FragmentNavigationKt.addFragmentOfClass((Fragment) breathFragment, BreathSettingsFragment.class, "tide.breath.settings", null,
                    TransitionConfig.TransitionConfigFactory.fadeConfig$default(TransitionConfig.FACTORY, R.id.preferencesLayout, new int[0], false, 4, null));
        }
    }

    BreathHomeFragment$ShowSettingsAction(WeakReferenceDelegate weakBreathFragment, KProperty property) {
        super(1);
        this.weakBreathFragment = weakBreathFragment;
        this.property = property;
    }
}
