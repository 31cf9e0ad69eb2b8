/*
 * Declares reads of DailyPic entries by exact date, by date range and by the latest date on or
 * before a given one, plus single and batch inserts.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.DailyPic;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public abstract class DateRecordDao {
    public abstract DailyPic getByDate(Date date);

    public abstract List<DailyPic> getBetween(Date start, Date end);

    public abstract DailyPic getOnOrBefore(Date date);

    public abstract void insert(DailyPic... items);

    public abstract void insertAll(Collection<DailyPic> records);
}
