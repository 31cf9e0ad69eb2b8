package io.moreless.tide2.util;

import kotlin.text.StringsKt;

public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * The decimal int in text, or defaultValue when text is null or not such a number.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        Integer value = text != null ? StringsKt.toIntOrNull(text) : null;
        return value != null ? value.intValue() : defaultValue;
    }
}
