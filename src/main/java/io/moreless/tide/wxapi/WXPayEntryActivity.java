/*
 * Receives WeChat OpenSDK callbacks and forwards pay responses to WeChatPaymentActivity under the
 * WECHAT_PAYMENT_RESULT action. onCreate creates the IWXAPI handle and routes the launching intent
 * through handleIntent, which calls back onResp or onReq here. onNewIntent and onActivityResult
 * route later intents the same way, and onDestroy detaches the handle. Unlike the auth entry, only
 * responses of type 5 are forwarded, but the activity finishes after any response.
 */
package io.moreless.tide.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.moreless.tide2.activity.payment.WeChatPaymentActivity;
import io.moreless.tide2.wechat.WxApiFactory;

import kotlin.jvm.internal.Intrinsics;

public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Assigned in onCreate and read by every other lifecycle method, which throw
     * UninitializedPropertyAccessException if it is null.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.wxApi = WxApiFactory.INSTANCE.createApi((Context) this, "YOUR_WECHAT_APP_ID", true);
        IWXAPI iwxapi = this.wxApi;
        if (iwxapi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        }
        // Without a handled intent no onResp will arrive to call finish, so the activity closes
        // now.
        if (!iwxapi.handleIntent(getIntent(), (IWXAPIEventHandler) this)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        final IWXAPI iwxapi = this.wxApi;
        if (iwxapi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        }
        iwxapi.detach();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final IWXAPI iwxapi = this.wxApi;
        if (iwxapi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        }
        // requestCode and resultCode are ignored; only the returned data intent is handed to the
        // SDK.
        iwxapi.handleIntent(data, (IWXAPIEventHandler) this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just passed to the
        // SDK.
        setIntent(intent);
        final IWXAPI iwxapi = this.wxApi;
        if (iwxapi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        }
        iwxapi.handleIntent(intent, (IWXAPIEventHandler) this);
    }

    @Override
    public void onResp(BaseResp resp) {
        Intrinsics.checkParameterIsNotNull(resp, "resp");
        // 5: pay-by-WeChat response
        if (resp.getType() == 5) {
            // Other response types skip this block and are dropped. A pay response is copied into
            // extras through toBundle, so the receiving activity reads its fields from the intent.
            final Intent intent = new Intent((Context) this, WeChatPaymentActivity.class);
            intent.setAction("tide.intent.action.WECHAT_PAYMENT_RESULT");
            // FLAG_ACTIVITY_SINGLE_TOP
            intent.addFlags(536870912);
            final Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // finish runs whether or not the response was forwarded, so each response ends this
        // activity.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        Intrinsics.checkParameterIsNotNull(req, "req");
    }

}
