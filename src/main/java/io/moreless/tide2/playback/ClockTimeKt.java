/*
 * Helpers that treat a TimeOfDay as a clock time: finding its next occurrence as a Calendar,
 * shifting it by a duration, placing it on a day that starts at 06:00, and formatting it as plain
 * or styled text. The formatters follow the device's 24-hour setting, using a fixed zero-padded
 * pattern in that case and resource-provided SimpleDateFormat patterns otherwise. Methods taking
 * an int mask and a trailing Object fill in omitted arguments from the mask bits, then delegate to
 * the full method.
 */
package io.moreless.tide2.playback;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;

import io.moreless.tide2.R;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.util.SpannableUtils;
import io.moreless.tide2.util.ThreadLocalDelegate;
import io.moreless.tide2.util.ThreadLocalKt;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClockTimeKt {

    /**
     * Built from ClockFormatFactory, which makes a new "hh:mm a" SimpleDateFormat in the default
     * locale each time it is invoked.
     */
    private static final ThreadLocalDelegate clockTimeFormatLazy = ThreadLocalKt.threadLocalOf((Function0) ClockTimeKt.ClockFormatFactory.INSTANCE);


    static final class ClockFormatFactory extends Lambda implements Function0 {
        public static final ClockFormatFactory INSTANCE = new ClockFormatFactory();

        ClockFormatFactory() {
            super(0);
        }

        public final SimpleDateFormat createFormat() {
            return new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }

        @Override
        public Object invoke() {
            return createFormat();
        }
    }

    /**
     * Bit 1 of mask means the caller left out calendar, so the current time is used; the last
     * parameter is ignored.
     */
    public static Calendar nextAlarmCalendar(TimeOfDay timeOfDay, Calendar calendar, int mask, Object o) {
        if ((mask & 1) != 0) {
            calendar = Calendar.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
        }
        return nextAlarmCalendar(timeOfDay, calendar);
    }

    /**
     * Copies now so the caller's Calendar is left untouched, then sets hour, minute and second
     * from the time of day and clears the milliseconds.
     */
    public static final Calendar nextAlarmCalendar(TimeOfDay $receiver, Calendar now) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(now, "now");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now.getTimeInMillis());
        calendar.set(11, $receiver.getHour());
        calendar.set(12, $receiver.getMinute());
        calendar.set(13, $receiver.getSecond());
        calendar.set(14, 0);
        // Already passed today: move to tomorrow
        if (now.compareTo((Calendar) calendar) > 0) {
            // Example: at 08:30 with an alarm at 07:00, today 07:00 is earlier, so a day is added
            // to give tomorrow 07:00. An exact match stays today, but any leftover milliseconds in
            // now push it to tomorrow.
            calendar.add(6, 1);
        }

        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        return calendar;
    }

    /**
     * Uses today's Calendar only so minutes carry across hours and midnight, then keeps just the
     * clock fields; for example, 23:50 plus 20 minutes gives 00:10.
     */
    public static final TimeOfDay offsetTime(TimeOfDay $receiver, long amount, TimeUnit unit) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        final Calendar calendar = Calendar.getInstance();
        calendar.set(11, $receiver.getHour());
        calendar.set(12, $receiver.getMinute());
        calendar.set(13, $receiver.getSecond());
        calendar.set(14, 0);
        // The amount is truncated to whole minutes, so 90 seconds adds 1 minute and anything under
        // a minute adds nothing.
        calendar.add(12, (int) unit.toMinutes(amount));
        return new TimeOfDay(calendar.get(11), calendar.get(12), calendar.get(13));
    }

    // Fraction of a day that starts at 06:00
    public static final float fractionOfDay(TimeOfDay $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Shifts hours so that 06:00 becomes 0; for example, hour 3 gives (24 - 3) % 24 = 21, near
        // the end of the shifted day.
        int shiftedHour = (24 + ($receiver.getHour() - 6)) % 24;
        float elapsed = (float) (TimeUnit.HOURS.toMillis((long) shiftedHour) + TimeUnit.MINUTES.toMillis((long) $receiver.getMinute()) + TimeUnit.SECONDS.toMillis((long) $receiver.getSecond()));
        // The result lies in [0, 1); for example, 12:00 gives 6 hours out of 24, which is 0.25.
        return elapsed / (float) TimeUnit.HOURS.toMillis(24L);
    }

    /**
     * Bit 2 of mask means markers was left out, and it then defaults to true.
     */
    public static String formatClockTime(TimeOfDay timeOfDay, Context context, boolean markers, int mask, Object obj) {
        return formatClockTime(timeOfDay, context, (mask & 2) != 0 ? true : markers);
    }

    public static final String formatClockTime(TimeOfDay $receiver, Context context, boolean markers) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so 7:05 becomes
        // "07:05"; markers is ignored on this path.
        if (DateFormat.is24HourFormat(context)) {
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
            Object[] arr = new Object[]{$receiver.getHour(), $receiver.getMinute()};
            String formatted = String.format(locale, "%02d:%02d", Arrays.copyOf(arr, arr.length));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(locale, this, *args)");
            return formatted;
        } else {
            int formatRes = markers ? R.string.date_format_clock_time_marker : R.string.date_format_clock_time;
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(formatRes), Locale.getDefault());
            String formatted = dateFormat.format($receiver);
            Intrinsics.checkExpressionValueIsNotNull(formatted, "SimpleDateFormat(fmt, Lo\u2026etDefault()).format(this)");
            return formatted;
        }
    }

    /**
     * Bit 2 of mask means markerSize was left out, and it then defaults to 0.5.
     */
    public static Spanned formatClockTimeSpanned(TimeOfDay timeOfDay, Context context, float markerSize, int mask, Object obj) {
        return formatClockTimeSpanned(timeOfDay, context, (mask & 2) != 0 ? 0.5f : markerSize);
    }

    public static final Spanned formatClockTimeSpanned(TimeOfDay $receiver, Context context, float markerSize) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // 24-hour text carries no marker, so markerSize has no effect and the result holds no
        // spans.
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
            Object[] arr = new Object[]{$receiver.getHour(), $receiver.getMinute()};
            String formatted = String.format(locale, "%02d:%02d", Arrays.copyOf(arr, arr.length));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(locale, this, *args)");
            SpannableString spannable = SpannableString.valueOf((CharSequence) formatted);
            Intrinsics.checkExpressionValueIsNotNull(spannable, "SpannableString.valueOf(\u2026e.ENGLISH, hour, minute))");
            return (Spanned) spannable;
        } else {
            // Always uses the pattern without the marker, so the marker can be appended on its own
            // and sized separately.
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.date_format_clock_time), Locale.getDefault());
            SpannableStringBuilder sb = SpannableStringBuilder.valueOf((CharSequence) dateFormat.format($receiver));
            Intrinsics.checkExpressionValueIsNotNull(sb, "sb");
            dateFormat = new SimpleDateFormat(" a", Locale.getDefault());
            String marker = dateFormat.format($receiver);
            Intrinsics.checkExpressionValueIsNotNull(marker, "SimpleDateFormat(\" a\", L\u2026etDefault()).format(this)");
            // The AM/PM marker is appended at a relative size
            SpannableUtils.appendSpan((SpannableStringBuilder) sb, (CharSequence) marker, (Object) (new RelativeSizeSpan(markerSize)), 33);
            return (Spanned) sb;
        }
    }

}
