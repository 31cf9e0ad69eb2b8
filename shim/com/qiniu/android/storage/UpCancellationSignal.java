package com.qiniu.android.storage;

/** TEMPORARY shim for qiniu-android-sdk 7.3.15 (parameter type of UploadOptions). */
public interface UpCancellationSignal {
    boolean isCancelled();
}
