/*
 * Closes the given BillingManager's connection when invoked. restorePurchases attaches it with
 * alwaysUi, so the connection ends after either success or failure.
 */
package io.moreless.tide2.activity.payment;

import io.moreless.tide2.billing.BillingManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class BillingDisconnectCallback implements Function0<Unit> {
    final BillingManager manager;

    BillingDisconnectCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public Unit invoke() {
        manager.endConnection();
        return Unit.INSTANCE;
    }
}
