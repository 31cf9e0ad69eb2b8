/*
 * Rejects the validation Deferred with the BillingException from a failed consume, so
 * PurchaseErrorHandler finishes the screen with that billing code mapped by PurchaseHelper.
 */
package io.moreless.tide2.activity.payment;

import io.moreless.tide2.billing.BillingManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.komponents.kovenant.Deferred;

final class PurchaseUpdateHandler implements Function1<BillingManager.BillingException, Unit> {
    final Deferred<Unit, Exception> listener;

    PurchaseUpdateHandler(Deferred<Unit, Exception> listener) {
        this.listener = listener;
    }

    @Override
    public Unit invoke(BillingManager.BillingException e) {
        listener.reject(e);
        return Unit.INSTANCE;
    }
}
