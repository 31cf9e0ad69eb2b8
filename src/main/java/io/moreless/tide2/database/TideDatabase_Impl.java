/*
 * Provides the Room database for the app's scenes, daily pictures, focus, sleep, breath and daily
 * usage records, splashes, reminders, announcements and scene state and purchase rows, all kept in
 * fourteen SQLite tables. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and
 * checks those tables and turns on foreign keys for each connection it opens. clearAllTables
 * empties the same tables while the database stays open, and createInvalidationTracker lists them
 * so Room can tell observers which tables changed. Fifteen getters each build one DAO lazily,
 * passing this database into its constructor, and hand back the cached instance on later calls.
 */
package io.moreless.tide2.database;

import io.moreless.tide2.database.dao.AnnouncementDao;
import io.moreless.tide2.database.dao.BaseDao;
import io.moreless.tide2.database.dao.BreathRecordDaoImpl;
import io.moreless.tide2.database.dao.DailyPicDaoImpl;
import io.moreless.tide2.database.dao.DailyPicStateDaoImpl;
import io.moreless.tide2.database.dao.DailyRecordDaoImpl;
import io.moreless.tide2.database.dao.DateRecordDao;
import io.moreless.tide2.database.dao.FocusRecordDao;
import io.moreless.tide2.database.dao.PicDao;
import io.moreless.tide2.database.dao.PresetPicker;
import io.moreless.tide2.database.dao.PresetSeeder;
import io.moreless.tide2.database.dao.RecordDao;
import io.moreless.tide2.database.dao.RecordDao2;
import io.moreless.tide2.database.dao.RecordStore;
import io.moreless.tide2.database.dao.ReminderDao;
import io.moreless.tide2.database.dao.ReminderDaoImpl;
import io.moreless.tide2.database.dao.SceneDaoImpl;
import io.moreless.tide2.database.dao.SceneRepository;
import io.moreless.tide2.database.dao.SceneStateDao;
import io.moreless.tide2.database.dao.ScenePurchaseDaoImpl;
import io.moreless.tide2.database.dao.SessionDao;
import io.moreless.tide2.database.dao.SessionStatsDao;
import io.moreless.tide2.database.dao.SleepRecordEventDao;
import io.moreless.tide2.database.dao.SleepRecordEventDaoImpl;
import io.moreless.tide2.database.dao.SleepRecordRoomDao;
import io.moreless.tide2.database.dao.SplashDao;
import io.moreless.tide2.database.dao.SplashRecordDao;
import io.moreless.tide2.database.dao.SplashRecordDaoImpl;
import io.moreless.tide2.database.dao.SyncDao;
import io.moreless.tide2.database.dao.UsageRecordDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's concrete database class: the schema text in createAllTables, the expected shapes in
 * validateMigration, the DELETE list in clearAllTables and the table list in
 * createInvalidationTracker must all name the same tables, so a table added or renamed in one
 * place has to be changed in all four.
 */
public class TideDatabase_Impl extends TideDatabase {
  /**
   * Cached SceneDaoImpl from getUserDao. It is volatile so the unlocked null check in the getter
   * sees a fully built instance published by another thread; it stays null until the first call
   * and is never reset afterwards.
   */
  private volatile SceneRepository userDao;

  /**
   * Cached SceneStateDao from getFavoriteDao, null until first requested.
   */
  private volatile PresetSeeder favoriteDao;

  /**
   * Cached ScenePurchaseDaoImpl from getSoundDao, null until first requested.
   */
  private volatile SyncDao soundDao;

  /**
   * Cached DailyPicDaoImpl from getMixDao, null until first requested.
   */
  private volatile DateRecordDao mixDao;

  /**
   * Cached FocusRecordDao from getTimerDao, null until first requested.
   */
  private volatile SessionDao timerDao;

  /**
   * Cached BreathRecordDaoImpl from getStatsDao, null until first requested.
   */
  private volatile RecordDao statsDao;

  /**
   * Cached SleepRecordRoomDao from getDailyPicDao, null until first requested.
   */
  private volatile UsageRecordDao dailyPicDao;

  /**
   * Cached SleepRecordEventDaoImpl from getScenePurchaseDao, null until first requested.
   */
  private volatile SleepRecordEventDao scenePurchaseDao;

  /**
   * Cached SessionStatsDao from getPresetDao, null until first requested.
   */
  private volatile RecordDao2 presetDao;

  /**
   * Cached DailyRecordDaoImpl from getSceneDao, null until first requested.
   */
  private volatile RecordStore sceneDao;

  /**
   * Cached SplashDao from getSettingDao, null until first requested.
   */
  private volatile PresetPicker settingDao;

  /**
   * Cached SplashRecordDaoImpl from getHistoryDao, null until first requested.
   */
  private volatile SplashRecordDao historyDao;

  /**
   * Cached ReminderDaoImpl from getTagDao, null until first requested.
   */
  private volatile ReminderDao tagDao;

  /**
   * Cached DailyPicStateDaoImpl from getCacheDao, null until first requested.
   */
  private volatile BaseDao cacheDao;

  /**
   * Cached AnnouncementDao from getPicDao, null until first requested.
   */
  private volatile PicDao picDao;

