/*
 * Declares reads, inserts and delete-all for FocusRecord entries: by id, all, page, time range,
 * latest, key existence and count; the inserts return long ids.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.FocusRecord;

import java.util.Collection;
import java.util.List;

public interface SessionDao {

    FocusRecord getById(long id);

    List<FocusRecord> getAll();

    List<FocusRecord> getPage(int page, int size);

    List<FocusRecord> getBetween(long startTime, long endTime);

    boolean existsByKey(String key);

    FocusRecord getLatest();

    int count();

    long[] insertAll(Collection<FocusRecord> records);
    long insert(FocusRecord record);

    void deleteAll();
}
