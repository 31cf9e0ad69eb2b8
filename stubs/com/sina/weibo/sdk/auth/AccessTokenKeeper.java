// Stand-in for the Weibo SDK's AccessTokenKeeper (see WbSdk): the Weibo session kept on this device,
// which tests write for the account signed in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public final class AccessTokenKeeper {
    private static volatile Oauth2AccessToken kept;

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        kept = token;
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        return kept;
    }
}
