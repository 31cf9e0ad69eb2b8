package io.moreless.tide2.database;

import android.arch.persistence.room.RoomDatabase;

import io.moreless.tide2.database.dao.AnnouncementDao;
import io.moreless.tide2.database.dao.BaseDao;
import io.moreless.tide2.database.dao.DailyPicDao;
import io.moreless.tide2.database.dao.DateRecordDao;
import io.moreless.tide2.database.dao.PicDao;
import io.moreless.tide2.database.dao.PresetPicker;
import io.moreless.tide2.database.dao.PresetSeeder;
import io.moreless.tide2.database.dao.RecordDao;
import io.moreless.tide2.database.dao.SceneRepository;
import io.moreless.tide2.database.dao.ScenePurchaseDao;
import io.moreless.tide2.database.dao.SessionDao;
import io.moreless.tide2.database.dao.SleepRecordEventDao;
import io.moreless.tide2.database.dao.SplashRecordDao;
import io.moreless.tide2.database.dao.SyncDao;
import io.moreless.tide2.database.dao.UsageRecordDao;
import io.moreless.tide2.lazy.SingletonHolder;

/**
 * Room database for the app; each abstract getter below hands out one DAO or helper bound to this
 * database.
 */
public abstract class TideDatabase extends RoomDatabase {
    /**
     * Shared holder for the single database instance; it is built through TideDatabaseFactory.
     */
    public static final TideDatabaseCompanion companion = new TideDatabaseCompanion();

    public abstract BaseDao getBaseDao();

    public abstract SyncDao getSyncDao();

    public abstract PicDao getPicDao();

    public abstract DateRecordDao getDateRecordDao();

    public abstract SessionDao getSessionDao();

    public abstract UsageRecordDao getUsageRecordDao();

    public abstract RecordDao getRecordDao();

    public abstract PresetSeeder getPresetSeeder();

    public abstract PresetPicker getPresetPicker();

    public abstract SleepRecordEventDao getSleepRecordEventDao();

    public abstract ScenePurchaseDao getScenePurchaseDao();

    public abstract AnnouncementDao getAnnouncementDao();

    public abstract DailyPicDao getDailyPicDao();

    public abstract SplashRecordDao getSplashRecordDao();

    public abstract SceneRepository getSceneRepository();

    /**
     * Supplies TideDatabaseFactory to SingletonHolder, so the database is built from an
     * Application by that factory rather than by callers.
     */
    public static final class TideDatabaseCompanion extends SingletonHolder<TideDatabase> {
        private TideDatabaseCompanion() {
            super(TideDatabaseFactory.INSTANCE);
        }
    }
}
