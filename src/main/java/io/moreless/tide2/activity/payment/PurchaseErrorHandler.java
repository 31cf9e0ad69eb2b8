/*
 * Finishes the payment screen when validation's shared Deferred is rejected. A BillingException,
 * such as a failed consume, is mapped through PurchaseHelper.toResultCode; any other exception,
 * such as a server error, finishes with 5. Nothing happens once the activity has been collected.
 */
package io.moreless.tide2.activity.payment;

import io.moreless.tide2.billing.BillingManager;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

final class PurchaseErrorHandler implements Function1<Exception, Unit> {
    final WeakReferenceDelegate weakActivity;
    final KProperty weakThisKey;

    PurchaseErrorHandler(WeakReferenceDelegate weakActivity, KProperty weakThisKey) {
        this.weakActivity = weakActivity;
        this.weakThisKey = weakThisKey;
    }

    @Override
    public Unit invoke(Exception it) {
        if (it instanceof BillingManager.BillingException) {
            final GooglePlayPaymentActivity activity = (GooglePlayPaymentActivity) weakActivity.getValue(null, weakThisKey);

            if (activity != null) {
                // Through mapResultCode, billing code 1 finishes with 0 and 6 finishes with 4;
                // unlisted codes finish with 5.
                activity.finishWithResult(
                        GooglePlayPaymentActivity.PurchaseHelper.toResultCode(
                                GooglePlayPaymentActivity.Companion,
                                ((BillingManager.BillingException) it).getResponseCode()),
                        null
                );
            }
        } else {
            final GooglePlayPaymentActivity activity = (GooglePlayPaymentActivity) weakActivity.getValue(null, weakThisKey);

            if (activity != null) {
                activity.finishWithResult(5, null);
            }
        }

        return Unit.INSTANCE;
    }
}
