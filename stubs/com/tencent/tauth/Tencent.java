// Stand-in for the QQ SDK's Tencent (com.tencent.tauth.Tencent; the QQ SDK is not served here, and
// no QQ app is installed to sign in with). createInstance keeps one instance per app id. With no QQ
// here no sign-in ever opens a session, so isSessionValid is false and logout has nothing to end.
package com.tencent.tauth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Tencent {
    private static final Map<String, Tencent> instances = new HashMap<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            instances.put(appId, tencent);
        }
        return tencent;
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public String getAppId() {
        return appId;
    }
}
