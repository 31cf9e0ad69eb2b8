/*
 * Declares the Room database as an abstract class with fifteen abstract DAO accessors, which Room
 * implements in a generated subclass. Callers get the shared database through the static
 * getInstance, which forwards to a Companion object. The Companion is a SingletonHolder given
 * TideDatabaseFactory.INSTANCE, the function that builds the database, so the file name and
 * migration rules live in the factory rather than here.
 */
package io.moreless.tide2.database;

import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import io.moreless.tide2.database.dao.BaseDao;
import io.moreless.tide2.database.dao.DateRecordDao;
import io.moreless.tide2.database.dao.PicDao;
import io.moreless.tide2.database.dao.PresetPicker;
import io.moreless.tide2.database.dao.PresetSeeder;
import io.moreless.tide2.database.dao.RecordDao;
import io.moreless.tide2.database.dao.RecordDao2;
import io.moreless.tide2.database.dao.RecordStore;
import io.moreless.tide2.database.dao.ReminderDao;
import io.moreless.tide2.database.dao.SceneRepository;
import io.moreless.tide2.database.dao.SessionDao;
import io.moreless.tide2.database.dao.SleepRecordEventDao;
import io.moreless.tide2.database.dao.SplashRecordDao;
import io.moreless.tide2.database.dao.SyncDao;
import io.moreless.tide2.database.dao.UsageRecordDao;
import io.moreless.tide2.lazy.SingletonHolder;

public abstract class TideDatabase extends RoomDatabase {
    /**
     * Created when the class is initialised, so getInstance can delegate to it without a null
     * check.
     */
    public static final Companion Companion = new Companion();

    public abstract SceneRepository getUserDao();

    public abstract PresetSeeder getFavoriteDao();

    public abstract SyncDao getSoundDao();

    public abstract DateRecordDao getMixDao();

    public abstract SessionDao getTimerDao();

    public abstract RecordDao getStatsDao();

    public abstract UsageRecordDao getDailyPicDao();

    public abstract SleepRecordEventDao getScenePurchaseDao();

    public abstract RecordDao2 getPresetDao();

    public abstract RecordStore getSceneDao();

    public abstract PresetPicker getSettingDao();

    public abstract SplashRecordDao getHistoryDao();

    public abstract ReminderDao getTagDao();

    public abstract BaseDao getCacheDao();

    public abstract PicDao getPicDao();

    /**
     * The shared instance, as Companion.getInstance(context) gives it.
     */
    public static TideDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    /**
     * The private constructor makes the static Companion field the only instance of this class,
     * and that constructor hands the builder function to SingletonHolder.
     */
    public static final class Companion extends SingletonHolder<TideDatabase> {
        private Companion() {
            super(TideDatabaseFactory.INSTANCE);
        }
    }
}
