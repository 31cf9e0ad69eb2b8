package io.moreless.tide.breath

import java.util.LinkedList

/**
 * Times are epoch milliseconds. The value -1 marks stopTime, pauseStartTime and
 * PauseRecord.endTime as not yet set.
 */
class PausableTimer(val startTime: Long) {

    var stopTime = -1L

    var paused = false

    var pauseStartTime = -1L

    /** Planned length in milliseconds; Delay.prepare adds its full length here. */
    var duration = 0L
        private set

    fun addDuration(millis: Long) {
        duration += millis
    }

    /**
     * Exposed read-only. New records go through addPauseRecord, which casts the list back to
     * mutable.
     */
    val pauseRecords: List<PauseRecord> = LinkedList<PauseRecord>()

    fun elapsedUntilStop(): Long {
        // Until a stop at or after startTime is recorded, this returns -1 rather than an elapsed
        // value.
        if (stopTime < startTime) {
            return -1
        }

        return elapsedAt(stopTime)
    }

    fun elapsedNow() = elapsedAt(System.currentTimeMillis())

    fun addPauseRecord(record: PauseRecord) {
        (pauseRecords as MutableList<PauseRecord>).add(record)
    }

    // While a pause is still open, elapsed time stays at the start of that pause.
    fun elapsedAt(time: Long): Long {
        if (pauseRecords.isEmpty()) {
            return time - startTime
        }

        val last = pauseRecords.last()

        return if (last.isComplete) {
            time - startTime - pauseRecords.fold(0L) { total, record -> total + record.duration }
        } else {
            // Example: start 1000, earlier pauses total 500, open pause from 5000. The result is
            // 3500 for any time.
            last.startTime - startTime - pauseRecords
                    .subList(0, pauseRecords.lastIndex)
                    .fold(0L) { total, record -> total + record.duration }
        }
    }

    class PauseRecord(val startTime: Long) {
        var endTime = -1L
        /**
         * A pause with endTime unset, or ending before it began, counts as open.
         */
        val isComplete: Boolean
            get() = endTime != -1L && duration >= 0
        val duration: Long
            get() = endTime - startTime
    }
}
