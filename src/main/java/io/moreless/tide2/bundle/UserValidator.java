/*
 * Gate for the regular user key. invoke casts its argument to SharedPreferences, reads the regular
 * cookies key through getCookies and KPreferences.get, and returns true only for non-null,
 * non-blank text. JsonPreference.read skips parsing and returns null when it is false.
 */
package io.moreless.tide2.bundle;

import android.content.SharedPreferences;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;

import org.wellatra.kpreferences.KPreferences;
import org.wellatra.kpreferences.KKey;

/**
 * 仅当 cookies 不为空时才读取用户信息
 */
final class UserValidator extends Lambda implements kotlin.jvm.functions.Function1 {

    public static final UserValidator INSTANCE = new UserValidator();

    @Override
    public Object invoke(Object o) {
        return isNotBlank((SharedPreferences) o);
    }

    public final boolean isNotBlank(SharedPreferences preferences) {
        final CharSequence cookies = (CharSequence) KPreferences.get(preferences, (KKey) AppPreferences.SessionPreferences.getCookies(AppPreferences.SessionPreferences.INSTANCE));
        return !(cookies == null || StringsKt.isBlank(cookies));
    }

    UserValidator() {
        super(1);
    }

}
