/*
 * Lists the purchases of one SKU type as a BillingManager action. The client query returns its
 * result synchronously, so the deferred is settled before invoke returns, with the purchase list
 * on code 0 or a request-level BillingException holding the code otherwise.
 */
package io.moreless.tide2.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import io.moreless.tide2.billing.BillingManager.BillingException;
import io.moreless.tide2.util.PromiseUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

final class QueryPurchasesAction extends Lambda implements Function2 {
    final String skuType;

    QueryPurchasesAction(String skuType) {
        super(2);
        this.skuType = skuType;
    }

    @Override
    public Object invoke(Object client, Object deferred) {
        queryPurchases((BillingClient) client, (Deferred) deferred);
        return Unit.INSTANCE;
    }

    public final void queryPurchases(BillingClient client, Deferred<List<Purchase>, BillingException> deferred) {
        final Purchase.PurchasesResult result = client.queryPurchases(this.skuType);
        if (result.getResponseCode() == 0) {
            List purchases = result.getPurchasesList();
            PromiseUtils.trySuccess(deferred, purchases);
        } else {
            PromiseUtils.tryFail(deferred, new BillingException(result.getResponseCode(), false));
        }
    }
}
