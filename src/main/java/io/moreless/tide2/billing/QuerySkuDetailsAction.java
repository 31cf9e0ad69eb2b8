package io.moreless.tide2.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import io.moreless.tide2.billing.BillingManager.BillingException;
import io.moreless.tide2.util.PromiseUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

/**
 * Fetches SKU details as a BillingManager action: invoke casts its untyped arguments and hands
 * them to querySkuDetails, which starts an asynchronous query and settles the deferred from the
 * response callback.
 */
final class QuerySkuDetailsAction extends Lambda implements Function2 {
    final SkuDetailsParams skuParams;

    QuerySkuDetailsAction(SkuDetailsParams skuParams) {
        super(2);
        this.skuParams = skuParams;
    }

    @Override
    public Object invoke(Object client, Object deferred) {
        querySkuDetails((BillingClient) client, (Deferred) deferred);
        return Unit.INSTANCE;
    }

    public final void querySkuDetails(BillingClient client, final Deferred<List<SkuDetails>, BillingException> deferred) {
        client.querySkuDetailsAsync(this.skuParams, (SkuDetailsResponseListener) new SkuDetailsResponseListener() {
            @Override
            public final void onSkuDetailsResponse(int responseCode, List<SkuDetails> list) {
                // Code 0 is success; any other code fails the deferred with a request-level
                // BillingException carrying that code.
                if (responseCode == 0) {
                    Deferred target = deferred;
                    // A null list on success is replaced by an empty list, so a resolved promise
                    // always holds a non-null list.
                    if (list == null) {
                        list = CollectionsKt.emptyList();
                    }
                    PromiseUtils.trySuccess(target, list);
                    return;
                }
                PromiseUtils.tryFail(deferred, new BillingException(responseCode, false));
            }
        });
    }
}
