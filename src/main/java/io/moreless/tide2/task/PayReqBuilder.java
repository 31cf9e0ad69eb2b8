/*
 * Copies the seven fields of a WeChatPaymentRequest one to one into a new PayReq; INSTANCE is the
 * single shared builder, because the constructor is private.
 */
package io.moreless.tide2.task;

import com.tencent.mm.opensdk.modelpay.PayReq;

import io.moreless.tide2.payment.WeChatPaymentRequest;

import kotlin.jvm.internal.Intrinsics;

public final class PayReqBuilder {
    public static final PayReqBuilder INSTANCE = new PayReqBuilder();

    private PayReqBuilder() {}

    public final PayReq toPayReq(WeChatPaymentRequest request) {
        // A null request throws here, before any field is read.
        Intrinsics.checkParameterIsNotNull(request, "request");
        PayReq req = new PayReq();
        req.appId = request.getAppId();
        req.partnerId = request.getPartnerId();
        req.prepayId = request.getPrepayId();
        req.packageValue = request.getPackageValue();
        // The names differ on this side: nonce goes to nonceStr, and timestamp goes to timeStamp.
        req.nonceStr = request.getNonce();
        req.timeStamp = request.getTimestamp();
        req.sign = request.getSign();
        return req;
    }
}
