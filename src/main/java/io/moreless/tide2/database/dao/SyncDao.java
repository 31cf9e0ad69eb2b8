/*
 * Abstract contract for inserting ScenePurchase records and clearing all stored ones.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.ScenePurchase;

import java.util.List;

public abstract class SyncDao {

    public abstract void insertRecords(List<ScenePurchase> singleRecords);

    public abstract void clearAll();
}
