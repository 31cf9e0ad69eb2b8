/*
 * Contract for saving a DailyRecord and finding one by its string id.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.DailyRecord;

public interface RecordStore {
  void save(DailyRecord record);

  DailyRecord find(String id);
}
