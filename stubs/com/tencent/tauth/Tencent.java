// Stand-in for the QQ SDK's Tencent (com.tencent.tauth.Tencent; the QQ SDK is not served here, and
// no QQ app is installed to sign in with). createInstance keeps one instance per app id. The QQ
// session is the account tests set with setSignedInAccount; logout ends it.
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

    private static volatile String signedInAccount;

    /** What tests set: the account signed in to QQ on this device, or null. */
    public static void setSignedInAccount(String account) {
        signedInAccount = account;
    }

    public boolean isSessionValid() {
        return signedInAccount != null;
    }

    public String getAccessToken() {
        return signedInAccount;
    }

    public void logout(Context context) {
        signedInAccount = null;
    }

    public String getAppId() {
        return appId;
    }
}
