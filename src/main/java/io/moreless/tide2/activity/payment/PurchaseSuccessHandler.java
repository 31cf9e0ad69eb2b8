/*
 * Reacts to a completed billing flow by postponing the purchase check until the activity's
 * fragments have resumed. At that point FinishActivityAction runs startPurchaseFlow. Nothing is
 * queued if the activity has been collected.
 */
package io.moreless.tide2.activity.payment;

import io.moreless.tide2.activity.ResumeActionQueue;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

final class PurchaseSuccessHandler implements Function1<Unit, Unit> {
    final WeakReferenceDelegate weakActivity;
    final KProperty weakThisKey;

    PurchaseSuccessHandler(WeakReferenceDelegate weakActivity, KProperty weakThisKey) {
        this.weakActivity = weakActivity;
        this.weakThisKey = weakThisKey;
    }

    @Override
    public Unit invoke(Unit it) {
        final GooglePlayPaymentActivity activity = (GooglePlayPaymentActivity) weakActivity.getValue(null, weakThisKey);

        if (activity != null) {
            ResumeActionQueue.ResumeExecutorDefaults.executeAfterFragmentResumedWithDefaults(activity, false, FinishActivityAction.INSTANCE, 1, null);
        }

        return Unit.INSTANCE;
    }
}
