/*
 * Formats a non-null Date for reports by delegating to DateKt.toGregorianString; a null date fails
 * the Kotlin parameter check.
 */
package io.moreless.tide2.report.date;

import io.moreless.tide2.util.DateKt;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class DateFormatter {
    
    public final String format(Date date) {
        Intrinsics.checkParameterIsNotNull(date, "date");

        return DateKt.toGregorianString(date);
    }
}
