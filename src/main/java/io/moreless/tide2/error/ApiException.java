/*
 * Exception that carries a numeric code together with a RequestError; the message of the exception
 * is the error's toString().
 */
package io.moreless.tide2.error;

import io.moreless.tide2.model.RequestError;

import kotlin.jvm.internal.Intrinsics;

public final class ApiException extends Exception {
    private final int code;
    private final RequestError error;

    public ApiException(int i, RequestError requestError) {
        super(requestError.toString());
        Intrinsics.checkParameterIsNotNull(requestError, "error");
        this.code = i;
        this.error = requestError;
    }

    public int getCode() {
        return this.code;
    }

    public final RequestError getError() {
        return this.error;
    }

    /**
     * Returns the code stored inside the RequestError. This can differ from the int passed to the
     * constructor, which getCode returns.
     */
    public final int getErrorCode() {
        return this.error.getCode();
    }
}
