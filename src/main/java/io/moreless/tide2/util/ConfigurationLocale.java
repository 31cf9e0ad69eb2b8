/*
 * Singleton that writes a locale into a Configuration through Configuration.setLocale, which needs
 * API 17 as the annotation marks; only the configuration is null-checked, not the locale.
 */
package io.moreless.tide2.util;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
final class ConfigurationLocale {
    public static final ConfigurationLocale INSTANCE = new ConfigurationLocale();

    private ConfigurationLocale() {
    }

    public final void setLocale(Configuration configuration, Locale locale) {
        Intrinsics.checkParameterIsNotNull(configuration, "configuration");
        configuration.setLocale(locale);
    }
}
