package io.moreless.tide2.header;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session cookie (as the sign-in answer's Set-Cookie gave it) with every request; a null
 * token sends none.
 */
public final class CookieInterceptor implements Interceptor {
    private final String token;

    public CookieInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (token == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Cookie", token).build());
    }
}
