/*
 * Consumes the purchase tokens the server accepted during a restore and settles the restore
 * Deferred with the outcome. A consume is started for every token, and PromiseUtils.all combines
 * them. Success of the combined promise resolves with the list it yields, and its failure rejects
 * with the BillingException.
 */
package io.moreless.tide2.activity.payment;

import io.moreless.tide2.billing.BillingManager;
import io.moreless.tide2.util.PromiseUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.Promise;

final class RestoreTokensConsumer implements Function1<List<String>, Unit> {
    final Deferred<List<String>, Exception> deferred;
    final BillingManager manager;

    RestoreTokensConsumer(Deferred<List<String>, Exception> deferred, BillingManager manager) {
        this.deferred = deferred;
        this.manager = manager;
    }

    @Override
    public Unit invoke(final List<String> tokens) {
        // An empty list resolves immediately with no billing calls, so a restore with nothing to
        // consume still reports success with an empty list.
        if (tokens.isEmpty()) {
            deferred.resolve(tokens);
        } else {
            // One consume is started per token in list order, e.g. three tokens start three
            // consumes before any result arrives.
            List<Promise<String, BillingManager.BillingException>> promises = new ArrayList<>(tokens.size());
            for (String token : tokens) {
                promises.add(manager.consumePurchase(token));
            }

            PromiseUtils.all(promises)
                    .success(new Function1<List<String>, Unit>() {
                        @Override
                        public Unit invoke(List<String> tokens) {
                            // This parameter shadows the outer tokens, so the Deferred resolves
                            // with the combined promise's list, not the input list.
                            deferred.resolve(tokens);
                            return Unit.INSTANCE;
                        }
                    })
                    .fail(new Function1<BillingManager.BillingException, Unit>() {
                        @Override
                        public Unit invoke(BillingManager.BillingException e) {
                            deferred.reject(e);
                            return Unit.INSTANCE;
                        }
                    });
        }

        return Unit.INSTANCE;
    }
}
