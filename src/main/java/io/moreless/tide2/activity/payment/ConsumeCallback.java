/*
 * Resolves the validation Deferred once a consume finishes and ignores the string the consume
 * promise yields. acknowledgePurchase pairs it with PurchaseUpdateHandler, which rejects that same
 * Deferred on failure.
 */
package io.moreless.tide2.activity.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.KovenantApi;

final class ConsumeCallback implements Function1<String, Unit> {
    final Deferred<Unit, Exception> listener;

    ConsumeCallback(Deferred<Unit, Exception> listener) {
        this.listener = listener;
    }

    @Override
    public Unit invoke(String s) {
        KovenantApi.resolve(listener);
        return Unit.INSTANCE;
    }
}
