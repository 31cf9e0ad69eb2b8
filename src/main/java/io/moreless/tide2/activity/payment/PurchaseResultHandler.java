/*
 * Handles a failed billing flow launched in onCreate. Code 7 switches to queryPurchases so the
 * owned purchase is validated instead; every other code finishes the screen with the mapped
 * result. Each branch reads the weak activity itself and does nothing if it has been collected.
 */
package io.moreless.tide2.activity.payment;

import io.moreless.tide2.billing.BillingManager;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

final class PurchaseResultHandler implements Function1<BillingManager.BillingException, Unit> {
    final WeakReferenceDelegate weakActivity;
    final KProperty weakThisKey;

    PurchaseResultHandler(WeakReferenceDelegate weakActivity, KProperty weakThisKey) {
        this.weakActivity = weakActivity;
        this.weakThisKey = weakThisKey;
    }

    @Override
    public Unit invoke(BillingManager.BillingException e) {
        // response code 7: the item is already owned, so look up the existing purchase
        if (e.getResponseCode() == 7) {
            final GooglePlayPaymentActivity activity = (GooglePlayPaymentActivity) weakActivity.getValue(null, weakThisKey);

            if (activity != null) {
                GooglePlayPaymentActivity.callQueryPurchases(activity);
            }
        } else {
            final GooglePlayPaymentActivity activity = (GooglePlayPaymentActivity) weakActivity.getValue(null, weakThisKey);

            if (activity != null) {
                // Through mapResultCode, 1 finishes with 0 and 6 finishes with 4; any unlisted
                // code finishes with 5.
                activity.finishWithResult(
                        GooglePlayPaymentActivity.PurchaseHelper.toResultCode(
                                GooglePlayPaymentActivity.Companion, e.getResponseCode()),
                        null
                );
            }
        }

        return Unit.INSTANCE;
    }
}
