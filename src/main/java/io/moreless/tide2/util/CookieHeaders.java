package io.moreless.tide2.util;

import lI.lll.l.llII;

import llI.lIll;

public final class CookieHeaders {
    /**
     * Looks up the header under the literal name Set-Cookie.
     */
    public static final <T> String getSetCookie(lIll<T> $this$setCookie) {
        llII.l($this$setCookie, "$receiver");
        return (String) $this$setCookie.l().get("Set-Cookie");
    }
}
