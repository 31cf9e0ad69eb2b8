/*
 * Three callbacks: accept an update version, dismiss it, or report an error message.
 */
package io.moreless.tide2.model;

public interface UpdateListener {
    void onUpdate(String version);

    void onDismiss(String version);

    void onError(String error);
}
