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

    /** 1 for true, 0 for false (a tri-state byte whose third value, -1, callers keep for "unset"). */
    public static byte booleanToByte(boolean value) {
        return (byte) (value ? 1 : 0);
    }
}
