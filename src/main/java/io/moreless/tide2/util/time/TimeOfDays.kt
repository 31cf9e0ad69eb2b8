package io.moreless.tide2.util.time

import android.content.Context
import android.text.format.DateFormat
import io.moreless.tide2.model.time.TimeOfDay
import io.moreless.tide2.util.setTimeOfDay
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The next time this time of day comes: today when it is still ahead, otherwise tomorrow.
 */
fun TimeOfDay.toCalendar(): Calendar {
    val now = Calendar.getInstance()
    val calendar = Calendar.getInstance().setTimeOfDay(this)
    if (!calendar.after(now)) {
        calendar.add(Calendar.DAY_OF_MONTH, 1)
    }
    return calendar
}

fun TimeOfDay.shift(amount: Long, unit: TimeUnit): TimeOfDay {
    val calendar = Calendar.getInstance().setTimeOfDay(this)
    calendar.timeInMillis += unit.toMillis(amount)
    return TimeOfDay(calendar)
}

/**
 * The time in the user's 12 or 24 hour format.
 */
fun TimeOfDay.format(context: Context): String =
        DateFormat.getTimeFormat(context).format(Calendar.getInstance().setTimeOfDay(this).time)
