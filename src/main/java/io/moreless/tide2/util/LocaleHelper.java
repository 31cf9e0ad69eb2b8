/*
 * Reads and changes the app locale on a Resources object and maps resource paths to ids.
 * setAppLocale updates the JVM default, replaces the configuration's locale list with just the
 * given locale, then pushes the configuration back with updateConfiguration; getAppLocale reads
 * the first entry of that list. resolveResourceId recognizes two whole-string path forms through
 * the two regexes and looks ids up in the io.moreless.tide package.
 */
package io.moreless.tide2.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleHelper {
    private static final Regex XML_PATTERN = new Regex("res/xml/([\\w_]+)\\.xml");
    private static final Regex RESOURCE_PATTERN = new Regex("@([\\w_]+)/([\\w_]+)");

    public static final void setAppLocale(Resources $receiver, Locale locale) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        // Setting the JVM default means Locale-dependent formatting follows the app locale as well
        // as resources.
        Locale.setDefault(locale);
        Configuration config = $receiver.getConfiguration();
        Intrinsics.checkExpressionValueIsNotNull(config, "config");
        android.support.v4.os.LocaleListCompat locales = android.support.v4.os.LocaleListCompat.create(new Locale[]{locale});
        Intrinsics.checkExpressionValueIsNotNull(locales, "LocaleListCompat.create(locale)");
        ConfigurationKt.setLocales(config, locales);
        // The edited configuration is applied by this call, which keeps the current display
        // metrics.
        $receiver.updateConfiguration(config, $receiver.getDisplayMetrics());
    }

    public static final Locale getAppLocale(Resources $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Configuration configuration = $receiver.getConfiguration();
        Intrinsics.checkExpressionValueIsNotNull(configuration, "configuration");
        android.support.v4.os.LocaleListCompat locales = ConfigurationKt.getLocalesCompat(configuration);
        // An empty locale list yields no locale.
        if (locales.isEmpty()) {
            locales = null;
        }
        return locales != null ? locales.get(0) : null;
    }

    // Resolves "@type/name" or "res/xml/name.xml" to a resource id, or 0.
    public static final int resolveResourceId(Resources $receiver, String path) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(path, "path");
        MatchResult resourceMatch = RESOURCE_PATTERN.matchEntire((CharSequence) path);
        if (resourceMatch != null) {
            // Group 1 is the type and group 2 the name, so "@drawable/icon" looks up name icon of
            // type drawable.
            return $receiver.getIdentifier((String) resourceMatch.getGroupValues().get(2), (String) resourceMatch.getGroupValues().get(1), "io.moreless.tide");
        }
        MatchResult xmlMatch = XML_PATTERN.matchEntire((CharSequence) path);
        if (xmlMatch != null) {
            // "res/xml/prefs.xml" looks up prefs of type xml; a path matching neither pattern,
            // such as "@string/a.b", falls through to 0.
            return $receiver.getIdentifier((String) xmlMatch.getGroupValues().get(1), "xml", "io.moreless.tide");
        }
        return 0;
    }
}
