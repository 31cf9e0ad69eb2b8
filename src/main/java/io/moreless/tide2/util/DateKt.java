/*
 * Helpers for formatting, parsing, comparing and labelling java.util.Date values. The yyyy-MM-dd
 * format comes from a delegate that threadLocalOf builds with DateFormatProvider as its factory,
 * and both toGregorianString and parseGregorian read it through getGregorianDateFormat. readDate
 * lets a debug date stored in preferences take the place of the current time. Each comparison
 * builds a Calendar in the default time zone and compares its fields, and the relative labels
 * choose string resources by whether a date falls today or yesterday.
 */
package io.moreless.tide2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import io.moreless.tide2.R;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.model.time.GregorianDate;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.playback.ClockTimeKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.wellatra.kpreferences.KPreferences;

public final class DateKt {
    /**
     * Kotlin property metadata for the delegated top-level property; getGregorianDateFormat passes
     * entry 0 to the delegate's getValue.
     */
    static final kotlin.reflect.KProperty[] $$delegatedProperties = {(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(
            kotlin.jvm.internal.Reflection.getOrCreateKotlinPackage(DateKt.class, "app_websiteRelease"), "gregorianDateFormat",
            "getGregorianDateFormat()Ljava/text/SimpleDateFormat;"))};
    private static final ThreadLocalDelegate gregorianDateFormat$delegate =
            ThreadLocalKt.threadLocalOf((kotlin.jvm.functions.Function0) DateFormatProvider.INSTANCE);

    public static String toGregorianString(Date date) {
        return getGregorianDateFormat().format(date);
    }

    public static boolean getHasTimestamp(Date date) {
        // A time at or before the epoch counts as no timestamp, so new Date(0) reads as unset.
        return date.getTime() > 0L;
    }

    public static boolean isToday(Date date) {
        return DateUtils.isToday(date.getTime());
    }

    public static Date parseGregorian(String date) {
        try {
            // A ParseException is rethrown unchecked, so callers get it without having to declare
            // it.
            return getGregorianDateFormat().parse(date);
        } catch (ParseException e) {
            // The throw only satisfies the compiler; sneakyThrow itself throws and does not
            // return.
            throw sneakyThrow(e);
        }
    }

    public static Date readDate(SharedPreferences preferences) {
        GregorianDate debugDate = (GregorianDate) KPreferences.get(preferences,
                (org.wellatra.kpreferences.KKey) AppPreferences.INSTANCE.getDebugDate());
        // A set debug date replaces the clock; it goes through its ISO string and parseGregorian,
        // so formatIso's output has to parse as yyyy-MM-dd.
        if (debugDate != null) {
            return parseGregorian(debugDate.formatIso());
        }
        return new Date();
    }

    public static Duration durationBetween(Date date, Date another) {
        // The millisecond difference is positive when date is later than another.
        return new Duration(date.getTime() - another.getTime());
    }

    public static Date subtractDuration(Date date, Duration duration) {
        return new Date(date.getTime() - duration.getTimeMillis());
    }

    public static Date addDuration(Date date, Duration duration) {
        return new Date(date.getTime() + duration.getTimeMillis());
    }

    public static float getYearFraction(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Delegates to CalendarKt.getDayFraction on a calendar set to date.
        return CalendarKt.getDayFraction(calendar);
    }

    public static boolean isSameDay(Date date, Date other) {
        Calendar calendar = Calendar.getInstance();
        // One calendar is reused, so year and day of year must be read before it is reset to
        // other.
        calendar.setTime(date);
        int thisYear = calendar.get(Calendar.YEAR);
        int thisDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(other);
        // Both fields must match, so 1 March in two different years is not the same day.
        return thisYear == calendar.get(Calendar.YEAR) && thisDayOfYear == calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(Date date, Date other) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        calendar.setTime(other);
        // MONTH is zero-based on both sides, so the comparison is unaffected.
        return thisYear == calendar.get(Calendar.YEAR) && thisMonth == calendar.get(Calendar.MONTH);
    }

    public static boolean isSameYear(Date date, Date other) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTime(other);
        return thisYear == calendar.get(Calendar.YEAR);
    }

    public static Date yesterday(Date date) {
        // Subtracts exactly 24 hours, so across a daylight-saving change the result can sit an
        // hour off the same clock time on the previous day.
        return new Date(date.getTime() - TimeUnit.DAYS.toMillis(1L));
    }

    public static Date firstValid(Date... dates) {
        // Checks in argument order and returns the first date with a positive timestamp; a null
        // entry throws on getTime.
        for (Date date : dates) {
            if (getHasTimestamp(date)) {
                return date;
            }
        }
        // Reached for an empty array or when no date has a timestamp.
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    public static String toRelativeString(Date date, Context context) {
        // Formats only the time of day, whatever the date.
        return ClockTimeKt.formatClockTime(new TimeOfDay(date), context, false, 2, null);
    }

    public static String toRelativeStringWithNight$default(Date date, Context context, boolean hasLastNight,
            int mask, Object marker) {
        // Mask bit 2 forces hasLastNight to false.
        return toRelativeStringWithNight(date, context, (mask & 2) != 0 ? false : hasLastNight);
    }

    public static String toRelativeStringWithNight(Date date, Context context, boolean hasLastNight) {
        // Compares against the real clock rather than readDate, so a debug date does not shift
        // these labels.
        Date now = new Date();
        Date yesterday = yesterday(now);
        if (isSameDay(date, now)) {
            return context.getString(R.string.label_relative_time_today);
        } else if (isSameDay(date, yesterday)) {
            // Yesterday at hour 20 or later reads as last night when hasLastNight is set, while
            // hour 19 stays yesterday.
            if (hasLastNight && new TimeOfDay(date).getHour() >= 20) {
                return context.getString(R.string.label_relative_time_last_night);
            } else {
                return context.getString(R.string.label_relative_time_yesterday);
            }
        } else {
            // Any other date, past or future, shows month and day without the year.
            return DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        }
    }

    public static String toShortString(Date date, Context context) {
        // Mask 2 with false always gives the plain yesterday label, never last night.
        return toRelativeStringWithNight$default(date, context, false, 2, null);
    }

    public static String toBreathLabel(Date date, Context context) {
        // Both labels are fixed resources; the date itself is not formatted into them here.
        if (isToday(date)) {
            return context.getString(R.string.label_breath_today);
        } else {
            return context.getString(R.string.label_breath_at_date);
        }
    }

    private static SimpleDateFormat getGregorianDateFormat() {
        // Each call reads through the delegate; the null receiver fits a top-level property.
        return (SimpleDateFormat) gregorianDateFormat$delegate.getValue(null, $$delegatedProperties[0]);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
