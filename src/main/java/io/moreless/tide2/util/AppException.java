/*
 * A checked exception type with no fields, message or constructors of its own.
 */
package io.moreless.tide2.util;

public final class AppException extends Exception {}