  /**
   * Called by Room when the database is built; the returned helper opens the file lazily, and only
   * then do the delegate's callbacks run against the connection.
   */
  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The 39 passed to the delegate is the schema version Room compares with the file's stored
    // version to decide between creating, migrating or just opening. The two strings after the
    // delegate are the identity hash that createAllTables writes into room_master_table and a
    // second hash Room also accepts, so an open fails when the stored value matches neither.
    final android.arch.persistence.room.RoomOpenHelper _openCallback = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(39) {
      // Runs on a brand new file, and after dropAllTables when Room falls back to rebuilding;
      // every statement here must describe the same schema that validateMigration expects, column
      // for column.
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase db) {
        // Scenes are keyed by a text id; the nullable TEXT columns can hold null while
        // primaryColor, secondaryColor, updatedAt, preset, position, deleted and purchased must
        // always hold an integer value, so an insert that binds null there fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `scenes` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `types` TEXT, `access` TEXT, `features` TEXT, `coverUrl` TEXT, `thumbUrl` TEXT, `iconUrl` TEXT, `demoSoundUrl` TEXT, `description` TEXT, `descriptionAuthor` TEXT, `subTitle` TEXT, `sceneMasks` TEXT, `primaryColor` INTEGER NOT NULL, `secondaryColor` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `playlist` TEXT, `preset` INTEGER NOT NULL, `position` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One row per date string, which is the primary key, so a second picture for the same date
        // conflicts with the first rather than sitting beside it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dailypics` (`date` TEXT NOT NULL, `content` TEXT NOT NULL, `picUrl` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `watermark` TEXT, PRIMARY KEY(`date`))");
        // Focus records use a text id plus an optional remoteId; the four score columns are REAL
        // and NOT NULL, and usedScenes and interruptions are the only nullable fields besides
        // remoteId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `focus_records` (`id` TEXT NOT NULL, `remoteId` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `recordedTime` INTEGER NOT NULL, `requestedDuration` INTEGER NOT NULL, `actualDuration` INTEGER NOT NULL, `mode` TEXT NOT NULL, `finishType` TEXT NOT NULL, `baseScore` REAL NOT NULL, `negativeScore` REAL NOT NULL, `positiveScore` REAL NOT NULL, `score` REAL NOT NULL, `usedScenes` TEXT, `interruptions` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `debug` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Sleep records carry many NOT NULL time, duration and REAL score columns; only remoteId
        // may be null. sleep_record_events refers to this table, so it must exist before those
        // foreign keys are checked.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_records` (`id` TEXT NOT NULL, `remoteId` TEXT, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `lieDownTime` INTEGER NOT NULL, `getupTime` INTEGER NOT NULL, `sleepTime` INTEGER NOT NULL, `wakeTime` INTEGER NOT NULL, `alarmTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `recordedTime` INTEGER NOT NULL, `bedRestDuration` INTEGER NOT NULL, `sleepDuration` INTEGER NOT NULL, `awakeDuration` INTEGER NOT NULL, `sleepSoundDuration` INTEGER NOT NULL, `fallAsleepDuration` INTEGER NOT NULL, `getUpDuration` INTEGER NOT NULL, `remDuration` INTEGER NOT NULL, `shallowSleepDuration` INTEGER NOT NULL, `deepSleepDuration` INTEGER NOT NULL, `baseScore` REAL NOT NULL, `sleepDurationScore` REAL NOT NULL, `sleepTimeScore` REAL NOT NULL, `snoozeCountScore` REAL NOT NULL, `motionCountScore` REAL NOT NULL, `totalScore` REAL NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `debug` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_record_events` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordId` TEXT NOT NULL, `time` INTEGER NOT NULL, `identify` TEXT NOT NULL, `detail` TEXT, FOREIGN KEY(`recordId`) REFERENCES `sleep_records`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on recordId so loading one record's events, and the cascade delete, need not scan
        // the whole events table. It has no IF NOT EXISTS, so it relies on being run where the
        // index is absent, as on first creation or after dropAllTables has removed the table.
        db.execSQL("CREATE  INDEX `index_sleep_record_events_recordId` ON `sleep_record_events` (`recordId`)");
        // Rows get an autoincrement integer id; date has no unique constraint here, so two rows
        // for the same date are allowed by the schema and any one-per-day rule must come from the
        // code that writes them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `launchCount` INTEGER NOT NULL)");
        // Splashes are keyed by text id; resource and link are required, while cronLocal, regions,
        // versions and androidChannel may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `splashes` (`id` TEXT NOT NULL, `resource` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `cronLocal` TEXT, `showDuration` INTEGER NOT NULL, `maxShowCount` INTEGER NOT NULL, `minInterval` INTEGER NOT NULL, `canSkip` INTEGER NOT NULL, `vipVisible` INTEGER NOT NULL, `link` TEXT NOT NULL, `regions` TEXT, `versions` TEXT, `androidChannel` TEXT, PRIMARY KEY(`id`))");
        // splashId is the primary key and there is no foreign key to splashes, so a record can
        // remain after its splash row is removed and deleting one table does not touch the other.
        db.execSQL("CREATE TABLE IF NOT EXISTS `splash_records` (`splashId` TEXT NOT NULL, `showCount` INTEGER NOT NULL, `lastShowAt` INTEGER NOT NULL, PRIMARY KEY(`splashId`))");
        // Reminders get an autoincrement rowId; lastShown is the only nullable INTEGER column, so
        // code reading it must treat a missing value separately from zero.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `time` TEXT NOT NULL, `repeat` TEXT NOT NULL, `description` TEXT, `enabled` INTEGER NOT NULL, `presetId` TEXT, `deleted` INTEGER NOT NULL, `lastShown` INTEGER)");
        // Like-state per date, kept apart from dailypics and not linked to it by a foreign key, so
        // each table can be written or cleared without the other.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dailypic_states` (`date` TEXT NOT NULL, `likeCount` INTEGER NOT NULL, `liked` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        // Breath records use a text id; every column except remoteId is NOT NULL, including both
        // sound names.
        db.execSQL("CREATE TABLE IF NOT EXISTS `breath_records` (`id` TEXT NOT NULL, `remoteId` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `recordedTime` INTEGER NOT NULL, `mode` TEXT NOT NULL, `requestedDuration` INTEGER NOT NULL, `calculatedDuration` INTEGER NOT NULL, `actualDuration` INTEGER NOT NULL, `calculatedLoops` INTEGER NOT NULL, `actualLoops` INTEGER NOT NULL, `backgroundSound` TEXT NOT NULL, `guideSound` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `debug` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Announcements keyed by text id; validFrom, validTo and read are required integers, and
        // the filter lists such as platforms and regions may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `announcements` (`id` TEXT NOT NULL, `content` TEXT NOT NULL, `validFrom` INTEGER NOT NULL, `validTo` INTEGER NOT NULL, `platforms` TEXT, `androidVersions` TEXT, `regions` TEXT, `androidChannels` TEXT, `vipStatus` TEXT, `loginStatus` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `read` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Scene state rows have their own autoincrement id; the pair of sceneId and sceneType is
        // kept unique by the index that follows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `scene_states` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sceneId` TEXT NOT NULL, `sceneType` TEXT NOT NULL, `position` INTEGER NOT NULL, `deleted` INTEGER NOT NULL)");
        // Makes (sceneId, sceneType) unique, so inserting a second row with the same pair violates
        // the constraint and what happens then depends on the conflict strategy the writing DAO
        // uses.
        db.execSQL("CREATE UNIQUE INDEX `unique_scene` ON `scene_states` (`sceneId`, `sceneType`)");
        // One purchase flag per sceneId, with no foreign key to scenes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `scene_purchases` (`sceneId` TEXT NOT NULL, `purchased` INTEGER NOT NULL, PRIMARY KEY(`sceneId`))");
        // Room's bookkeeping table; it is not in dropAllTables or clearAllTables, so the stored
        // identity survives a rebuild or a clear.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed row id 42 keeps exactly one identity row, overwriting
        // any earlier one rather than adding a second.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fac75a5c33b24a3d35ff1cbc8f40ed3c\")");
      }

      // Used when Room rebuilds the database instead of migrating; it removes the fourteen data
      // tables and their indices go with them, but room_master_table stays and is rewritten by the
      // next createAllTables.
      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `scenes`");
        db.execSQL("DROP TABLE IF EXISTS `dailypics`");
        db.execSQL("DROP TABLE IF EXISTS `focus_records`");
        db.execSQL("DROP TABLE IF EXISTS `sleep_records`");
        db.execSQL("DROP TABLE IF EXISTS `sleep_record_events`");
        db.execSQL("DROP TABLE IF EXISTS `daily_records`");
        db.execSQL("DROP TABLE IF EXISTS `splashes`");
        db.execSQL("DROP TABLE IF EXISTS `splash_records`");
        db.execSQL("DROP TABLE IF EXISTS `reminders`");
        db.execSQL("DROP TABLE IF EXISTS `dailypic_states`");
        db.execSQL("DROP TABLE IF EXISTS `breath_records`");
        db.execSQL("DROP TABLE IF EXISTS `announcements`");
        db.execSQL("DROP TABLE IF EXISTS `scene_states`");
        db.execSQL("DROP TABLE IF EXISTS `scene_purchases`");
      }

