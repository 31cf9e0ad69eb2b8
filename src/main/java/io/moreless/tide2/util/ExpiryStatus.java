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
     * AccountSecurityFragment reads which sign-in services are bound through these: A WeChat, B Weibo,
     * C Facebook, D QQ, E Google. The account carries only the WeChat, Weibo and QQ bindings, so
     * Facebook and Google read as unbound.
     */
    public static boolean hasSubscriptionA(User user) {
        return user.getWeChat() != null;
    }

    public static boolean hasSubscriptionB(User user) {
        return user.getWeibo() != null;
    }

    public static boolean hasSubscriptionC(User user) {
        return false;
    }

    public static boolean hasSubscriptionD(User user) {
        return user.getQq() != null;
    }

    public static boolean hasSubscriptionE(User user) {
        return false;
    }
}
