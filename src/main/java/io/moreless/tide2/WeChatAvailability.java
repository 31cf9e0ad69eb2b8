/*
 * Availability check for the wechat login entry. Unlike the checks that always return true, it
 * asks an API object built by WxApiFactory whether the installed app supports the API, then boxes
 * the answer for the Function1 contract.
 */
package io.moreless.tide2;

import android.content.Context;

import io.moreless.tide2.wechat.WxApiFactory;

import io.moreless.tide2.init.AppConfig;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WeChatAvailability extends Lambda implements Function1 {
    public static final WeChatAvailability INSTANCE = new WeChatAvailability();

    // Offered only when the installed WeChat app supports the API
    public final boolean isWeChatApiSupported(Context it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Each check builds a new API object, using the app id that AppConfig returns.
        return WxApiFactory.INSTANCE.createApi(it, AppConfig.INSTANCE.wechatAppId("WECHAT_APP_ID"), true).isWXAppSupportAPI();
    }

    WeChatAvailability() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // Casts to Context, so a non-Context argument throws ClassCastException.
        return Boolean.valueOf(isWeChatApiSupported((Context) obj));
    }
}
