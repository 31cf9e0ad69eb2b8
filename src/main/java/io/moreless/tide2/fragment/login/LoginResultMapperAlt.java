/*
 * Turns a successful phone-login Response into the (user, cookie) pair that LoginSuccessHandler
 * consumes; loginWithPhone chains it after the Retrofit call.
 */
package io.moreless.tide2.fragment.login;

import io.moreless.tide2.model.User;
import io.moreless.tide2.util.CookieHeaders;
import io.moreless.tide2.network.ResponseUtilsKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

// Pairs the user from the response body with the response's Set-Cookie value.
final class LoginResultMapperAlt extends Lambda<Pair<? extends User, ? extends String>> implements Function1<Response<User>, Pair<? extends User, ? extends String>> {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final LoginResultMapperAlt INSTANCE = new LoginResultMapperAlt();

    @Override
    public final Pair<User, String> invoke(Response<User> it) {
        User body = ResponseUtilsKt.bodyOrThrow(it);
        String setCookie = CookieHeaders.getSetCookie(it);
        // A missing Set-Cookie header throws a NullPointerException inside the promise's then
        // step, so the promise fails and the error reaches LoginErrorHandler as a non-API
        // exception.
        if (setCookie == null) {
            Intrinsics.throwNpe();
        }

        return new Pair<>(body, setCookie);
    }

    LoginResultMapperAlt() {
        super(1);
    }
}
