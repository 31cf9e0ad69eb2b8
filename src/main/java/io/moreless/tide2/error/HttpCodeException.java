/*
 * IOException holding an HTTP status code; its message reads "HTTP 404" for code 404.
 */
package io.moreless.tide2.error;

import java.io.IOException;

public final class HttpCodeException extends IOException {
    private final int code;

    public HttpCodeException(int code) {
        super("HTTP " + code);
        this.code = code;
    }
}
