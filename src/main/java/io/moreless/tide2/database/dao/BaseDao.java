/*
 * Declares the storage operations for DailyPicState records keyed by string: lookups, inserts,
 * setting a flag on listed keys, refresh and delete-all.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.DailyPicState;

import java.util.Collection;
import java.util.List;

public abstract class BaseDao {

    public abstract DailyPicState getByKey(String key);

    public abstract List<DailyPicState> getByKeys(List<String> keys);

    public abstract void insertAll(Collection<DailyPicState> pics);

    public abstract void insert(DailyPicState pic);

    public abstract void updateFlag(List<String> keys, boolean saved);

    public abstract void refresh();

    public abstract void deleteAll();
}
