/*
 * IOException for network failures, built with or without a detail message.
 */
package io.moreless.tide2.error;

import java.io.IOException;

public final class NetworkException extends IOException {
    public NetworkException() {
        super();
    }

    public NetworkException(String str) {
        super(str);
    }
}
