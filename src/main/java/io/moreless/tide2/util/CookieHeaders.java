/*
 * Reads the Set-Cookie header from a Retrofit response, giving a single value or null when absent.
 */
package io.moreless.tide2.util;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

public final class CookieHeaders {
    public static final <T> String getSetCookie(Response<T> $this$setCookie) {
        Intrinsics.checkParameterIsNotNull($this$setCookie, "$receiver");
        return (String) $this$setCookie.headers().get("Set-Cookie");
    }
}
