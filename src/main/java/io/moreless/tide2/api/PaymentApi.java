package io.moreless.tide2.api;

import io.moreless.tide2.model.StringResult;
import io.moreless.tide2.payment.GooglePlayPurchaseData;
import io.moreless.tide2.payment.OrderId;
import io.moreless.tide2.payment.PaymentArguments;
import io.moreless.tide2.payment.WeChatPaymentRequest;

import lI.lIIII;

import llI.l.lllI;

import okhttp3.ResponseBody;

/**
 * Each call sends one object as the request body; the path segment picks Google Play, WeChat Pay
 * or Alipay.
 */
public interface PaymentApi {
    @lllI(I = "v1/users/self/payments/googleplay/purchase_data")
    llI.l_2<lIIII> getGooglePlayPurchaseData(@llI.l.I_2 GooglePlayPurchaseData purchaseData);

    @lllI(I = "v1/users/self/payments/wechatpay/request_payment")
    llI.l_2<WeChatPaymentRequest> requestWechatPayment(@llI.l.I_2 PaymentArguments arguments);

    @lllI(I = "v1/users/self/payments/alipay/request_payment")
    llI.l_2<StringResult> requestAlipayPayment(@llI.l.I_2 PaymentArguments arguments);

    /**
     * The reply comes back as a raw ResponseBody, not a parsed model.
     */
    @lllI(I = "v1/users/self/payments/free_scenes")
    llI.l_2<ResponseBody> getFreeScenes(@llI.l.I_2 OrderId orderId);
}
