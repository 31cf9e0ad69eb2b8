// Stand-in for the Google Play billing client's SkuDetailsParams (see BillingClient). The app only
// passes it through BillingManager.querySkuDetails, which the client answers with no products.
package com.android.billingclient.api;

public final class SkuDetailsParams {
    private SkuDetailsParams() {
    }
}
