/*
 * Singleton no-argument Kotlin function that builds a new yyyy-MM-dd SimpleDateFormat in the
 * English locale each time it is invoked. DateKt passes INSTANCE to threadLocalOf as the factory
 * for its shared format.
 */
package io.moreless.tide2.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.Lambda;

final class DateFormatProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final DateFormatProvider INSTANCE = new DateFormatProvider();

    DateFormatProvider() {
        super(0);
    }

    public final SimpleDateFormat create() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    @Override
    public Object invoke() {
        return create();
    }
}
