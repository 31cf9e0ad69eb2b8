/*
 * Maps a Retrofit Response<User> to a Pair of its body and its Set-Cookie value; used as the then
 * step in RegisterSetPswFragment.submit.
 */
package io.moreless.tide2.fragment.register;

import io.moreless.tide2.model.User;
import io.moreless.tide2.util.CookieHeaders;
import io.moreless.tide2.network.ResponseUtilsKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

/**
 * Get User and cookie.
 */
final class SubmitPswAction extends Lambda<Pair<? extends User, ? extends String>> implements
    Function1<Response<User>, Pair<? extends User, ? extends String>> {
  public static final SubmitPswAction INSTANCE = new SubmitPswAction();

  SubmitPswAction() {
    super(1);
  }

  @Override
  public final Pair<User, String> invoke(Response<User> it) {
    // bodyOrThrow and the null check below throw instead of returning, so a returned Pair never
    // holds a null cookie.
    User user = ResponseUtilsKt.bodyOrThrow(it);
    String cookie = CookieHeaders.getSetCookie(it);
    if (cookie == null) throw new NullPointerException();
    return new Pair<>(user, cookie);
  }
}
