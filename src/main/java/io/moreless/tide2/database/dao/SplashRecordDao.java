/*
 * Tracks how often each splash was shown. recordLaunch looks up the record for the splash id. If
 * one exists, it bumps the count, sets the last-shown time to now and updates the record;
 * otherwise it inserts a new record with count 1 and the current time.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.Splash;
import io.moreless.tide2.model.SplashRecord;

import java.util.Date;

public abstract class SplashRecordDao {

    public abstract SplashRecord findRecord(String splashId);

    public abstract void insert(SplashRecord record);

    public abstract void update(SplashRecord record);

    public final void recordLaunch(Splash splash) {
        SplashRecord existing = findRecord(splash.getId());
        if (existing != null) {
            // For example, a record with a count of 3 is saved with 4.
            existing.setShowCount(existing.getShowCount() + 1);
            existing.setLastShowAt(new Date());
            update(existing);
        } else {
            insert(new SplashRecord(splash.getId(), 1, new Date()));
        }
    }
}
