package io.moreless.tide2.util;

import io.moreless.tide2.model.User;

public final class ExpiryStatus {
    private ExpiryStatus() {
    }

    /**
     * The account carries only the server's membership flag (is_vip) and no expiry date, so a
     * member reads as ACTIVATED and everyone else as NONE; WILL_EXPIRE and EXPIRED need that date.
     */
    public static ExpiryState getExpiryStatus(User user) {
        return user.isVip() ? ExpiryState.ACTIVATED : ExpiryState.NONE;
    }
}
