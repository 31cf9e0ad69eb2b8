/*
 * Declares storage for BreathRecord entries: lookup by id, inserts that return row ids, paged
 * reads, the latest entry, an existence check by local id, a count and clearing all.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.BreathRecord;

import java.util.Collection;
import java.util.List;

public interface RecordDao {
    BreathRecord getById(long id);

    long insert(BreathRecord records);

    long[] insertAll(Collection<BreathRecord> records);

    List<BreathRecord> getRange(int offset, int limit);

    BreathRecord getLatest();

    boolean exists(String localId);

    int count();

    void deleteAll();
}
