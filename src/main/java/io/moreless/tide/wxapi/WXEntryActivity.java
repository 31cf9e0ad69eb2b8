/*
 * Relays WeChat OpenSDK responses to WeChatAuthActivity under the WECHAT_AUTH_RESULT action.
 * onCreate builds the IWXAPI handle and passes the launching intent to handleIntent, which calls
 * back onResp or onReq on this activity. onNewIntent and onActivityResult send later intents
 * through the same handle, and onDestroy detaches it. Every lifecycle method reads the wxApi field
 * set in onCreate.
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

import io.moreless.tide2.activity.auth.WeChatAuthActivity;
import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.wechat.WxApiFactory;

import kotlin.jvm.internal.Intrinsics;

public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set once in onCreate; each later lifecycle method throws
     * UninitializedPropertyAccessException if it is still null.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.wxApi = WxApiFactory.INSTANCE.createApi((Context) this, AppConfig.INSTANCE.wechatAppId("WECHAT_APP_ID"), true);
        IWXAPI iwxapi = this.wxApi;
        if (iwxapi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        }
        // If handleIntent reports false, no onResp will arrive to call finish, so the activity
        // closes here instead.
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
        iwxapi.handleIntent(data, (IWXAPIEventHandler) this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first launched the activity.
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
        // The response is flattened into a Bundle by toBundle and sent as extras, so the receiver
        // must rebuild it from those extras. finish then closes this relay after every response.
        final Intent intent = new Intent((Context) this, WeChatAuthActivity.class);
        intent.setAction("tide.intent.action.WECHAT_AUTH_RESULT");
        // FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.addFlags(131072);
        final Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are only null-checked and otherwise ignored.
        Intrinsics.checkParameterIsNotNull(req, "req");
    }

}
