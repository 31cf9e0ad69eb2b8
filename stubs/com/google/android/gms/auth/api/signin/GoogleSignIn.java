// Stand-in for Play services' GoogleSignIn (see GoogleSignInAccount): the last signed-in account is
// the one tests set.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    /** What tests set: the Google account signed in on this device, or null. */
    public static void setLastSignedInAccount(GoogleSignInAccount account) {
        lastSignedIn = account;
    }
}
