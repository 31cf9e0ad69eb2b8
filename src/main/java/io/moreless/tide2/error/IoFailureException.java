/*
 * Marker IOException subclass with no fields, using the default constructor.
 */
package io.moreless.tide2.error;

import java.io.IOException;

public final class IoFailureException extends IOException {
}
