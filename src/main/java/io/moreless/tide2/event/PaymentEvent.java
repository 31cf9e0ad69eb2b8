/*
 * Immutable result of a payment request: an int result code, an optional request tag and an
 * optional transaction id. getResultName maps the code to a fixed snake_case label, and getMessage
 * maps it to a localized toast string from the app resources. All three fields take part in
 * equals, hashCode and toString.
 */
package io.moreless.tide2.event;

import android.content.Context;

import io.moreless.tide2.R;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentEvent {
    private final int resultCode;
    private final String requestTag;
    private final String transactionId;

    /**
     * No null checks are made, so requestTag and transactionId may be null; equals and hashCode
     * treat null as matching null.
     */
    public PaymentEvent(int resultCode, String requestTag, String transactionId) {
        this.resultCode = resultCode;
        this.requestTag = requestTag;
        this.transactionId = transactionId;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public final String getRequestTag() {
        return this.requestTag;
    }

    public final String getResultName() {
        String name;
        // Codes -1 through 5 have fixed names; any other code falls to the default, e.g. 7 becomes
        // unknown_7.
        switch (this.resultCode) {
            case -1:
                name = "ok";
                break;
            case 0:
                name = "cancelled";
                break;
            case 1:
                name = "transaction_failed";
                break;
            case 2:
                name = "invalid_arguments";
                break;
            case 3:
                name = "needs_login";
                break;
            case 4:
                name = "target_error";
                break;
            case 5:
                name = "internal_error";
                break;
            default:
                String prefix = "unknown_";
                name = prefix + resultCode;
        }

        return name;
    }

    public final String getMessage(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String message;
        // Only -1 and 0 get their own messages; every other code, including unlisted ones such as
        // 9, shows the failed message.
        switch (this.resultCode) {
            case -1:
                message = context.getString(R.string.toast_message_payment_result_ok);
                // Throws if getString returned null, so the method never hands back null.
                Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.stri…essage_payment_result_ok)");
                break;
            case 0:
                message = context.getString(R.string.toast_message_payment_result_cancelled);
                Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.stri…payment_result_cancelled)");
                break;
            default:
                message = context.getString(R.string.toast_message_payment_result_failed);
                Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.stri…ge_payment_result_failed)");
        }

        return message;
    }

    @Override
    public String toString() {
        return "PaymentEvent(resultCode=" + this.resultCode + ", requestTag=" + this.requestTag + ", transactionId=" + this.transactionId + ")";
    }

    @Override
    public int hashCode() {
        int resultCode = this.resultCode;
        int result = resultCode * 31;
        String text = this.requestTag;
        // Each step multiplies by 31 before adding the next field, and a null string adds 0; e.g.
        // result code 0 with both strings null hashes to 0.
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.transactionId;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PaymentEvent) {
                PaymentEvent that = (PaymentEvent) other;
                // The result code is compared as an int, and both strings use null-safe equality.
                if (this.resultCode == that.resultCode && Intrinsics.areEqual((Object) this.requestTag, (Object) that.requestTag) && Intrinsics.areEqual((Object) this.transactionId, (Object) that.transactionId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
