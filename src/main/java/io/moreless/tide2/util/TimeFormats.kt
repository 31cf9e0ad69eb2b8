@file:JvmName("TimeFormats")

package io.moreless.tide2.util

import android.content.res.Resources
import io.moreless.tide2.R
import io.moreless.tide2.model.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Whole hours and minutes, seconds dropped: "1 hour 25 minutes", "2 hours", "40 minutes"; under
 * a minute gives "0 minutes".
 */
fun formatDuration(duration: Duration, resources: Resources): String {
    val totalMinutes = duration.toUnit(TimeUnit.MINUTES).toInt()
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60
    val hoursText = resources.getQuantityString(R.plurals.label_num_hours, hours, hours)
    val minutesText = resources.getQuantityString(R.plurals.label_num_minutes, minutes, minutes)
    return when {
        hours == 0 -> minutesText
        minutes == 0 -> hoursText
        else -> "$hoursText $minutesText"
    }
}

/**
 * [value] in this unit as whole hours and minutes, as [formatDuration] writes them.
 */
fun TimeUnit.formatHoursMinutes(resources: Resources, value: Long): String =
        formatDuration(Duration(value, this), resources)

/**
 * [value] in this unit in the short form of the settings panels: "1 hr 25 mins", "2 hrs", "40 mins";
 * with [withZeroMinutes] whole hours keep their minutes ("2 hrs 0 mins").
 */
fun TimeUnit.formatHoursMinutesAbbrev(resources: Resources, value: Long, withZeroMinutes: Boolean): String {
    val totalMinutes = toMinutes(value)
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60
    val hoursText = "$hours " + resources.getQuantityString(R.plurals.label_hours_abbrev, hours.toInt())
    val minutesText = "$minutes " + resources.getQuantityString(R.plurals.label_minutes_abbrev, minutes.toInt())
    return when {
        hours == 0L -> minutesText
        minutes == 0L && !withZeroMinutes -> hoursText
        else -> "$hoursText $minutesText"
    }
}
