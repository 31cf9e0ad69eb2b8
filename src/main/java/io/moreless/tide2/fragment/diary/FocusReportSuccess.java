/*
 * UI-thread callback for a loaded focus picture. It sets the picture as the binding's summary,
 * then loads it into the card background at the root view's current size. Nothing happens if the
 * weakly held fragment has been collected.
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

final class FocusReportSuccess extends Lambda implements Function1 {
    final WeakReferenceDelegate $weakThis;
    final KProperty $this_weakDelegate;

    FocusReportSuccess(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
        super(1);
        this.$weakThis = weakReferenceDelegate;
        this.$this_weakDelegate = property;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((DailyPic) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(DailyPic dailyPic) {
        // A null picture throws here rather than reaching the binding.
        Intrinsics.checkParameterIsNotNull(dailyPic, "it");
        FocusReportFragment focusReportFragment = (FocusReportFragment) this.$weakThis.getValue(null, this.$this_weakDelegate);
        if (focusReportFragment != null) {
            // The picture is kept on the binding, as the focus fragment has no field for it, and
            // is set before drawing.
            FocusReportFragment.access$getBinding$p(focusReportFragment).setSummary(dailyPic);
            View view = FocusReportFragment.access$getBinding$p(focusReportFragment).getRoot();
            OffsetImageDrawable.Companion companion = OffsetImageDrawable.companion;
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            // The size is the root view's width and height at this moment, which are 0 if the view
            // has not been laid out yet.
            companion.loadImage(view, dailyPic, new Point(view.getWidth(), view.getHeight()), false, null);
        }
    }
}
