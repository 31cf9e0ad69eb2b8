/*
 * Starts the purchase screen as a BillingManager action and settles the deferred from the code
 * that launchBillingFlow returns at once. The outcome of the purchase itself comes later through
 * the purchase-update listener, not through this promise.
 */
package io.moreless.tide2.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

import io.moreless.tide2.billing.BillingManager.BillingException;
import io.moreless.tide2.util.PromiseUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

final class LaunchFlow extends Lambda implements Function2 {
    final Activity activity;
    final BillingFlowParams params;

    LaunchFlow(Activity activity, BillingFlowParams params) {
        super(2);
        this.activity = activity;
        this.params = params;
    }

    @Override
    public Object invoke(Object client, Object deferred) {
        launchFlow((BillingClient) client, (Deferred) deferred);
        return Unit.INSTANCE;
    }

    public final void launchFlow(BillingClient client, Deferred<Unit, BillingException> deferred) {
        int responseCode = client.launchBillingFlow(this.activity, this.params);
        // A successful launch cancels the deferred rather than resolving it, so callers see
        // success as cancellation and a non-zero code as failure.
        if (responseCode == 0) {
            PromiseUtils.tryCancel(deferred);
        } else {
            PromiseUtils.tryFail(deferred, new BillingException(responseCode, false));
        }
    }
}
