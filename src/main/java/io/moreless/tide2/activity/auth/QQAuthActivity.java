/*
 * Hands AuthBaseActivity the access token of the QQ session that the Tencent SDK already holds.
 * Sign-in and bind both send it in a TokenRequestBody.
 */
package io.moreless.tide2.activity.auth;

import com.tencent.tauth.Tencent;

import io.moreless.tide2.R;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.auth.body.TokenRequestBody;
import io.moreless.tide2.model.User;

import retrofit2.Call;

/** QQ sign-in: the access token of the QQ session on this device. */
public final class QQAuthActivity extends AuthBaseActivity {
    @Override
    protected void requestToken() {
        // The Tencent instance is built from the qq_app_id string resource and the application
        // context on every request.
        Tencent tencent = Tencent.createInstance(getString(R.string.qq_app_id), getApplicationContext());
        // An invalid or missing session ends as a cancel; no QQ login is started here.
        if (tencent.isSessionValid()) {
            onToken(tencent.getAccessToken());
        } else {
            onAuthCancelled();
        }
    }

    @Override
    protected Call<User> loginCall(UserApi api, String token) {
        return api.qqLogin(new TokenRequestBody(token));
    }

    @Override
    protected Call<User> bindCall(UserApi api, String token) {
        return api.bindQq(new TokenRequestBody(token));
    }
}
