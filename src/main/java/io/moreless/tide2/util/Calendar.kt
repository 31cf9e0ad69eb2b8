/*
 * Extension helpers for java.util.Calendar: the setters return the same calendar so calls chain,
 * and the readers derive a day fraction, a Julian day number, day and week counts since the epoch,
 * and greeting strings. Week counts are measured against an epoch calendar built once at load, and
 * weekIndex uses whatever firstDayOfWeek is already set, so applyLocaleWeekStart must run before
 * it.
 */
package io.moreless.tide2.util;

import android.content.Context;

import io.moreless.tide2.R;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.model.time.TimeOfDay;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * dayOfWeek here is the file-level weekday of the epoch calendar, not this calendar's own, so the
 * offset places day 0 within its week; e.g. epoch weekday 5 with weeks from Monday (2) gives 3.
 */
val Calendar.weekdayOffset: Int
    get() = dayOfWeek - firstDayOfWeek

inline fun Calendar.timeBetween(another: Calendar): Duration =
    Duration(timeInMillis - another.timeInMillis)

inline fun Calendar.setMillis(millis: Long) = apply {
    timeInMillis = millis
}

inline fun Calendar.setDate(time: Date) = apply {
    setTime(time)
}

/**
 * Resets to millisecond 0 and then adds whole calendar days, so the result is that many days after
 * the epoch in this calendar's zone.
 */
inline fun Calendar.setDayOffset(days: Int) = apply {
    timeInMillis = 0
    add(Calendar.DATE, days)
}

fun Calendar.toMidnight() = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    clear(Calendar.MINUTE)
    clear(Calendar.SECOND)
    clear(Calendar.MILLISECOND)
}

fun Calendar.setTimeOfDay(time: TimeOfDay) = apply {
    set(Calendar.HOUR_OF_DAY, time.hour)
    set(Calendar.MINUTE, time.minute)
    set(Calendar.SECOND, time.second)
    clear(Calendar.MILLISECOND)
}

inline val Calendar.timeOfDay get() = TimeOfDay(this)

/**
 * Returns the elapsed fraction of the day for this [Calendar], with the day starting at 6:00.
 */
val Calendar.dayFraction: Float get() {
    var hour = get(Calendar.HOUR_OF_DAY)
    // Hours before 6 wrap to the end of the shifted day: 03:30 becomes 21.5 of 24 hours, about
    // 0.896, while 18:00 gives 0.5.
    if (hour < 6) {
        hour += 24 - 6
    } else {
        hour -= 6
    }
    val millisInDay = TimeUnit.HOURS.toMillis(24)
    val millisInToday = TimeUnit.HOURS.toMillis(hour.toLong()) +
            TimeUnit.MINUTES.toMillis(get(Calendar.MINUTE).toLong()) +
            TimeUnit.SECONDS.toMillis(get(Calendar.SECOND).toLong()) +
            get(Calendar.MILLISECOND).toLong()
    return millisInToday.toFloat() / millisInDay
}

/**
 * Julian day number from a calendar date.
 */
val Calendar.julianDay: Int
    get() {
        val year = get(Calendar.YEAR)
        val month = get(Calendar.MONTH) + 1
        val day = get(Calendar.DAY_OF_MONTH)

        // January and February count as months 11 and 12 of the prior year (a = 1); e.g.
        // 2000-01-01 gives y=6799, m=10 and day number 2451545.
        val a = (14 - month) / 12
        val y = year + 4800 - a
        val m = month + 12 * a - 3
        return day + (2 + 153 * m) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045
    }

/**
 * Compares dates only, so the time of day does not change it.
 */
val Calendar.daysSinceEpoch get() = julianDay - epochJulianDay

/**
 * Week unit in locale format.
 */
val Calendar.weekIndex get() = (daysSinceEpoch + weekdayOffset) / 7

fun Calendar.applyLocaleWeekStart() = apply {
    val currentLocale = Locale.getDefault()
    if (currentLocale.language.equals("zh", true)) {
        firstDayOfWeek = Calendar.MONDAY
    }
}

fun Calendar.greetingForTime(context: Context): String {
    val hour = get(Calendar.HOUR_OF_DAY)
    val minute = get(Calendar.MINUTE)
    return when (hour) {
        in 0..4 -> context.getString(R.string.label_greeting_midnight)
        in 5..10 -> context.getString(R.string.label_greeting_morning)
        in 11..13 -> context.getString(R.string.label_greeting_noon)
        in 14..16 -> context.getString(R.string.label_greeting_afternoon)
        // Hour 17 splits at :30, afternoon before and dusk after; hours 20 to 23 fall to night.
        17 -> {
            if (minute < 30) {
                context.getString(R.string.label_greeting_afternoon)
            } else {
                context.getString(R.string.label_greeting_dusk)
            }
        }
        in 18..19 -> context.getString(R.string.label_greeting_dusk)
        else -> context.getString(R.string.label_greeting_night)
    }
}

fun Calendar.lightGreeting(context: Context): String {
    val hour = get(Calendar.HOUR_OF_DAY)
    return when (hour) {
        in 0..4 -> context.getString(R.string.label_greeting_midnight)
        in 5..8 -> context.getString(R.string.label_greeting_morning_light)
        in 9..10 -> context.getString(R.string.label_greeting_morning)
        in 11..13 -> context.getString(R.string.label_greeting_noon)
        in 14..16 -> context.getString(R.string.label_greeting_afternoon)
        in 17..18 -> context.getString(R.string.label_greeting_dusk)
        in 19..20 -> context.getString(R.string.label_greeting_night)
        else -> context.getString(R.string.label_greeting_under_sky)
    }
}

/**
 * Built in the default zone when the file's class loads; later zone changes do not update it.
 */
private val epoch = Calendar.getInstance().setMillis(0)
private val dayOfWeek = epoch[Calendar.DAY_OF_WEEK]
private val epochJulianDay = epoch.julianDay
