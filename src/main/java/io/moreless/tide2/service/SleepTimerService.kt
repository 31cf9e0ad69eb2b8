package io.moreless.tide2.service

import io.moreless.tide2.init.TideLog
import io.moreless.tide2.model.SleepRecord
import io.moreless.tide2.event.SleepRecordInsertedEvent
import org.greenrobot.eventbus.EventBus

abstract class SleepTimerService {

    /**
     * Unpacks the pair into the record and count sent with the inserted event.
     */
    val postRecordInserted = { (newRecord, firstSeen): Pair<SleepRecord, Int> ->
        EventBus.getDefault().ll(SleepRecordInsertedEvent(newRecord, firstSeen))
    }

    val logError = { e: Exception ->
        TideLog.warn("Tide", throwable = e)
    }

}
