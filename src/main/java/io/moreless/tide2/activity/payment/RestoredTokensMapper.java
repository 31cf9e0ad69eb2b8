package io.moreless.tide2.activity.payment;

import com.android.billingclient.api.Purchase;

import io.moreless.tide2.api.PaymentApi;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.payment.GooglePlayPurchaseData;
import io.moreless.tide2.network.ResponseUtilsKt;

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
                // The server accepts with an empty 204 answer (as toStatusPromise reads it for a new
                // purchase), so the status tells acceptance, not a body.
                retrofit2.Response<kotlin.Unit> response = paymentApi.getGooglePlayPurchaseData(purchaseData).execute();
                if (!response.isSuccessful()) {
                    throw ResponseUtilsKt.toException(response);
                }
                token = purchase.getPurchaseToken();
            } catch (Exception e) {
                if (!(e instanceof ApiException)) {
                    throw sneakyThrow(e);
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

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
