/*
 * Exposes a store query to JS and forwards payment results to it. While React Native holds the
 * module, it is registered on the default EventBus, from initialize to onCatalystInstanceDestroy,
 * so each PaymentEvent posted in that span becomes an ml_paymentResult event. ml_queryPurchases
 * opens a new BillingClient per call. It queries only once setup succeeds, then settles the
 * promise and ends the connection.
 */
package io.moreless.tide2.react.module;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import io.moreless.tide2.event.PaymentEvent;
import io.moreless.tide2.react.bridge.PromiseKt;
import io.moreless.tide2.react.bridge.ReactBridgeKt;
import io.moreless.tide2.react.bridge.ReactEventEmitterKt;
import io.moreless.tide2.react.bridge.ReadableMapKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.greenrobot.eventbus.Subscribe;

/**
 * React Native module for purchases: the purchases the store reports as owned, and the result of a
 * payment (a PaymentEvent) sent to JS as an event. It grants nothing itself.
 */
public final class PurchaseModule extends ReactContextBaseJavaModule {

    public PurchaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The name JS uses to find this module.
        return "MLRCTPurchaseModule";
    }

    @Override
    public void initialize() {
        super.initialize();
        // Paired with the unregister in onCatalystInstanceDestroy, so EventBus stops delivering
        // once the bridge is torn down.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onCatalystInstanceDestroy();
    }

    /**
     * Resolves with the skus the store reports as owned for the type ("subs" when none is given),
     * or rejects with the store's response code.
     */
    @ReactMethod
    public final void ml_queryPurchases(ReadableMap args, final Promise promise) {
        String type = ReadableMapKt.getStringOrNull(args, "type");
        // A missing or null type argument falls back to "subs".
        final String skuType = type != null ? type : "subs";
        // The builder gets a listener that ignores updates, since this client only queries and
        // never starts a purchase.
        final BillingClient client = BillingClient.newBuilder(getReactApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                    }
                }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // 0 is the store's OK code, and any other setup result rejects: a setup code of 3
                // rejects with code "billing_3". The connection is closed before returning.
                if (responseCode != 0) {
                    PromiseKt.reject(promise, "billing_" + responseCode, "Billing unavailable", "");
                    client.endConnection();
                    return;
                }
                // Runs inside the setup callback, so the connection is ready; the query's own
                // response code is checked separately.
                Purchase.PurchasesResult result = client.queryPurchases(skuType);
                if (result.getResponseCode() != 0) {
                    PromiseKt.reject(promise, "billing_" + result.getResponseCode(), "Query failed", "");
                } else {
                    List<String> skus = new ArrayList<>();
                    for (Purchase purchase : result.getPurchasesList()) {
                        // Only the sku of each purchase is collected; an empty list resolves with
                        // no skus rather than rejecting.
                        skus.add(purchase.getSku());
                    }
                    // Resolves with a map of type and skus, echoing the type actually queried, so
                    // a call without a type reports "subs".
                    PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{
                            TuplesKt.to("type", skuType),
                            TuplesKt.to("skus", skus)}));
                }
                // Reached after both query outcomes, so each call closes the connection it opened.
                client.endConnection();
            }

            // A disconnect is not acted on; each call closes its own connection when setup
            // finishes.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * A payment's result: "ok" (-1) as a success event, every other result as an error event.
     */
    @Subscribe
    public final void onPaymentEvent(PaymentEvent event) {
        RCTNativeAppEventEmitter emitter = getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class);
        // Both outcomes carry the same map: the request tag, the result's name and a message built
        // with the application context.
        Object arguments = ReactBridgeKt.toWritableMap(new Pair[]{
                TuplesKt.to("requestTag", event.getRequestTag()),
                TuplesKt.to("result", event.getResultName()),
                TuplesKt.to("message", event.getMessage(getReactApplicationContext()))});
        if (event.getResultCode() == -1) {
            ReactEventEmitterKt.emitEvent(emitter, "ml_paymentResult", arguments);
        } else {
            // Uses the same event name as the success path; only the emitter helper differs.
            ReactEventEmitterKt.emitEventRaw(emitter, "ml_paymentResult", arguments);
        }
    }
}
