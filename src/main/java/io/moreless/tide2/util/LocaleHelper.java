package io.moreless.tide2.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import lI.llII.lIII;
import lI.llII.lIlI;
import lI.lll.l.llII;

public final class LocaleHelper {
    private static final lIlI XML_PATTERN = new lIlI("res/xml/([\\w_]+)\\.xml");
    private static final lIlI RESOURCE_PATTERN = new lIlI("@([\\w_]+)/([\\w_]+)");

    /**
     * Sets the JVM default locale and a one-locale list in the configuration, then applies that
     * configuration to these Resources.
     */
    public static final void setAppLocale(Resources $receiver, Locale locale) {
        llII.l($receiver, "$receiver");
        llII.l(locale, "locale");
        Locale.setDefault(locale);
        Configuration config = $receiver.getConfiguration();
        llII.I(config, "config");
        android.support.v4.ll.lII_2 locales = android.support.v4.ll.lII_2.I(new Locale[]{locale});
        llII.I(locales, "LocaleListCompat.create(locale)");
        ConfigurationLocaleList.setLocales(config, locales);
        // Until this call runs, the edited configuration is not used for resource lookups.
        $receiver.updateConfiguration(config, $receiver.getDisplayMetrics());
    }

    public static final Locale getAppLocale(Resources $receiver) {
        llII.l($receiver, "$receiver");
        Configuration configuration = $receiver.getConfiguration();
        llII.I(configuration, "configuration");
        android.support.v4.ll.lII_2 locales = ConfigurationLocaleList.getLocales(configuration);
        // An empty locale list yields no locale.
        if (locales.l()) {
            locales = null;
        }
        return locales != null ? locales.I(0) : null;
    }

    // Resolves "@type/name" or "res/xml/name.xml" to a resource id, or 0.
    public static final int resolveResourceId(Resources $receiver, String path) {
        llII.l($receiver, "$receiver");
        llII.l(path, "path");
        // The @type/name form is tried first. Group 1 is the type and group 2 is the name. Both
        // lookups use the package io.moreless.tide.
        lIII resourceMatch = RESOURCE_PATTERN.I((CharSequence) path);
        if (resourceMatch != null) {
            return $receiver.getIdentifier((String) resourceMatch.I().get(2), (String) resourceMatch.I().get(1), "io.moreless.tide");
        }
        lIII xmlMatch = XML_PATTERN.I((CharSequence) path);
        if (xmlMatch != null) {
            return $receiver.getIdentifier((String) xmlMatch.I().get(1), "xml", "io.moreless.tide");
        }
        // 0 means no pattern matched. getIdentifier also returns 0 for unknown names.
        return 0;
    }
}
