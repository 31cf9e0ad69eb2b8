// Stand-in for the Weibo SDK's WbSdk (the Weibo SDK is not served here, and no Weibo app is
// installed to sign in with). install keeps the context and app info it was given, for tests to read.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private static volatile Context installedContext;
    private static volatile AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        installedContext = context;
        authInfo = info;
    }

    // What tests read.

    public static Context getInstalledContext() {
        return installedContext;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
