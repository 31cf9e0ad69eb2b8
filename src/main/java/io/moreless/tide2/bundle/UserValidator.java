package io.moreless.tide2.bundle;

import android.content.SharedPreferences;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;

import org.wellatra.I.lIlI;
import org.wellatra.I.lIl_2;

/**
 * 仅当 cookies 不为空时才读取用户信息
 */
final class UserValidator extends Lambda implements kotlin.jvm.functions.Function1 {

    public static final UserValidator INSTANCE = new UserValidator();

    @Override
    public Object I(Object o) {
        // The argument must be the SharedPreferences, which matches what JsonPreference passes in.
        return isNotBlank((SharedPreferences) o);
    }

    public final boolean isNotBlank(SharedPreferences preferences) {
        // Reads the production cookies through getCookies, so the stored user is visible only
        // while the cookies are present.
        final CharSequence cookies = (CharSequence) lIlI.I(preferences, (lIl_2) AppPreferences.SessionPreferences.getCookies(AppPreferences.SessionPreferences.INSTANCE));
        return !(cookies == null || StringsKt.I(cookies));
    }

    UserValidator() {
        super(1);
    }

}
