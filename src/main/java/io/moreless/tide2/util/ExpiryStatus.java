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

    /*
     * AccountSecurityFragment reads which sign-in services are bound through these.
     */
    public static boolean hasWeChat(User user) {
        return user.getWeChat() != null;
    }

    public static boolean hasWeibo(User user) {
        return user.getWeibo() != null;
    }

    public static boolean hasFacebook(User user) {
        return user.getFacebook() != null;
    }

    public static boolean hasQq(User user) {
        return user.getQq() != null;
    }

    public static boolean hasGoogle(User user) {
        return user.getGoogle() != null;
    }
}
