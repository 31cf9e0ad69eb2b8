/*
 * Failure callback for the breath diary card's picture load. If the fragment still exists, it
 * redraws the card background with no picture, sized to the card's root view. It reaches the
 * fragment only through a weak delegate, so once the fragment has been collected it does nothing.
 */
package io.moreless.tide2.fragment.diary;

import android.graphics.Point;
import android.view.View;

import io.moreless.tide2.drawable.OffsetImageDrawable;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BreathReportFailure extends Lambda implements Function1 {
    final WeakReferenceDelegate $weakThis;
    final KProperty $this_weakDelegate;

    BreathReportFailure(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
        super(1);
        this.$weakThis = weakReferenceDelegate;
        this.$this_weakDelegate = property;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((Exception) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Exception exc) {
        Intrinsics.checkParameterIsNotNull(exc, "it");
        // The exception is not inspected. Every failure takes this same path, including the
        // loader's InterruptedException when the fragment or its context is gone.
        BreathReportFragment breathReportFragment = (BreathReportFragment) this.$weakThis.getValue(null, this.$this_weakDelegate);
        if (breathReportFragment != null) {
            View view = BreathReportFragment.access$getBinding$p(breathReportFragment).getRoot();
            OffsetImageDrawable.Companion companion = OffsetImageDrawable.companion;
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            // Passing null as the picture is the only difference from the success path. The size
            // is the root view's current width and height, which are 0 if the view has not been
            // laid out.
            companion.loadImage(view, null, new Point(view.getWidth(), view.getHeight()), false, null);
        }
    }
}
