/*
 * Supplies AuthBaseActivity with the token the Facebook SDK already holds; it starts no Facebook
 * login of its own. Sign-in and bind both send that token in a TokenRequestBody.
 */
package io.moreless.tide2.activity.auth;

import com.facebook.AccessToken;

import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.auth.body.TokenRequestBody;
import io.moreless.tide2.model.User;

import retrofit2.Call;

/** Facebook sign-in: the current Facebook access token on this device. */
public final class FacebookAuthActivity extends AuthBaseActivity {
    @Override
    protected void requestToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // With no current access token on the device, the flow ends at once as a cancel.
        if (token != null) {
            onToken(token.getToken());
        } else {
            onAuthCancelled();
        }
    }

    @Override
    protected Call<User> loginCall(UserApi api, String token) {
        return api.facebookLogin(new TokenRequestBody(token));
    }

    @Override
    protected Call<User> bindCall(UserApi api, String token) {
        return api.bindFacebook(new TokenRequestBody(token));
    }
}
