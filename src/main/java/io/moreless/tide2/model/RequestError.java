package io.moreless.tide2.model;

import com.squareup.moshi.Json;

/**
 * The error body of a failed API request, read by Moshi. code is the server's error number
 * (10002, 10004, 10007 ...) that ApiException.getErrorCode returns.
 */
public final class RequestError {

    @Json(name = "code")
    private final int code;

    public RequestError(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return "RequestError(code=" + this.code + ")";
    }
}
