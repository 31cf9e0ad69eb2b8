// Stand-in for the Facebook SDK's AccessToken (facebook-core is not on the class path here, and no
// Facebook account can sign in): the current token is the one tests set for the account signed in.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }
}
