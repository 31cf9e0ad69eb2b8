package io.moreless.tide2.activity.payment;

import com.android.billingclient.api.Purchase;

import io.moreless.tide2.api.PaymentApi;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.payment.GooglePlayPurchaseData;
import io.moreless.tide2.network.CallExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Turns purchases into the tokens to consume, keeping input order. A purchase is kept if the
 * server accepts it or answers 10002. An empty input gives an empty list. Exceptions other than
 * ApiException propagate and fail the chain.
 */
final class RestoredTokensMapper implements Function1<List<? extends Purchase>, List<String>> {
    private final PaymentApi paymentApi;

    RestoredTokensMapper(PaymentApi paymentApi) {
        this.paymentApi = paymentApi;
    }

    @Override
    public List<String> invoke(List<? extends Purchase> purchases) {
        List<String> tokens = new ArrayList<>();

        for (Purchase purchase : purchases) {
            final String originalJson = purchase.getOriginalJson();
            final String signature = purchase.getSignature();
            final GooglePlayPurchaseData purchaseData = new GooglePlayPurchaseData(originalJson, signature);

            String token;
            try {
                CallExtensionsKt.execute(paymentApi.getGooglePlayPurchaseData(purchaseData));
                token = purchase.getPurchaseToken();
            } catch (Exception e) {
                // execute throws the ApiException undeclared, so it is caught as Exception here
                if (!(e instanceof ApiException)) {
                    throw e;
                }
                // error 10002 still counts as a token to consume, any other API error skips the purchase
                token = ((ApiException) e).getErrorCode() == 10002 ? purchase.getPurchaseToken() : null;
            }

            if (token != null) {
                tokens.add(token);
            }
        }

        return tokens;
    }
}
