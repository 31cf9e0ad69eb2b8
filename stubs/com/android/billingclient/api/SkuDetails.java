// Stand-in for the Google Play billing client's SkuDetails (see BillingClient). No product is listed
// here, so the client never makes one; the app only names the type.
package com.android.billingclient.api;

public final class SkuDetails {
    private SkuDetails() {
    }
}
