/*
 * Holds the parameters of a WeChat payment request as JSON gives them: app id, partner id, prepay
 * id, nonce string, timestamp, package value, signature and transaction id. No constructor or
 * setter here sets the fields, so they are filled through their Json names by the JSON adapter,
 * and a key absent from the JSON leaves its field null. The getters expose the values, and equals,
 * hashCode and toString treat all eight as one value.
 */
package io.moreless.tide2.payment;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class WeChatPaymentRequest {
    @Json(name = "appid")
    private String appId;
    @Json(name = "partnerid")
    private String partnerId;
    @Json(name = "prepayid")
    private String prepayId;
    @Json(name = "noncestr")
    private String nonce;
    @Json(name = "timestamp")
    private String timestamp;
    /**
     * Maps the JSON key package, which can't be a Java field name because it is a keyword.
     */
    @Json(name = "package")
    private String packageValue;
    @Json(name = "sign")
    private String sign;
    @Json(name = "transaction_id")
    private String transactionId;

    public final String getAppId() {
        return this.appId;
    }

    public final String getPartnerId() {
        return this.partnerId;
    }

    public final String getPrepayId() {
        return this.prepayId;
    }

    public final String getPackageValue() {
        return this.packageValue;
    }

    public final String getNonce() {
        return this.nonce;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final String getSign() {
        return this.sign;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WeChatPaymentRequest) {
                WeChatPaymentRequest other = (WeChatPaymentRequest) o;
                if (Intrinsics.areEqual(this.appId, other.appId) && Intrinsics.areEqual(this.partnerId, other.partnerId) && Intrinsics.areEqual(this.prepayId, other.prepayId) && Intrinsics.areEqual(this.packageValue, other.packageValue) && Intrinsics.areEqual(this.nonce, other.nonce) && Intrinsics.areEqual(this.timestamp, other.timestamp) && Intrinsics.areEqual(this.sign, other.sign) && Intrinsics.areEqual(this.transactionId, other.transactionId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Hashes in the order appId, partnerId, prepayId, packageValue, nonce, timestamp, sign,
     * transactionId, the same order equals uses, with 0 for each null field.
     */
    public int hashCode() {
        String value = this.appId;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.partnerId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.prepayId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.packageValue;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.nonce;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.timestamp;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.sign;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.transactionId;
        return result + (value != null ? value.hashCode() : 0);
    }

    /**
     * The output includes the signature and every id in full.
     */
    public String toString() {
        return "WeChatPaymentRequest(appId=" + this.appId + ", partnerId=" + this.partnerId + ", prepayId=" + this.prepayId + ", packageValue=" + this.packageValue + ", nonce=" + this.nonce + ", timestamp=" + this.timestamp + ", sign=" + this.sign + ", transactionId=" + this.transactionId + ")";
    }
}
