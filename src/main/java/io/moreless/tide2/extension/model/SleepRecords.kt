package io.moreless.tide2.extension.model

import android.content.Context
import io.moreless.tide2.model.SleepRecord
import java.util.concurrent.TimeUnit

/**
 * A record whose session began and ended, in that order.
 */
fun SleepRecord.isValid(): Boolean {
    val start = startedAt ?: return false
    val end = endedAt ?: return false
    return !end.before(start)
}

/**
 * A report is shown for a session of at least a minute.
 */
fun SleepRecord.shouldShowReport(context: Context): Boolean {
    val start = startedAt ?: return false
    val end = endedAt ?: return false
    return end.time - start.time >= TimeUnit.MINUTES.toMillis(1)
}
