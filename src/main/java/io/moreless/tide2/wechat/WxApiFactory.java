/*
 * Creates WeChat open SDK API objects through one shared instance. It hands the SDK a Context
 * wrapped by Condom under the tag "WXAPI" instead of the caller's own.
 */
package io.moreless.tide2.wechat;

import android.content.Context;

import com.oasisfeng.condom.CondomContext;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxApiFactory {
    public static final WxApiFactory INSTANCE = new WxApiFactory();

    private WxApiFactory() {}

    // Bit 4 of mask means checkSignature was left out and falls back to false.
    public static IWXAPI createApiWithDefaults(WxApiFactory factory, Context context, String appId,
            boolean checkSignature, int mask, Object unused) {
        // Example: mask 4 with checkSignature true still passes false. A mask without that bit
        // passes checkSignature as given, and the last argument is ignored.
        return factory.createApi(context, appId, (mask & 4) != 0 ? false : checkSignature);
    }

    public final IWXAPI createApi(Context context, String appId, boolean checkSignature) {
        return WXAPIFactory.createWXAPI(CondomContext.wrap(context, "WXAPI"), appId, checkSignature);
    }
}
