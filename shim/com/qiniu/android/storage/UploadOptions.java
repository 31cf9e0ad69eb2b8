package com.qiniu.android.storage;

import java.util.Map;

/** TEMPORARY shim for qiniu-android-sdk 7.3.15: the constructor ProfileFragment calls. */
public final class UploadOptions {
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
            UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
    }
}
