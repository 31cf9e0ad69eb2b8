/*
 * Supplies the stateless action that BillingManager queues at construction. It makes no client
 * call and cancels its deferred when run, so that promise ends cancelled rather than resolved once
 * setup succeeds.
 */
package io.moreless.tide2.billing;

import com.android.billingclient.api.BillingClient;

import io.moreless.tide2.billing.BillingManager.BillingException;
import io.moreless.tide2.util.PromiseUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

// Queued by BillingManager on creation so that the connection is opened; completes once the client is ready.
final class ConnectAction extends Lambda implements Function2 {
    /**
     * Stateless, so one shared instance serves every manager.
     */
    public static final ConnectAction INSTANCE = new ConnectAction();

    ConnectAction() {
        super(2);
    }

    @Override
    public Object invoke(Object client, Object deferred) {
        onReady((BillingClient) client, (Deferred) deferred);
        return Unit.INSTANCE;
    }

    public final void onReady(BillingClient client, Deferred<Unit, BillingException> deferred) {
        PromiseUtils.tryCancel(deferred);
    }
}
