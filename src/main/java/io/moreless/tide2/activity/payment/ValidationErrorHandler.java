/*
 * Handles a failed server validation. An ApiException with code 10002 continues as if validation
 * had succeeded: purchases marked for acknowledge are consumed through the activity, and others
 * resolve the shared Deferred at once. Every other exception rejects the Deferred, so
 * PurchaseErrorHandler finishes with 5 unless the exception is a BillingException.
 */
package io.moreless.tide2.activity.payment;

import com.android.billingclient.api.Purchase;

import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.KovenantApi;

final class ValidationErrorHandler implements Function1<Exception, Unit> {
    final boolean acknowledge;
    final WeakReferenceDelegate weakActivity;
    final KProperty weakThisKey;
    final Purchase purchase;
    final Deferred<Unit, Exception> listener;

    ValidationErrorHandler(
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
    public Unit invoke(Exception it) {
        // API error 10002 is handled like a successful validation
        if (it instanceof ApiException
                && ((ApiException) it).getError().getCode() == 10002
                ) {
            // If the activity has been collected, nothing settles listener, and the outcome
            // handlers would find no activity anyway.
            if (acknowledge) {
                final GooglePlayPaymentActivity activity
                        = (GooglePlayPaymentActivity) weakActivity.getValue(null, weakThisKey);

                if (activity != null) {
                    GooglePlayPaymentActivity.callAcknowledgePurchase(activity, purchase, listener);
                }
            } else {
                KovenantApi.resolve(listener);
            }
        } else {
            // A non-API failure, or an API error with any code but 10002, goes straight to the
            // outcome chain as a rejection.
            listener.reject(it);
        }

        return Unit.INSTANCE;
    }
}
