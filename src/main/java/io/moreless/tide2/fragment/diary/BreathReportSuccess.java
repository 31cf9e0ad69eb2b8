/*
 * UI-thread callback for a loaded breath picture. It stores the picture on the fragment for
 * sharing, then loads it into the card background at the root view's current size. Nothing happens
 * if the weakly held fragment has been collected.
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

final class BreathReportSuccess extends Lambda implements Function1 {
    final WeakReferenceDelegate $weakThis;
    final KProperty $this_weakDelegate;

    BreathReportSuccess(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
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
        // A null picture throws here rather than reaching the fragment.
        Intrinsics.checkParameterIsNotNull(dailyPic, "it");
        BreathReportFragment breathReportFragment = (BreathReportFragment) this.$weakThis.getValue(null, this.$this_weakDelegate);
        if (breathReportFragment != null) {
            // The picture is stored before drawing, so shareReport can use it from this point on.
            BreathReportFragment.access$setReport$p(breathReportFragment, dailyPic);
            View view = BreathReportFragment.access$getBinding$p(breathReportFragment).getRoot();
            OffsetImageDrawable.Companion companion = OffsetImageDrawable.companion;
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            // The size is the root view's width and height at this moment, which are 0 if the view
            // has not been laid out yet.
            companion.loadImage(view, dailyPic, new Point(view.getWidth(), view.getHeight()), false, null);
        }
    }
}