      // Runs after createAllTables on a new database and lets each callback registered on the
      // builder act on the fresh schema, in registration order.
      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase db) {
        // mCallbacks may be null when no callback was added to the builder, hence the guard before
        // looping.
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      // Runs each time a connection is opened, after any create or migrate step, and prepares it
      // before user callbacks see it.
      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase db) {
        // Keeps the open connection so the rest of Room, including isOpen checks and transactions,
        // works through it.
        mDatabase = db;
        // SQLite leaves foreign key enforcement off per connection, so without this the cascade on
        // sleep_record_events would not fire and a recordId pointing at no sleep record would be
        // accepted.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tables Room uses to track writes before user callbacks run, so changes they
        // make can already reach observers.
        internalInitInvalidationTracker(db);
        // Same null guard as in onCreate; callbacks get onOpen only after foreign keys and
        // tracking are in place.
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onOpen(db);
          }
        }
      }

      // Compares each table's actual schema with the expected one and fails on any mismatch.
      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase db) {
        // Capacity 21 equals the number of scene columns. Each Column takes name, declared type,
        // whether it is NOT NULL, and its place in the primary key: 1 means the first key column
        // and 0 means not part of the key, so id is the single-column key here.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsScene = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(21);
        _columnsScene.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsScene.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 0));
        _columnsScene.put("types", new android.arch.persistence.room.util.TableInfo.Column("types", "TEXT", false, 0));
        _columnsScene.put("access", new android.arch.persistence.room.util.TableInfo.Column("access", "TEXT", false, 0));
        _columnsScene.put("features", new android.arch.persistence.room.util.TableInfo.Column("features", "TEXT", false, 0));
        _columnsScene.put("coverUrl", new android.arch.persistence.room.util.TableInfo.Column("coverUrl", "TEXT", false, 0));
        _columnsScene.put("thumbUrl", new android.arch.persistence.room.util.TableInfo.Column("thumbUrl", "TEXT", false, 0));
        _columnsScene.put("iconUrl", new android.arch.persistence.room.util.TableInfo.Column("iconUrl", "TEXT", false, 0));
        _columnsScene.put("demoSoundUrl", new android.arch.persistence.room.util.TableInfo.Column("demoSoundUrl", "TEXT", false, 0));
        _columnsScene.put("description", new android.arch.persistence.room.util.TableInfo.Column("description", "TEXT", false, 0));
        _columnsScene.put("descriptionAuthor", new android.arch.persistence.room.util.TableInfo.Column("descriptionAuthor", "TEXT", false, 0));
        _columnsScene.put("subTitle", new android.arch.persistence.room.util.TableInfo.Column("subTitle", "TEXT", false, 0));
        _columnsScene.put("sceneMasks", new android.arch.persistence.room.util.TableInfo.Column("sceneMasks", "TEXT", false, 0));
        _columnsScene.put("primaryColor", new android.arch.persistence.room.util.TableInfo.Column("primaryColor", "INTEGER", true, 0));
        _columnsScene.put("secondaryColor", new android.arch.persistence.room.util.TableInfo.Column("secondaryColor", "INTEGER", true, 0));
        _columnsScene.put("updatedAt", new android.arch.persistence.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsScene.put("playlist", new android.arch.persistence.room.util.TableInfo.Column("playlist", "TEXT", false, 0));
        _columnsScene.put("preset", new android.arch.persistence.room.util.TableInfo.Column("preset", "INTEGER", true, 0));
        _columnsScene.put("position", new android.arch.persistence.room.util.TableInfo.Column("position", "INTEGER", true, 0));
        _columnsScene.put("deleted", new android.arch.persistence.room.util.TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsScene.put("purchased", new android.arch.persistence.room.util.TableInfo.Column("purchased", "INTEGER", true, 0));
        // Empty sets still take part in the comparison: if a migration added a foreign key or
        // index to scenes, the actual table would no longer equal this expected one.
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysScene = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesScene = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Bundles name, columns, foreign keys and indices into the expected shape of the scenes
        // table.
        final android.arch.persistence.room.util.TableInfo _infoScene = new android.arch.persistence.room.util.TableInfo("scenes", _columnsScene, _foreignKeysScene, _indicesScene);
        final android.arch.persistence.room.util.TableInfo _existingScene = android.arch.persistence.room.util.TableInfo.read(db, "scenes");
        // Comparison is by value, so a single changed type, nullability or key position is enough
        // to throw; the message prints both shapes for the failing table only.
        if (! _infoScene.equals(_existingScene)) {
          throw new IllegalStateException("Migration didn't properly handle scenes(io.moreless.tide2.model.Scene).\n"
                  + " Expected:\n" + _infoScene + "\n"
                  + " Found:\n" + _existingScene);
        }
        // The dailypics check follows the same steps, with date as the only key column, so a
        // migration that kept an integer id as key would fail here.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsDailyPic = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        _columnsDailyPic.put("date", new android.arch.persistence.room.util.TableInfo.Column("date", "TEXT", true, 1));
        _columnsDailyPic.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", true, 0));
        _columnsDailyPic.put("picUrl", new android.arch.persistence.room.util.TableInfo.Column("picUrl", "TEXT", true, 0));
        _columnsDailyPic.put("updatedAt", new android.arch.persistence.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsDailyPic.put("likeCount", new android.arch.persistence.room.util.TableInfo.Column("likeCount", "INTEGER", true, 0));
        _columnsDailyPic.put("watermark", new android.arch.persistence.room.util.TableInfo.Column("watermark", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysDailyPic = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesDailyPic = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected dailypics shape built from the six columns above and no foreign keys or
        // indices.
        final android.arch.persistence.room.util.TableInfo _infoDailyPic = new android.arch.persistence.room.util.TableInfo("dailypics", _columnsDailyPic, _foreignKeysDailyPic, _indicesDailyPic);
        final android.arch.persistence.room.util.TableInfo _existingDailyPic = android.arch.persistence.room.util.TableInfo.read(db, "dailypics");
        if (! _infoDailyPic.equals(_existingDailyPic)) {
          throw new IllegalStateException("Migration didn't properly handle dailypics(io.moreless.tide2.model.DailyPic).\n"
                  + " Expected:\n" + _infoDailyPic + "\n"
                  + " Found:\n" + _existingDailyPic);
        }
        // Focus record columns, 18 in all; the four scores must be REAL, so a migration that
        // stored them as INTEGER would be rejected.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsFocusRecord = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(18);
        _columnsFocusRecord.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsFocusRecord.put("remoteId", new android.arch.persistence.room.util.TableInfo.Column("remoteId", "TEXT", false, 0));
        _columnsFocusRecord.put("startTime", new android.arch.persistence.room.util.TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsFocusRecord.put("endTime", new android.arch.persistence.room.util.TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsFocusRecord.put("recordedTime", new android.arch.persistence.room.util.TableInfo.Column("recordedTime", "INTEGER", true, 0));
        _columnsFocusRecord.put("requestedDuration", new android.arch.persistence.room.util.TableInfo.Column("requestedDuration", "INTEGER", true, 0));
        _columnsFocusRecord.put("actualDuration", new android.arch.persistence.room.util.TableInfo.Column("actualDuration", "INTEGER", true, 0));
        _columnsFocusRecord.put("mode", new android.arch.persistence.room.util.TableInfo.Column("mode", "TEXT", true, 0));
        _columnsFocusRecord.put("finishType", new android.arch.persistence.room.util.TableInfo.Column("finishType", "TEXT", true, 0));
        _columnsFocusRecord.put("baseScore", new android.arch.persistence.room.util.TableInfo.Column("baseScore", "REAL", true, 0));
        _columnsFocusRecord.put("negativeScore", new android.arch.persistence.room.util.TableInfo.Column("negativeScore", "REAL", true, 0));
        _columnsFocusRecord.put("positiveScore", new android.arch.persistence.room.util.TableInfo.Column("positiveScore", "REAL", true, 0));
        _columnsFocusRecord.put("score", new android.arch.persistence.room.util.TableInfo.Column("score", "REAL", true, 0));
        _columnsFocusRecord.put("usedScenes", new android.arch.persistence.room.util.TableInfo.Column("usedScenes", "TEXT", false, 0));
        _columnsFocusRecord.put("interruptions", new android.arch.persistence.room.util.TableInfo.Column("interruptions", "TEXT", false, 0));
        _columnsFocusRecord.put("createdAt", new android.arch.persistence.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsFocusRecord.put("updatedAt", new android.arch.persistence.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsFocusRecord.put("debug", new android.arch.persistence.room.util.TableInfo.Column("debug", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysFocusRecord = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesFocusRecord = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected focus_records shape; it has no foreign keys or indices to match.
        final android.arch.persistence.room.util.TableInfo _infoFocusRecord = new android.arch.persistence.room.util.TableInfo("focus_records", _columnsFocusRecord, _foreignKeysFocusRecord, _indicesFocusRecord);
        final android.arch.persistence.room.util.TableInfo _existingFocusRecord = android.arch.persistence.room.util.TableInfo.read(db, "focus_records");
        if (! _infoFocusRecord.equals(_existingFocusRecord)) {
          throw new IllegalStateException("Migration didn't properly handle focus_records(io.moreless.tide2.model.FocusRecord).\n"
                  + " Expected:\n" + _infoFocusRecord + "\n"
                  + " Found:\n" + _existingFocusRecord);
        }
        // Sleep record columns, 29 in all, matching the CREATE statement; id is the only key
        // column and remoteId the only nullable one.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSleepRecord = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(29);
        _columnsSleepRecord.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsSleepRecord.put("remoteId", new android.arch.persistence.room.util.TableInfo.Column("remoteId", "TEXT", false, 0));
        _columnsSleepRecord.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "TEXT", true, 0));
        _columnsSleepRecord.put("startTime", new android.arch.persistence.room.util.TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsSleepRecord.put("lieDownTime", new android.arch.persistence.room.util.TableInfo.Column("lieDownTime", "INTEGER", true, 0));
        _columnsSleepRecord.put("getupTime", new android.arch.persistence.room.util.TableInfo.Column("getupTime", "INTEGER", true, 0));
        _columnsSleepRecord.put("sleepTime", new android.arch.persistence.room.util.TableInfo.Column("sleepTime", "INTEGER", true, 0));
        _columnsSleepRecord.put("wakeTime", new android.arch.persistence.room.util.TableInfo.Column("wakeTime", "INTEGER", true, 0));
        _columnsSleepRecord.put("alarmTime", new android.arch.persistence.room.util.TableInfo.Column("alarmTime", "INTEGER", true, 0));
        _columnsSleepRecord.put("endTime", new android.arch.persistence.room.util.TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsSleepRecord.put("recordedTime", new android.arch.persistence.room.util.TableInfo.Column("recordedTime", "INTEGER", true, 0));
        _columnsSleepRecord.put("bedRestDuration", new android.arch.persistence.room.util.TableInfo.Column("bedRestDuration", "INTEGER", true, 0));
        _columnsSleepRecord.put("sleepDuration", new android.arch.persistence.room.util.TableInfo.Column("sleepDuration", "INTEGER", true, 0));
        _columnsSleepRecord.put("awakeDuration", new android.arch.persistence.room.util.TableInfo.Column("awakeDuration", "INTEGER", true, 0));
        _columnsSleepRecord.put("sleepSoundDuration", new android.arch.persistence.room.util.TableInfo.Column("sleepSoundDuration", "INTEGER", true, 0));
        _columnsSleepRecord.put("fallAsleepDuration", new android.arch.persistence.room.util.TableInfo.Column("fallAsleepDuration", "INTEGER", true, 0));
        _columnsSleepRecord.put("getUpDuration", new android.arch.persistence.room.util.TableInfo.Column("getUpDuration", "INTEGER", true, 0));
        _columnsSleepRecord.put("remDuration", new android.arch.persistence.room.util.TableInfo.Column("remDuration", "INTEGER", true, 0));
        _columnsSleepRecord.put("shallowSleepDuration", new android.arch.persistence.room.util.TableInfo.Column("shallowSleepDuration", "INTEGER", true, 0));
        _columnsSleepRecord.put("deepSleepDuration", new android.arch.persistence.room.util.TableInfo.Column("deepSleepDuration", "INTEGER", true, 0));
        _columnsSleepRecord.put("baseScore", new android.arch.persistence.room.util.TableInfo.Column("baseScore", "REAL", true, 0));
        _columnsSleepRecord.put("sleepDurationScore", new android.arch.persistence.room.util.TableInfo.Column("sleepDurationScore", "REAL", true, 0));
        _columnsSleepRecord.put("sleepTimeScore", new android.arch.persistence.room.util.TableInfo.Column("sleepTimeScore", "REAL", true, 0));
        _columnsSleepRecord.put("snoozeCountScore", new android.arch.persistence.room.util.TableInfo.Column("snoozeCountScore", "REAL", true, 0));
        _columnsSleepRecord.put("motionCountScore", new android.arch.persistence.room.util.TableInfo.Column("motionCountScore", "REAL", true, 0));
        _columnsSleepRecord.put("totalScore", new android.arch.persistence.room.util.TableInfo.Column("totalScore", "REAL", true, 0));
        _columnsSleepRecord.put("createdAt", new android.arch.persistence.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsSleepRecord.put("updatedAt", new android.arch.persistence.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsSleepRecord.put("debug", new android.arch.persistence.room.util.TableInfo.Column("debug", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSleepRecord = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSleepRecord = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected sleep_records shape with no foreign keys or indices of its own, even though
        // events refer to it.
        final android.arch.persistence.room.util.TableInfo _infoSleepRecord = new android.arch.persistence.room.util.TableInfo("sleep_records", _columnsSleepRecord, _foreignKeysSleepRecord, _indicesSleepRecord);
        final android.arch.persistence.room.util.TableInfo _existingSleepRecord = android.arch.persistence.room.util.TableInfo.read(db, "sleep_records");
        if (! _infoSleepRecord.equals(_existingSleepRecord)) {
          throw new IllegalStateException("Migration didn't properly handle sleep_records(io.moreless.tide2.model.SleepRecord).\n"
                  + " Expected:\n" + _infoSleepRecord + "\n"
                  + " Found:\n" + _existingSleepRecord);
        }
        // The events table is the only one whose check includes a foreign key and a non-unique
        // index, so both must survive any migration exactly.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSleepRecordEvent = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(5);
        _columnsSleepRecordEvent.put("rowId", new android.arch.persistence.room.util.TableInfo.Column("rowId", "INTEGER", true, 1));
        _columnsSleepRecordEvent.put("recordId", new android.arch.persistence.room.util.TableInfo.Column("recordId", "TEXT", true, 0));
        _columnsSleepRecordEvent.put("time", new android.arch.persistence.room.util.TableInfo.Column("time", "INTEGER", true, 0));
        _columnsSleepRecordEvent.put("identify", new android.arch.persistence.room.util.TableInfo.Column("identify", "TEXT", true, 0));
        _columnsSleepRecordEvent.put("detail", new android.arch.persistence.room.util.TableInfo.Column("detail", "TEXT", false, 0));
        // Capacity 1 because the events table has one foreign key.
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSleepRecordEvent = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(1);
        // Arguments are the parent table, the ON DELETE action, the ON UPDATE action, the child
        // columns and the parent columns, matching FOREIGN KEY(recordId) REFERENCES
        // sleep_records(id) ON UPDATE NO ACTION ON DELETE CASCADE; swapping the two actions would
        // make the check fail.
        _foreignKeysSleepRecordEvent.add(new android.arch.persistence.room.util.TableInfo.ForeignKey("sleep_records", "CASCADE", "NO ACTION",Arrays.asList("recordId"), Arrays.asList("id")));
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSleepRecordEvent = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // Expected index: the name created in createAllTables, false for not unique, over recordId
        // alone.
        _indicesSleepRecordEvent.add(new android.arch.persistence.room.util.TableInfo.Index("index_sleep_record_events_recordId", false, Arrays.asList("recordId")));
        // Expected sleep_record_events shape, including its foreign key and index.
        final android.arch.persistence.room.util.TableInfo _infoSleepRecordEvent = new android.arch.persistence.room.util.TableInfo("sleep_record_events", _columnsSleepRecordEvent, _foreignKeysSleepRecordEvent, _indicesSleepRecordEvent);
        final android.arch.persistence.room.util.TableInfo _existingSleepRecordEvent = android.arch.persistence.room.util.TableInfo.read(db, "sleep_record_events");
        if (! _infoSleepRecordEvent.equals(_existingSleepRecordEvent)) {
          throw new IllegalStateException("Migration didn't properly handle sleep_record_events(io.moreless.tide2.model.SleepRecordEvent).\n"
                  + " Expected:\n" + _infoSleepRecordEvent + "\n"
                  + " Found:\n" + _existingSleepRecordEvent);
        }
        // daily_records expects an integer id as key and no index on date, matching the schema
        // that allows repeated dates.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsDailyRecord = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsDailyRecord.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDailyRecord.put("date", new android.arch.persistence.room.util.TableInfo.Column("date", "TEXT", true, 0));
        _columnsDailyRecord.put("launchCount", new android.arch.persistence.room.util.TableInfo.Column("launchCount", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysDailyRecord = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesDailyRecord = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected daily_records shape with no foreign keys or indices.
        final android.arch.persistence.room.util.TableInfo _infoDailyRecord = new android.arch.persistence.room.util.TableInfo("daily_records", _columnsDailyRecord, _foreignKeysDailyRecord, _indicesDailyRecord);
        final android.arch.persistence.room.util.TableInfo _existingDailyRecord = android.arch.persistence.room.util.TableInfo.read(db, "daily_records");
        if (! _infoDailyRecord.equals(_existingDailyRecord)) {
          throw new IllegalStateException("Migration didn't properly handle daily_records(io.moreless.tide2.model.DailyRecord).\n"
                  + " Expected:\n" + _infoDailyRecord + "\n"
                  + " Found:\n" + _existingDailyRecord);
        }
        // Splash columns, 14 in all; link is NOT NULL while the three filter lists and cronLocal
        // are nullable.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSplash = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(14);
        _columnsSplash.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsSplash.put("resource", new android.arch.persistence.room.util.TableInfo.Column("resource", "TEXT", true, 0));
        _columnsSplash.put("startTime", new android.arch.persistence.room.util.TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsSplash.put("endTime", new android.arch.persistence.room.util.TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsSplash.put("cronLocal", new android.arch.persistence.room.util.TableInfo.Column("cronLocal", "TEXT", false, 0));
        _columnsSplash.put("showDuration", new android.arch.persistence.room.util.TableInfo.Column("showDuration", "INTEGER", true, 0));
        _columnsSplash.put("maxShowCount", new android.arch.persistence.room.util.TableInfo.Column("maxShowCount", "INTEGER", true, 0));
        _columnsSplash.put("minInterval", new android.arch.persistence.room.util.TableInfo.Column("minInterval", "INTEGER", true, 0));
        _columnsSplash.put("canSkip", new android.arch.persistence.room.util.TableInfo.Column("canSkip", "INTEGER", true, 0));
        _columnsSplash.put("vipVisible", new android.arch.persistence.room.util.TableInfo.Column("vipVisible", "INTEGER", true, 0));
        _columnsSplash.put("link", new android.arch.persistence.room.util.TableInfo.Column("link", "TEXT", true, 0));
        _columnsSplash.put("regions", new android.arch.persistence.room.util.TableInfo.Column("regions", "TEXT", false, 0));
        _columnsSplash.put("versions", new android.arch.persistence.room.util.TableInfo.Column("versions", "TEXT", false, 0));
        _columnsSplash.put("androidChannel", new android.arch.persistence.room.util.TableInfo.Column("androidChannel", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSplash = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSplash = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected splashes shape with no foreign keys or indices.
        final android.arch.persistence.room.util.TableInfo _infoSplash = new android.arch.persistence.room.util.TableInfo("splashes", _columnsSplash, _foreignKeysSplash, _indicesSplash);
        final android.arch.persistence.room.util.TableInfo _existingSplash = android.arch.persistence.room.util.TableInfo.read(db, "splashes");
        if (! _infoSplash.equals(_existingSplash)) {
          throw new IllegalStateException("Migration didn't properly handle splashes(io.moreless.tide2.model.Splash).\n"
                  + " Expected:\n" + _infoSplash + "\n"
                  + " Found:\n" + _existingSplash);
        }
        // splash_records is checked as three columns with splashId as its only key column and no
        // link to splashes.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSplashRecord = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsSplashRecord.put("splashId", new android.arch.persistence.room.util.TableInfo.Column("splashId", "TEXT", true, 1));
        _columnsSplashRecord.put("showCount", new android.arch.persistence.room.util.TableInfo.Column("showCount", "INTEGER", true, 0));
        _columnsSplashRecord.put("lastShowAt", new android.arch.persistence.room.util.TableInfo.Column("lastShowAt", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSplashRecord = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSplashRecord = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected splash_records shape.
        final android.arch.persistence.room.util.TableInfo _infoSplashRecord = new android.arch.persistence.room.util.TableInfo("splash_records", _columnsSplashRecord, _foreignKeysSplashRecord, _indicesSplashRecord);
        final android.arch.persistence.room.util.TableInfo _existingSplashRecord = android.arch.persistence.room.util.TableInfo.read(db, "splash_records");
        if (! _infoSplashRecord.equals(_existingSplashRecord)) {
          throw new IllegalStateException("Migration didn't properly handle splash_records(io.moreless.tide2.model.SplashRecord).\n"
                  + " Expected:\n" + _infoSplashRecord + "\n"
                  + " Found:\n" + _existingSplashRecord);
        }
        // Reminder columns, 9 in all; lastShown must stay nullable or the comparison fails.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsReminder = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(9);
        _columnsReminder.put("rowId", new android.arch.persistence.room.util.TableInfo.Column("rowId", "INTEGER", true, 1));
        _columnsReminder.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "TEXT", true, 0));
        _columnsReminder.put("time", new android.arch.persistence.room.util.TableInfo.Column("time", "TEXT", true, 0));
        _columnsReminder.put("repeat", new android.arch.persistence.room.util.TableInfo.Column("repeat", "TEXT", true, 0));
        _columnsReminder.put("description", new android.arch.persistence.room.util.TableInfo.Column("description", "TEXT", false, 0));
        _columnsReminder.put("enabled", new android.arch.persistence.room.util.TableInfo.Column("enabled", "INTEGER", true, 0));
        _columnsReminder.put("presetId", new android.arch.persistence.room.util.TableInfo.Column("presetId", "TEXT", false, 0));
        _columnsReminder.put("deleted", new android.arch.persistence.room.util.TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsReminder.put("lastShown", new android.arch.persistence.room.util.TableInfo.Column("lastShown", "INTEGER", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesReminder = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected reminders shape with no foreign keys or indices.
        final android.arch.persistence.room.util.TableInfo _infoReminder = new android.arch.persistence.room.util.TableInfo("reminders", _columnsReminder, _foreignKeysReminder, _indicesReminder);
        final android.arch.persistence.room.util.TableInfo _existingReminder = android.arch.persistence.room.util.TableInfo.read(db, "reminders");
        if (! _infoReminder.equals(_existingReminder)) {
          throw new IllegalStateException("Migration didn't properly handle reminders(io.moreless.tide2.model.Reminder).\n"
                  + " Expected:\n" + _infoReminder + "\n"
                  + " Found:\n" + _existingReminder);
        }
        // dailypic_states is keyed by date, like dailypics, but checked as its own table.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsDailyPicState = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsDailyPicState.put("date", new android.arch.persistence.room.util.TableInfo.Column("date", "TEXT", true, 1));
        _columnsDailyPicState.put("likeCount", new android.arch.persistence.room.util.TableInfo.Column("likeCount", "INTEGER", true, 0));
        _columnsDailyPicState.put("liked", new android.arch.persistence.room.util.TableInfo.Column("liked", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysDailyPicState = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesDailyPicState = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected dailypic_states shape.
        final android.arch.persistence.room.util.TableInfo _infoDailyPicState = new android.arch.persistence.room.util.TableInfo("dailypic_states", _columnsDailyPicState, _foreignKeysDailyPicState, _indicesDailyPicState);
        final android.arch.persistence.room.util.TableInfo _existingDailyPicState = android.arch.persistence.room.util.TableInfo.read(db, "dailypic_states");
        if (! _infoDailyPicState.equals(_existingDailyPicState)) {
          throw new IllegalStateException("Migration didn't properly handle dailypic_states(io.moreless.tide2.model.DailyPicState).\n"
                  + " Expected:\n" + _infoDailyPicState + "\n"
                  + " Found:\n" + _existingDailyPicState);
        }
        // Breath record columns, 16 in all, with id as the only key column.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsBreathRecord = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(16);
        _columnsBreathRecord.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsBreathRecord.put("remoteId", new android.arch.persistence.room.util.TableInfo.Column("remoteId", "TEXT", false, 0));
        _columnsBreathRecord.put("startTime", new android.arch.persistence.room.util.TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsBreathRecord.put("endTime", new android.arch.persistence.room.util.TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsBreathRecord.put("recordedTime", new android.arch.persistence.room.util.TableInfo.Column("recordedTime", "INTEGER", true, 0));
        _columnsBreathRecord.put("mode", new android.arch.persistence.room.util.TableInfo.Column("mode", "TEXT", true, 0));
        _columnsBreathRecord.put("requestedDuration", new android.arch.persistence.room.util.TableInfo.Column("requestedDuration", "INTEGER", true, 0));
        _columnsBreathRecord.put("calculatedDuration", new android.arch.persistence.room.util.TableInfo.Column("calculatedDuration", "INTEGER", true, 0));
        _columnsBreathRecord.put("actualDuration", new android.arch.persistence.room.util.TableInfo.Column("actualDuration", "INTEGER", true, 0));
        _columnsBreathRecord.put("calculatedLoops", new android.arch.persistence.room.util.TableInfo.Column("calculatedLoops", "INTEGER", true, 0));
        _columnsBreathRecord.put("actualLoops", new android.arch.persistence.room.util.TableInfo.Column("actualLoops", "INTEGER", true, 0));
        _columnsBreathRecord.put("backgroundSound", new android.arch.persistence.room.util.TableInfo.Column("backgroundSound", "TEXT", true, 0));
        _columnsBreathRecord.put("guideSound", new android.arch.persistence.room.util.TableInfo.Column("guideSound", "TEXT", true, 0));
        _columnsBreathRecord.put("createdAt", new android.arch.persistence.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsBreathRecord.put("updatedAt", new android.arch.persistence.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsBreathRecord.put("debug", new android.arch.persistence.room.util.TableInfo.Column("debug", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysBreathRecord = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesBreathRecord = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected breath_records shape with no foreign keys or indices.
        final android.arch.persistence.room.util.TableInfo _infoBreathRecord = new android.arch.persistence.room.util.TableInfo("breath_records", _columnsBreathRecord, _foreignKeysBreathRecord, _indicesBreathRecord);
        final android.arch.persistence.room.util.TableInfo _existingBreathRecord = android.arch.persistence.room.util.TableInfo.read(db, "breath_records");
        if (! _infoBreathRecord.equals(_existingBreathRecord)) {
          throw new IllegalStateException("Migration didn't properly handle breath_records(io.moreless.tide2.model.BreathRecord).\n"
                  + " Expected:\n" + _infoBreathRecord + "\n"
                  + " Found:\n" + _existingBreathRecord);
        }
        // Announcement columns, 13 in all; the five filter lists are the nullable ones.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsAnnouncement = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(13);
        _columnsAnnouncement.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsAnnouncement.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", true, 0));
        _columnsAnnouncement.put("validFrom", new android.arch.persistence.room.util.TableInfo.Column("validFrom", "INTEGER", true, 0));
        _columnsAnnouncement.put("validTo", new android.arch.persistence.room.util.TableInfo.Column("validTo", "INTEGER", true, 0));
        _columnsAnnouncement.put("platforms", new android.arch.persistence.room.util.TableInfo.Column("platforms", "TEXT", false, 0));
        _columnsAnnouncement.put("androidVersions", new android.arch.persistence.room.util.TableInfo.Column("androidVersions", "TEXT", false, 0));
        _columnsAnnouncement.put("regions", new android.arch.persistence.room.util.TableInfo.Column("regions", "TEXT", false, 0));
        _columnsAnnouncement.put("androidChannels", new android.arch.persistence.room.util.TableInfo.Column("androidChannels", "TEXT", false, 0));
        _columnsAnnouncement.put("vipStatus", new android.arch.persistence.room.util.TableInfo.Column("vipStatus", "TEXT", false, 0));
        _columnsAnnouncement.put("loginStatus", new android.arch.persistence.room.util.TableInfo.Column("loginStatus", "INTEGER", true, 0));
        _columnsAnnouncement.put("updatedAt", new android.arch.persistence.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsAnnouncement.put("createdAt", new android.arch.persistence.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsAnnouncement.put("read", new android.arch.persistence.room.util.TableInfo.Column("read", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysAnnouncement = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesAnnouncement = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected announcements shape with no foreign keys or indices.
        final android.arch.persistence.room.util.TableInfo _infoAnnouncement = new android.arch.persistence.room.util.TableInfo("announcements", _columnsAnnouncement, _foreignKeysAnnouncement, _indicesAnnouncement);
        final android.arch.persistence.room.util.TableInfo _existingAnnouncement = android.arch.persistence.room.util.TableInfo.read(db, "announcements");
        if (! _infoAnnouncement.equals(_existingAnnouncement)) {
          throw new IllegalStateException("Migration didn't properly handle announcements(io.moreless.tide2.model.Announcement).\n"
                  + " Expected:\n" + _infoAnnouncement + "\n"
                  + " Found:\n" + _existingAnnouncement);
        }
        // scene_states must keep its integer id as key and the unique pair index, which is added
        // just below.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSceneState = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(5);
        _columnsSceneState.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSceneState.put("sceneId", new android.arch.persistence.room.util.TableInfo.Column("sceneId", "TEXT", true, 0));
        _columnsSceneState.put("sceneType", new android.arch.persistence.room.util.TableInfo.Column("sceneType", "TEXT", true, 0));
        _columnsSceneState.put("position", new android.arch.persistence.room.util.TableInfo.Column("position", "INTEGER", true, 0));
        _columnsSceneState.put("deleted", new android.arch.persistence.room.util.TableInfo.Column("deleted", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSceneState = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        // Capacity 1 for the single unique index.
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSceneState = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // true marks the index as unique; the column order sceneId then sceneType must match
        // createAllTables, since a migration that built the index over the reversed order would
        // not compare equal.
        _indicesSceneState.add(new android.arch.persistence.room.util.TableInfo.Index("unique_scene", true, Arrays.asList("sceneId", "sceneType")));
        // Expected scene_states shape, including its unique index.
        final android.arch.persistence.room.util.TableInfo _infoSceneState = new android.arch.persistence.room.util.TableInfo("scene_states", _columnsSceneState, _foreignKeysSceneState, _indicesSceneState);
        final android.arch.persistence.room.util.TableInfo _existingSceneState = android.arch.persistence.room.util.TableInfo.read(db, "scene_states");
        if (! _infoSceneState.equals(_existingSceneState)) {
          throw new IllegalStateException("Migration didn't properly handle scene_states(io.moreless.tide2.model.SceneState).\n"
                  + " Expected:\n" + _infoSceneState + "\n"
                  + " Found:\n" + _existingSceneState);
        }
        // scene_purchases is the last table checked: sceneId key plus one required purchased
        // integer.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsScenePurchase = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsScenePurchase.put("sceneId", new android.arch.persistence.room.util.TableInfo.Column("sceneId", "TEXT", true, 1));
        _columnsScenePurchase.put("purchased", new android.arch.persistence.room.util.TableInfo.Column("purchased", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysScenePurchase = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesScenePurchase = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // Expected scene_purchases shape with no foreign keys or indices.
        final android.arch.persistence.room.util.TableInfo _infoScenePurchase = new android.arch.persistence.room.util.TableInfo("scene_purchases", _columnsScenePurchase, _foreignKeysScenePurchase, _indicesScenePurchase);
        final android.arch.persistence.room.util.TableInfo _existingScenePurchase = android.arch.persistence.room.util.TableInfo.read(db, "scene_purchases");
        if (! _infoScenePurchase.equals(_existingScenePurchase)) {
          throw new IllegalStateException("Migration didn't properly handle scene_purchases(io.moreless.tide2.model.ScenePurchase).\n"
                  + " Expected:\n" + _infoScenePurchase + "\n"
                  + " Found:\n" + _existingScenePurchase);
        }
      }
    }, "fac75a5c33b24a3d35ff1cbc8f40ed3c", "a8c8b280c86d4c57bba2ea5adbab1087");
    // Builds the helper configuration from the context and file name Room was given and attaches
    // the callback above; with the framework SQLite helper a null name gives an in-memory
    // database.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the Room configuration decides which SQLite helper is used; whichever it
    // returns drives the callbacks defined above.
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties every table in one transaction, with foreign key checks put off until it commits.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder, since the deletes, checkpoint and VACUUM below can take a long time.
    super.assertNotMainThread();
    // Opens, and if needed creates or migrates, the database before any statement here runs.
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On Lollipop and later the deletes run with foreign key checks put off until commit; older
    // versions take the path that switches foreign keys off instead.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Goes through Room's beginTransaction rather than the raw connection, so Room's write
      // tracking takes part in the transaction.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys applies only to the open transaction and is reset when it ends, so it
        // must be set after beginTransaction.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // The fourteen deletes run in the same order as the tables were created. Deleting
      // sleep_records before sleep_record_events is allowed because the cascade removes the child
      // rows, and with checks put off no order here can fail part way on a foreign key.
      _db.execSQL("DELETE FROM `scenes`");
      _db.execSQL("DELETE FROM `dailypics`");
      _db.execSQL("DELETE FROM `focus_records`");
      _db.execSQL("DELETE FROM `sleep_records`");
      _db.execSQL("DELETE FROM `sleep_record_events`");
      _db.execSQL("DELETE FROM `daily_records`");
      _db.execSQL("DELETE FROM `splashes`");
      _db.execSQL("DELETE FROM `splash_records`");
      _db.execSQL("DELETE FROM `reminders`");
      _db.execSQL("DELETE FROM `dailypic_states`");
      _db.execSQL("DELETE FROM `breath_records`");
      _db.execSQL("DELETE FROM `announcements`");
      _db.execSQL("DELETE FROM `scene_states`");
      _db.execSQL("DELETE FROM `scene_purchases`");
      // Marks the transaction to commit; if any DELETE throws first, this line is skipped and
      // endTransaction rolls every table back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in finally so it is closed even after an exception, committing only
      // if setTransactionSuccessful was reached.
      super.endTransaction();
      // Restores foreign key enforcement on older versions whether or not the deletes succeeded,
      // since the connection stays open for later queries.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Runs a full WAL checkpoint so the deletions reach the main database file; the query's
      // cursor is closed at once because only its side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the connection is still in one,
      // for example when the caller had started an outer transaction; otherwise it shrinks the
      // file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Names every table that Room watches for writes; a table left out here would change without
   * notifying queries that observe it.
   */
  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    // The fourteen names match createAllTables and clearAllTables exactly; room_master_table is
    // not watched.
    return new android.arch.persistence.room.InvalidationTracker(this, "scenes","dailypics","focus_records","sleep_records","sleep_record_events","daily_records","splashes","splash_records","reminders","dailypic_states","breath_records","announcements","scene_states","scene_purchases");
  }

  /**
   * Double-checked locking: the first null check avoids taking the lock once the DAO exists, and
   * the second check inside the lock stops two threads that both saw null from each building a
   * SceneDaoImpl. The lock is this database object, which every getter below shares.
   */
  @Override
  public SceneRepository getUserDao() {
    if (userDao != null) {
      return userDao;
    } else {
      // Only one DAO is built at a time across all getters, because they all lock on the same
      // object.
      synchronized(this) {
        if(userDao == null) {
          // Writing the volatile field after the constructor returns means a thread that later
          // reads it without the lock sees the finished object.
          userDao = new SceneDaoImpl(this);
        }
        // Returning inside the lock gives the second caller the instance the first one stored.
        return userDao;
      }
    }
  }

  /**
   * Returns the SceneStateDao for this database, built once on first call with the same locking
   * pattern.
   */
  @Override
  public PresetSeeder getFavoriteDao() {
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          // The DAO receives this database, so its queries and transactions go through the same
          // connection and invalidation tracker.
          favoriteDao = new SceneStateDao(this);
        }
        return favoriteDao;
      }
    }
  }

  /**
   * Returns the ScenePurchaseDaoImpl, built once on first call.
   */
  @Override
  public SyncDao getSoundDao() {
    if (soundDao != null) {
      return soundDao;
    } else {
      synchronized(this) {
        if(soundDao == null) {
          // Created only when the field is still null under the lock, so repeated calls share one
          // instance.
          soundDao = new ScenePurchaseDaoImpl(this);
        }
        return soundDao;
      }
    }
  }

  /**
   * Returns the DailyPicDaoImpl, built once on first call.
   */
  @Override
  public DateRecordDao getMixDao() {
    if (mixDao != null) {
      return mixDao;
    } else {
      synchronized(this) {
        if(mixDao == null) {
          // Same database passed in, so writes from this DAO reach observers through the tracker.
          mixDao = new DailyPicDaoImpl(this);
        }
        return mixDao;
      }
    }
  }

  /**
   * Returns the FocusRecordDao, built once on first call.
   */
  @Override
  public SessionDao getTimerDao() {
    if (timerDao != null) {
      return timerDao;
    } else {
      synchronized(this) {
        if(timerDao == null) {
          // Built under the lock only while the field is still null.
          timerDao = new FocusRecordDao(this);
        }
        return timerDao;
      }
    }
  }

  /**
   * Creates one BreathRecordDaoImpl per database on first use, with the same locking as getUserDao.
   */
  @Override
  public RecordDao getStatsDao() {
    if (statsDao != null) {
      return statsDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have stored the DAO after the
        // unlocked check.
        if(statsDao == null) {
          statsDao = new BreathRecordDaoImpl(this);
        }
        return statsDao;
      }
    }
  }

  /**
   * Returns the SleepRecordRoomDao, built once on first call.
   */
  @Override
  public UsageRecordDao getDailyPicDao() {
    if (dailyPicDao != null) {
      return dailyPicDao;
    } else {
      synchronized(this) {
        if(dailyPicDao == null) {
          // Built with this database, whose connection enforces the events cascade once onOpen has
          // run.
          dailyPicDao = new SleepRecordRoomDao(this);
        }
        return dailyPicDao;
      }
    }
  }

  /**
   * Returns the SleepRecordEventDaoImpl, built once on first call.
   */
  @Override
  public SleepRecordEventDao getScenePurchaseDao() {
    if (scenePurchaseDao != null) {
      return scenePurchaseDao;
    } else {
      synchronized(this) {
        if(scenePurchaseDao == null) {
          // Events written through this DAO must name an existing sleep_records id while foreign
          // keys are on.
          scenePurchaseDao = new SleepRecordEventDaoImpl(this);
        }
        return scenePurchaseDao;
      }
    }
  }

  /**
   * Returns the SessionStatsDao, built once on first call.
   */
  @Override
  public RecordDao2 getPresetDao() {
    if (presetDao != null) {
      return presetDao;
    } else {
      synchronized(this) {
        if(presetDao == null) {
          // Built under the lock only while the field is still null.
          presetDao = new SessionStatsDao(this);
        }
        return presetDao;
      }
    }
  }

  /**
   * Returns the DailyRecordDaoImpl, built once on first call.
   */
  @Override
  public RecordStore getSceneDao() {
    if (sceneDao != null) {
      return sceneDao;
    } else {
      synchronized(this) {
        if(sceneDao == null) {
          // Built with this database as its only argument.
          sceneDao = new DailyRecordDaoImpl(this);
        }
        return sceneDao;
      }
    }
  }

  /**
   * Returns the SplashDao, built once on first call.
   */
  @Override
  public PresetPicker getSettingDao() {
    if (settingDao != null) {
      return settingDao;
    } else {
      synchronized(this) {
        if(settingDao == null) {
          // Built under the lock only while the field is still null.
          settingDao = new SplashDao(this);
        }
        return settingDao;
      }
    }
  }

  /**
   * Returns the SplashRecordDaoImpl, built once on first call.
   */
  @Override
  public SplashRecordDao getHistoryDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          // Built with this database as its only argument.
          historyDao = new SplashRecordDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

  /**
   * Returns the ReminderDaoImpl, built once on first call.
   */
  @Override
  public ReminderDao getTagDao() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          // Built under the lock only while the field is still null.
          tagDao = new ReminderDaoImpl(this);
        }
        return tagDao;
      }
    }
  }

  /**
   * Returns the DailyPicStateDaoImpl, built once on first call.
   */
  @Override
  public BaseDao getCacheDao() {
    if (cacheDao != null) {
      return cacheDao;
    } else {
      synchronized(this) {
        if(cacheDao == null) {
          // Built with this database as its only argument.
          cacheDao = new DailyPicStateDaoImpl(this);
        }
        return cacheDao;
      }
    }
  }

  /**
   * Returns the AnnouncementDao, the last of the fifteen lazily built DAOs, with the same locking
   * as the others.
   */
  @Override
  public PicDao getPicDao() {
    if (picDao != null) {
      return picDao;
    } else {
      synchronized(this) {
        if(picDao == null) {
          // Built under the lock only while the field is still null; later calls return it from
          // the unlocked check.
          picDao = new AnnouncementDao(this);
        }
        return picDao;
      }
    }
  }
}
