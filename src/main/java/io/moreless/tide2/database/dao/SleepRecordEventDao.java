/*
 * Declares batch insert with returned ids, delete-all and lookup by record id for SleepRecordEvent
 * rows.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.SleepRecordEvent;

import java.util.List;

public interface SleepRecordEventDao {
    long[] insertAll(List<SleepRecordEvent> recordEvents);

    void deleteAll();

    List<SleepRecordEvent> getByRecordId(String recordId);
}
