// Stand-in for Play services' GoogleSignInAccount (play-services-auth is not on the class path here,
// and no Google account can sign in): an account signed in on the device, with its id token.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
