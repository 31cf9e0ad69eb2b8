/*
 * Carries a product id and an app channel, written as the JSON fields product_id and app_channel;
 * both must be non-null, and the second constructor can take the channel from AppConfig instead.
 */
package io.moreless.tide2.payment;

import com.squareup.moshi.Json;

import io.moreless.tide2.init.AppConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentArguments {
    @Json(name = "product_id")
    private final String productId;
    @Json(name = "app_channel")
    private final String appChannel;

    public PaymentArguments(String productId, String appChannel) {
        Intrinsics.checkParameterIsNotNull(productId, "productId");
        Intrinsics.checkParameterIsNotNull(appChannel, "appChannel");
        this.productId = productId;
        this.appChannel = appChannel;
    }

    // Default-argument constructor: bit 1 of the mask falls back to the configured channel.
    public PaymentArguments(String productId, String appChannel, int mask, DefaultConstructorMarker marker) {
        // Only the bit with value 2 is checked: mask 2 replaces appChannel with the configured
        // channel, mask 0 keeps the argument, and productId always passes through. Example: ("p",
        // null, 2, null) builds with the configured channel, so the main constructor's null check
        // sees that value rather than the null.
        this(productId, (mask & 2) != 0 ? AppConfig.INSTANCE.getChannel() : appChannel);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PaymentArguments) {
                PaymentArguments other = (PaymentArguments) o;
                if (Intrinsics.areEqual(this.productId, other.productId) && Intrinsics.areEqual(this.appChannel, other.appChannel)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String value = this.productId;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.appChannel;
        return result + (value != null ? value.hashCode() : 0);
    }

    public String toString() {
        return "PaymentArguments(productId=" + this.productId + ", appChannel=" + this.appChannel + ")";
    }
}
