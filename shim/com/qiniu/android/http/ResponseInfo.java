package com.qiniu.android.http;

import org.json.JSONObject;

/** TEMPORARY shim for qiniu-android-sdk 7.3.15: the members ProfileFragment reads. */
public final class ResponseInfo {
    public final int statusCode = 0;
    public final JSONObject response = null;

    public boolean isOK() {
        return false;
    }
}
