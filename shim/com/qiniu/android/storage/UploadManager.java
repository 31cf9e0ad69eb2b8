package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

/** TEMPORARY shim for qiniu-android-sdk 7.3.15 (served; dependency to be added by the lead): the member ProfileFragment calls. */
public final class UploadManager {
    public ResponseInfo syncPut(byte[] data, String key, String token, UploadOptions options) {
        throw new UnsupportedOperationException("qiniu-android-sdk not on the class path yet");
    }
}
