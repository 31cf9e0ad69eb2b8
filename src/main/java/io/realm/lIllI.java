/*
 * Callback contract with one method, I, that receives a single value of type T.
 */
package io.realm;

public interface lIllI<T> {
    void I(final T value);
}
