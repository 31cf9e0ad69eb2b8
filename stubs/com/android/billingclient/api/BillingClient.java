// Stand-in for the Google Play billing client (com.android.billingclient.api.BillingClient). There is
// no Play Store here, so the client answers unpaid: it connects, finds no purchases and no products,
// and a billing flow ends with "item unavailable". Nothing here ever grants a purchase: the owned
// purchases are empty unless a test puts one there with addOwnedPurchaseForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    // Response codes of the billing library, as the app reads them (0 OK, 7 already owned, ...).
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    /** Purchases the signed-in account owns, by SKU type ("inapp", "subs"). Only tests add to it. */
    private static final Map<String, List<Purchase>> owned = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Kept for the purchase updates of a billing flow; no flow ever opens here, so it is not called.
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the account owns this purchase of the given SKU type from now on. */
    public static void addOwnedPurchaseForTest(String skuType, Purchase purchase) {
        synchronized (owned) {
            List<Purchase> list = owned.get(skuType);
            if (list == null) {
                list = new ArrayList<>();
                owned.put(skuType, list);
            }
            list.add(purchase);
        }
    }

    /** Test hook: the account owns nothing again. */
    public static void clearOwnedPurchasesForTest() {
        synchronized (owned) {
            owned.clear();
        }
    }

    /** The setup result arrives on the main thread, as the service connection's would. */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(SERVICE_DISCONNECTED, null);
        }
        synchronized (owned) {
            List<Purchase> list = owned.get(skuType);
            return new Purchase.PurchasesResult(OK,
                    list == null ? new ArrayList<Purchase>() : new ArrayList<>(list));
        }
    }

    /**
     * No product can be bought here: the flow answers "item unavailable", or "already owned" when
     * the account owns a purchase of that SKU.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return SERVICE_DISCONNECTED;
        }
        return findOwned(params.getSkuType(), params.getSku()) != null ? ITEM_ALREADY_OWNED : ITEM_UNAVAILABLE;
    }

    /** Consuming removes the owned purchase with that token; the answer arrives on the main thread. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int responseCode;
        if (!ready) {
            responseCode = SERVICE_DISCONNECTED;
        } else {
            responseCode = removeOwned(purchaseToken) ? OK : ITEM_NOT_OWNED;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    /** No product is listed here, so a connected client answers with an empty list. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final boolean connected = ready;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onSkuDetailsResponse(OK, Collections.<SkuDetails>emptyList());
                } else {
                    listener.onSkuDetailsResponse(SERVICE_DISCONNECTED, null);
                }
            }
        });
    }

    private static Purchase findOwned(String skuType, String sku) {
        synchronized (owned) {
            List<Purchase> list = owned.get(skuType);
            if (list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getSku() != null && purchase.getSku().equals(sku)) {
                        return purchase;
                    }
                }
            }
            return null;
        }
    }

    private static boolean removeOwned(String purchaseToken) {
        synchronized (owned) {
            for (List<Purchase> list : owned.values()) {
                for (Iterator<Purchase> it = list.iterator(); it.hasNext(); ) {
                    Purchase purchase = it.next();
                    if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(purchaseToken)) {
                        it.remove();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
