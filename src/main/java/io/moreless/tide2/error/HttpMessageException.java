/*
 * IOException holding an HTTP status code and a text; the message joins them, so code 500 with
 * "oops" gives "HTTP 500: oops".
 */
package io.moreless.tide2.error;

import java.io.IOException;

public final class HttpMessageException extends IOException {
    private final int code;
    private final String message;

    public HttpMessageException(int i, String message) {
        super("HTTP " + i + ": " + message);
        this.code = i;
        this.message = message;
    }
}
