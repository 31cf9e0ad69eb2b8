package io.moreless.tide2.util;

import io.moreless.tide2.model.User;

public final class ExpiryStatus {
    private ExpiryStatus() {
    }

    /**
     * From the server's membership flag (is_vip) and expiry: a member within a week of the expiry
     * reads as WILL_EXPIRE, a former member past it as EXPIRED.
     */
    public static ExpiryState getExpiryStatus(User user) {
        long left = user.getVipExpiresAt() * 1000 - System.currentTimeMillis();
        if (!user.isVip()) {
            return user.getVipExpiresAt() > 0 && left <= 0 ? ExpiryState.EXPIRED : ExpiryState.NONE;
        }
        return user.getVipExpiresAt() > 0 && left < 7L * 24 * 3600 * 1000 ? ExpiryState.WILL_EXPIRE : ExpiryState.ACTIVATED;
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
