/*
 * Hands AuthBaseActivity the access token from the Weibo session that AccessTokenKeeper stored on
 * the device. Sign-in and bind both send it in a TokenRequestBody.
 */
package io.moreless.tide2.activity.auth;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.auth.body.TokenRequestBody;
import io.moreless.tide2.model.User;

import retrofit2.Call;

/** Weibo sign-in: the access token of the Weibo session kept on this device. */
public final class WeiboAuthActivity extends AuthBaseActivity {
    @Override
    protected void requestToken() {
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(this);
        // Both checks are needed: a missing stored token, or one whose session is no longer valid,
        // ends as a cancel instead of being sent to the server.
        if (token != null && token.isSessionValid()) {
            onToken(token.getToken());
        } else {
            onAuthCancelled();
        }
    }

    @Override
    protected Call<User> loginCall(UserApi api, String token) {
        return api.weiboLogin(new TokenRequestBody(token));
    }

    @Override
    protected Call<User> bindCall(UserApi api, String token) {
        return api.bindWeibo(new TokenRequestBody(token));
    }
}
