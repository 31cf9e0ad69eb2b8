package io.moreless.tide2.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** SHIM (pay part owns the real one, wechat/WxApiFactory): only what the account part calls. */
public final class WxApiFactory {
    public static final WxApiFactory INSTANCE = new WxApiFactory();

    public final IWXAPI createApi(Context context, String appId, boolean checkSignature) {
        return WXAPIFactory.createWXAPI(context, appId, checkSignature);
    }
}
