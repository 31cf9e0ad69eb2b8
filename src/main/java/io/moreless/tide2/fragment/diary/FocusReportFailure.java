/*
 * Failure callback for the focus card's picture load. If the fragment still exists, it clears the
 * summary on the binding and redraws the background with no picture at the root view's size. The
 * exception is not inspected, and once the fragment has been collected the callback does nothing.
 */
package io.moreless.tide2.fragment.diary;

import android.graphics.Point;
import android.view.View;

import io.moreless.tide2.drawable.OffsetImageDrawable;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class FocusReportFailure extends Lambda implements Function1 {
    final WeakReferenceDelegate $weakThis;
    final KProperty $this_weakDelegate;

    FocusReportFailure(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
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
        FocusReportFragment focusReportFragment = (FocusReportFragment) this.$weakThis.getValue(null, this.$this_weakDelegate);
        if (focusReportFragment != null) {
            // Resets whatever summary was bound to null before the background is redrawn.
            FocusReportFragment.access$getBinding$p(focusReportFragment).setSummary((DailyPic) null);
            View view = FocusReportFragment.access$getBinding$p(focusReportFragment).getRoot();
            OffsetImageDrawable.Companion companion = OffsetImageDrawable.companion;
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            // Null picture, with the size read from the root view now; this is 0 by 0 if it has
            // not been laid out.
            companion.loadImage(view, null, new Point(view.getWidth(), view.getHeight()), false, null);
        }
    }
}
