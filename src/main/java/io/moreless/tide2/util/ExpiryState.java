package io.moreless.tide2.util;

/**
 * A user's membership state, as ExpiryStatus reads it from the account.
 */
public enum ExpiryState {
    NONE,
    ACTIVATED,
    WILL_EXPIRE,
    EXPIRED
}
