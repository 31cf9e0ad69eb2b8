/*
 * Runs a WeChat payment for the product chosen in the base activity. On creation it builds a
 * WeChat API handle, asks the server for a payment request using the session token, and hands that
 * request to the WeChat client. The client's reply comes back through onNewIntent, which turns it
 * into a result code and an optional transaction id for finishWithResult. Server replies are
 * handled on the UI thread through Kovenant callbacks that reach the activity only through a weak
 * reference, so a pending request does not keep a destroyed activity alive. The wxApi field is set
 * first in onCreate, then read by the request callback and detached in onDestroy.
 */
package io.moreless.tide2.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.PaymentApi;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.payment.PaymentArguments;
import io.moreless.tide2.payment.WeChatPaymentRequest;
import io.moreless.tide2.task.PayReqBuilder;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.QueryUtils;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.wechat.WxApiFactory;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class WeChatPaymentActivity extends PaymentBaseActivity {
    /**
     * Property metadata for the weak self reference; its single entry is passed to the delegate's
     * getValue in both request callbacks.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(WeChatPaymentActivity.class),
            "weakThis", ""))};
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned at the start of onCreate before any early return, so onDestroy and the success
     * callback find it set; reading it while unset throws instead of returning null.
     */
    private IWXAPI wxApi;
    private HashMap viewCache;

    /**
     * Static accessor used by the success callback, which holds the activity only as a local read
     * from the weak delegate; it throws the uninitialized-property exception if wxApi was never
     * assigned.
     */
    public static final IWXAPI getWxApi(WeChatPaymentActivity activity) {
        IWXAPI wxApi = activity.wxApi;
        if (wxApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wxApi");
        }
        return wxApi;
    }

    /**
     * Rebuilds the WeChat response from the intent extras; returns null when the intent has no
     * extras, which onNewIntent reports as result code 0.
     */
    private final PayResp parsePayResp(Intent data) {
        Bundle extras = data.getExtras();
        return extras != null ? new PayResp(extras) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the token check, so the handle exists for onDestroy even when the
        // activity finishes at once for lack of a session.
        wxApi = WxApiFactory.createApiWithDefaults(WxApiFactory.INSTANCE, (Context) this, "", false, 4,
                null);
        String token = SessionManager.Companion.getInstance(this).getToken();
        // Without a stored session token no server call is made and the activity ends with result
        // code 3.
        if (token == null) {
            finishWithResult(3, null);
            return;
        }
        PaymentApi paymentApi = ((ApiClient) ApiClient.Companion.getInstance(this)).createServiceWithToken(PaymentApi.class, token);
        // The callbacks capture this weak delegate rather than the activity and re-read it when
        // they run; a null read means the activity was collected, and the callback then does
        // nothing.
        final WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
        final KProperty weakThisProperty = delegatedProperties[0];

        // Sends the prepared payment request to WeChat unless the activity is already gone.
        final class PaymentRequestSuccess extends Lambda implements Function1 {
            PaymentRequestSuccess() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((WeChatPaymentRequest) o);
                return Unit.INSTANCE;
            }

            public final void invoke(WeChatPaymentRequest it) {
                Intrinsics.checkParameterIsNotNull(it, "");
                WeChatPaymentActivity activity = (WeChatPaymentActivity) weakThis.getValue(null, weakThisProperty);
                if (activity != null) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    PayReq req = PayReqBuilder.INSTANCE.toPayReq(it);
                    // Puts the server's transaction id into extData as a query string, so the
                    // WeChat reply handled in onNewIntent can carry it back.
                    req.extData = QueryUtils.toQueryString(MapsKt.mapOf(TuplesKt.to("transactionId", it.getTransactionId())));
                    // A false return from sendReq means the request did not reach the WeChat
                    // client; the activity then ends with result code 4.
                    if (!WeChatPaymentActivity.getWxApi(activity).sendReq((BaseReq) req)) {
                        activity.finishWithResult(4, null);
                    }
                }
            }
        }

        // Ends the activity after a failed server request: the error is logged, then a
        // PaymentException supplies its own result code and any other exception maps to code 5.
        final class PaymentRequestFailure extends Lambda implements Function1 {
            PaymentRequestFailure() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((Exception) o);
                return Unit.INSTANCE;
            }

            public final void invoke(Exception it) {
                Intrinsics.checkParameterIsNotNull(it, "");
                WeChatPaymentActivity activity = (WeChatPaymentActivity) weakThis.getValue(null, weakThisProperty);
                if (activity != null) {
                    TideLog.warn$default(TideLog.INSTANCE, null, null, (Throwable) it, 3, null);
                    if (it instanceof PaymentBaseActivity.PaymentException) {
                        activity.finishWithResult(((PaymentBaseActivity.PaymentException) it).getResultCode(), null);
                    } else {
                        activity.finishWithResult(5, null);
                    }
                }
            }
        }

        // Order of the chain: the server call becomes a promise, successUi sends the request to
        // WeChat, and failUi handles a failure of that server call.
        KovenantUiApi.failUi(KovenantUiApi.successUi(CallPromises.toPromise(paymentApi.requestWechatPayment(
                new PaymentArguments(getProductId(), null, 2, null))), new PaymentRequestSuccess()),
                new PaymentRequestFailure());
    }

    @Override
    protected void onDestroy() {
        IWXAPI wxApi = this.wxApi;
        if (wxApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wxApi");
        }
        wxApi.detach();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with the payment-result action are handled; any other new intent is ignored
        // and the activity stays open.
        if (Intrinsics.areEqual(intent != null ? (Object) intent.getAction() : (Object) null,
                (Object) "tide.intent.action.WECHAT_PAYMENT_RESULT")) {
            PayResp resp = parsePayResp(intent);
            if (resp == null) {
                finishWithResult(0, null);
            } else if (resp.errCode == 0) {
                String extData = resp.extData;
                List list;
                if (extData != null) {
                    list = QueryUtils.parseQuery(extData);
                } else {
                    list = null;
                }
                finishWithResult(-1, list != null ? (String) QueryUtils.getQueryValue(list, "transactionId") : null);
            } else {
                // Any nonzero errCode ends with result code 1, still passing the transaction id
                // when extData is present; without extData the id is null.
                String extData = resp.extData;
                List list;
                if (extData != null) {
                    list = QueryUtils.parseQuery(extData);
                } else {
                    list = null;
                }
                finishWithResult(1, list != null ? (String) QueryUtils.getQueryValue(list, "transactionId") : null);
            }
        }
    }

    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
