/*
 * Feeds AuthBaseActivity the id token of the last Google account signed in on the device; it
 * starts no Google sign-in flow of its own. Sign-in and bind both send that id token in a
 * TokenRequestBody.
 */
package io.moreless.tide2.activity.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.auth.body.TokenRequestBody;
import io.moreless.tide2.model.User;

import retrofit2.Call;

/** Google sign-in: the id token of the Google account signed in on this device. */
public final class GoogleAuthActivity extends AuthBaseActivity {
    @Override
    protected void requestToken() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Both checks are needed: no signed-in account, or an account whose id token is null, ends
        // as a cancel rather than sending a null token.
        if (account != null && account.getIdToken() != null) {
            onToken(account.getIdToken());
        } else {
            onAuthCancelled();
        }
    }

    @Override
    protected Call<User> loginCall(UserApi api, String token) {
        return api.googleLogin(new TokenRequestBody(token));
    }

    @Override
    protected Call<User> bindCall(UserApi api, String token) {
        return api.bindGoogle(new TokenRequestBody(token));
    }
}
