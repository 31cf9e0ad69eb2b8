/*
 * Handles a successful server validation of a purchase. With acknowledge set, it asks the activity
 * to consume the purchase, which settles the shared Deferred later; otherwise it resolves the
 * Deferred straight away. The validation status integer is not read.
 */
package io.moreless.tide2.activity.payment;

import com.android.billingclient.api.Purchase;

import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.KovenantApi;

final class PurchaseConfirmCallback implements Function1<Integer, Unit> {
    final boolean acknowledge;
    final WeakReferenceDelegate weakActivity;
    final KProperty weakThisKey;
    final Purchase purchase;
    final Deferred<Unit, Exception> listener;

    PurchaseConfirmCallback(
            boolean acknowledge,
            WeakReferenceDelegate weakActivity,
            KProperty weakThisKey,
            Purchase purchase,
            Deferred<Unit, Exception> listener
    ) {
        this.acknowledge = acknowledge;
        this.weakActivity = weakActivity;
        this.weakThisKey = weakThisKey;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public Unit invoke(Integer it) {
        // If the activity has been collected, nothing settles listener here, and the outcome
        // handlers in validatePurchase would find no activity either.
        if (acknowledge) {
            final GooglePlayPaymentActivity activity
                    = (GooglePlayPaymentActivity) weakActivity.getValue(null, weakThisKey);

            if (activity != null) {
                GooglePlayPaymentActivity.callAcknowledgePurchase(activity, purchase, listener);
            }
        } else {
            KovenantApi.resolve(listener);
        }

        return Unit.INSTANCE;
    }
}
