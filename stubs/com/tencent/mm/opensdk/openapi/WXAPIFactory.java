// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.opensdk; the WeChat SDK and app are
// not here). The WeChat app is played by setSignedInAccount: with an account set, WeChat counts as
// installed, and an authorization request is answered as WeChat does, by starting the app's
// wxapi.WXEntryActivity with the answer, whose code is that account's id.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
    /** WeChat answers the app registered under this package (the app's WeChat app id belongs to it). */
    private static final String ENTRY_ACTIVITY = "io.moreless.tide.wxapi.WXEntryActivity";
    private static volatile String signedInAccount;

    private WXAPIFactory() {
    }

    /** What tests set: the account signed in to WeChat on this device, or null for no WeChat. */
    public static void setSignedInAccount(String account) {
        signedInAccount = account;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return signedInAccount != null;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return signedInAccount != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return signedInAccount != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String account = signedInAccount;
                if (account == null) return false;
                // A shared message is taken by WeChat; only sign-in is answered.
                if (req instanceof SendMessageToWX.Req) return true;
                if (!(req instanceof SendAuth.Req)) return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = account;
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                context.startActivity(new Intent().setClassName(context, ENTRY_ACTIVITY)
                        .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("_wxapi_sendauth_resp_token")) return false;
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            }

            @Override
            public void detach() {
            }
        };
    }
}
