/*
 * Gate for the development user key. invoke casts its argument to SharedPreferences, reads the
 * development cookies key through KPreferences.get and returns true only when that text is
 * non-null and not blank. JsonPreference.read calls it before parsing and returns null when it is
 * false.
 */
package io.moreless.tide2.bundle;

import android.content.SharedPreferences;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;

import org.wellatra.kpreferences.KPreferences;
import org.wellatra.kpreferences.KKey;

/**
 * 仅当开发环境的 cookies 不为空时才读取开发环境的用户信息
 */
final class DevUserValidator extends Lambda implements kotlin.jvm.functions.Function1 {

    public static final DevUserValidator INSTANCE = new DevUserValidator();

    @Override
    public Object invoke(Object o) {
        return isNotBlank((SharedPreferences) o);
    }

    public final boolean isNotBlank(SharedPreferences preferences) {
        final CharSequence cookies = (CharSequence) KPreferences.get(preferences, (KKey) AppPreferences.SessionPreferences.getDevCookies(AppPreferences.SessionPreferences.INSTANCE));
        return !(cookies == null || StringsKt.isBlank(cookies));
    }

    DevUserValidator() {
        super(1);
    }

}
