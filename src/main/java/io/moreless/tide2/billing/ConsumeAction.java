/*
 * Consumes a purchase identified by its token as a BillingManager action. invoke casts its untyped
 * arguments and calls consume, which starts an asynchronous consume on the client and settles the
 * deferred from the response callback.
 */
package io.moreless.tide2.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeResponseListener;

import io.moreless.tide2.billing.BillingManager.BillingException;
import io.moreless.tide2.util.PromiseUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

final class ConsumeAction extends Lambda implements Function2 {
    final String purchaseToken;

    ConsumeAction(String purchaseToken) {
        super(2);
        this.purchaseToken = purchaseToken;
    }

    @Override
    public Object invoke(Object client, Object deferred) {
        consume((BillingClient) client, (Deferred) deferred);
        return Unit.INSTANCE;
    }

    public final void consume(BillingClient client, final Deferred<String, BillingException> deferred) {
        client.consumeAsync(this.purchaseToken, (ConsumeResponseListener) new ConsumeResponseListener() {
            @Override
            public final void onConsumeResponse(int responseCode, String token) {
                // Code 0 resolves with the token passed to the callback; any other code fails with
                // a request-level BillingException.
                if (responseCode == 0) {
                    Deferred target = deferred;
                    PromiseUtils.trySuccess(target, token);
                    return;
                }
                PromiseUtils.tryFail(deferred, new BillingException(responseCode, false));
            }
        });
    }
}
