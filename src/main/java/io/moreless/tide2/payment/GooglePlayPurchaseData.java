/*
 * Pairs a purchase info string with its signature, both required, and maps them to the JSON fields
 * purchase_info and signature; instances compare and hash by both strings.
 */
package io.moreless.tide2.payment;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class GooglePlayPurchaseData {
    @Json(name = "purchase_info")
    private final String purchaseInfo;
    @Json(name = "signature")
    private final String signature;

    public GooglePlayPurchaseData(String purchaseInfo, String signature) {
        Intrinsics.checkParameterIsNotNull(purchaseInfo, "purchaseInfo");
        Intrinsics.checkParameterIsNotNull(signature, "signature");
        this.purchaseInfo = purchaseInfo;
        this.signature = signature;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GooglePlayPurchaseData) {
                GooglePlayPurchaseData other = (GooglePlayPurchaseData) o;
                if (Intrinsics.areEqual(this.purchaseInfo, other.purchaseInfo) && Intrinsics.areEqual(this.signature, other.signature)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * purchaseInfo's hash times 31 plus signature's hash, with 0 standing in for a null field.
     */
    public int hashCode() {
        String value = this.purchaseInfo;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.signature;
        return result + (value != null ? value.hashCode() : 0);
    }

    /**
     * Prints both full strings, including the signature.
     */
    public String toString() {
        return "GooglePlayPurchaseData(purchaseInfo=" + this.purchaseInfo + ", signature=" + this.signature + ")";
    }
}
