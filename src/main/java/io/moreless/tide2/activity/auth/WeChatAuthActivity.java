/*
 * Unlike the other sign-ins, this one does not finish synchronously in requestToken. It sends an
 * authorization request to WeChat and then waits, and the outcome arrives later as a new intent.
 * onNewIntent filters that intent by action, rebuilds the SDK response from its extras, and passes
 * the code to onToken. For sign-in and bind, the code goes into both fields of WeChatReqBody.
 */
package io.moreless.tide2.activity.auth;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.auth.body.WeChatReqBody;
import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.model.User;
import io.moreless.tide2.wechat.WxApiFactory;

import retrofit2.Call;

/**
 * WeChat sign-in: asks WeChat for authorization; WeChat answers through wxapi.WXEntryActivity,
 * which brings this activity back with the answer (action WECHAT_AUTH_RESULT). Its code is the
 * token; the server answers with the WeChat account's openid.
 */
public final class WeChatAuthActivity extends AuthBaseActivity {
    /**
     * onNewIntent compares the incoming intent's action with this string.
     */
    static final String ACTION_AUTH_RESULT = "tide.intent.action.WECHAT_AUTH_RESULT";

    @Override
    protected void requestToken() {
        IWXAPI api = WxApiFactory.INSTANCE.createApi(this, AppConfig.INSTANCE.wechatAppId("WECHAT_APP_ID"), true);
        SendAuth.Req req = new SendAuth.Req();
        // scope snsapi_userinfo asks WeChat for access to the user's profile, and state comes back
        // unchanged in the response.
        req.scope = "snsapi_userinfo";
        req.state = "tide_login";
        // When sendReq returns false, no answer will arrive, so the flow ends as a cancel right
        // away. When it returns true, the activity stays open and waits for onNewIntent.
        if (!api.sendReq(req)) {
            onAuthCancelled();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents with another action, or with no extras, are ignored and the activity keeps
        // waiting.
        if (!ACTION_AUTH_RESULT.equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        // errCode 0 is the WeChat SDK's success code. Any other code, such as a user denial, or a
        // missing code ends as a cancel.
        if (resp.errCode == 0 && resp.code != null) {
            onToken(resp.code);
        } else {
            onAuthCancelled();
        }
    }

    @Override
    protected Call<User> loginCall(UserApi api, String token) {
        return api.wechatLogin(new WeChatReqBody(token, token));
    }

    @Override
    protected Call<User> bindCall(UserApi api, String token) {
        return api.bindWechat(new WeChatReqBody(token, token));
    }
}
