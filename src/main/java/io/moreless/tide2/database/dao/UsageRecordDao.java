/*
 * Declares lookups for SleepRecord rows by package name, by id and name, by time range with or
 * without a name, by page, all, and latest. It also declares batch and single inserts returning
 * long ids, existence and count by name, and delete-all.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.SleepRecord;

import java.util.Collection;
import java.util.List;

public interface UsageRecordDao {
    SleepRecord getByNameBetween(String packageName, long firstTime, long lastTime);

    SleepRecord getByName(String packageName);

    SleepRecord getByIdAndName(long id, String packageName);

    List<SleepRecord> getAll();

    List<SleepRecord> getPage(int page, int size);

    List<SleepRecord> getBetween(long firstTimeStamp, long lastTimeStamp);

    List<SleepRecord> countByNameBetween(String packageName, long firstTimeStamp, long lastTimeStamp);

    List<SleepRecord> listByName(String packageName);

    SleepRecord getLatest();

    long[] insertAll(Collection<SleepRecord> usageRecords);

    long insert(SleepRecord record);

    boolean existsByName(String packageName);

    int countByName(String packageName);

    void deleteAll();
}
