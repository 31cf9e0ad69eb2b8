/*
 * Declares POST calls under v1/users/self/payments, each sending its argument as a JSON body. The
 * WeChat Pay and Alipay requests take the same PaymentArguments but decode different result types.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.model.StringResult;
import io.moreless.tide2.payment.GooglePlayPurchaseData;
import io.moreless.tide2.payment.OrderId;
import io.moreless.tide2.payment.PaymentArguments;
import io.moreless.tide2.payment.WeChatPaymentRequest;

import kotlin.Unit;

import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface PaymentApi {
    @POST("v1/users/self/payments/googleplay/purchase_data")
    retrofit2.Call<Unit> getGooglePlayPurchaseData(@retrofit2.http.Body GooglePlayPurchaseData purchaseData);

    @POST("v1/users/self/payments/wechatpay/request_payment")
    retrofit2.Call<WeChatPaymentRequest> requestWechatPayment(@retrofit2.http.Body PaymentArguments arguments);

    @POST("v1/users/self/payments/alipay/request_payment")
    retrofit2.Call<StringResult> requestAlipayPayment(@retrofit2.http.Body PaymentArguments arguments);

    /**
     * ResponseBody bypasses the Moshi converter, so the caller gets the raw body and must read and
     * close it.
     */
    @POST("v1/users/self/payments/free_scenes")
    retrofit2.Call<ResponseBody> getFreeScenes(@retrofit2.http.Body OrderId orderId);
}
