/*
 * Persists Splash objects in the splashes table and reads them back, converting each non-primitive
 * field through one shared JsonConverters instance. Writes go through a prepared INSERT OR REPLACE
 * adapter inside a transaction, and clearing uses a shared DELETE statement; both run on the
 * RoomDatabase passed to the constructor. Reads acquire a RoomSQLiteQuery, walk its Cursor,
 * rebuild each row with the converter's inverse functions, and close the cursor and release the
 * query in a finally block. getByIds reads splash_records rows for a list of splash ids.
 */
package io.moreless.tide2.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.moreless.tide2.model.IsoDate;
import io.moreless.tide2.model.Splash;
import io.moreless.tide2.model.SplashRecord;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.network.json.JsonConverters;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SplashDao extends PresetPicker {
    /**
     * Used by every read and write; the transactions in saveItems and clearItems are opened on it.
     */
    private final RoomDatabase database;
    /**
     * Created once in the constructor, so its compiled insert statement is reused for every save.
     */
    private final EntityInsertionAdapter<Splash> insertAdapter;
    /**
     * Holds a single reusable DELETE statement that has to be acquired and released around each
     * use.
     */
    private final SharedSQLiteStatement deleteAdapter;
    /**
     * Used both when binding values and when parsing rows. A stored value only reads back
     * correctly when each write conversion matches its read counterpart, for example dateToMillis
     * and millisToDate.
     */
    private final JsonConverters converter = new JsonConverters();

    public SplashDao(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Splash>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the 1-based indexes used in bind, so adding or
                // moving a column means updating both. OR REPLACE replaces a row that conflicts on
                // a unique key instead of failing the insert.
                return "INSERT OR REPLACE INTO `splashes`(`id`,`resource`,`startTime`,`endTime`,`cronLocal`,`showDuration`,`maxShowCount`,`minInterval`,`canSkip`,`vipVisible`,`link`,`regions`,`versions`,`androidChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Splash object) {
                // Nullable text columns are bound as SQL NULL rather than passing a null string to
                // bindString.
                if (object.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, object.getId());
                }

                // The resource object is stored as JSON text, and a null conversion result is
                // stored as NULL.
                final String _resourceJson = converter.entryToJson(object.getResource());

                if (_resourceJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _resourceJson);
                }

                // Start and end times are stored as epoch milliseconds, which getItemsForDate
                // compares against directly.
                statement.bindLong(3, converter.dateToMillis(object.getStartTime()));
                statement.bindLong(4, converter.dateToMillis(object.getEndTime()));

                final String _cronLocalJson = converter.formatDateTime(object.getCronLocal());

                if (_cronLocalJson == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _cronLocalJson);
                }

                // Durations are stored as millisecond counts and read back with
                // durationFromMillis.
                statement.bindLong(6, converter.durationToMillis(object.getShowDuration()));

                statement.bindLong(7, object.getMaxShowCount());
                statement.bindLong(8, converter.durationToMillis(object.getMinInterval()));;
                // SQLite has no boolean type, so flags are stored as 1 or 0 and read back as true
                // for any nonzero value.
                statement.bindLong(9, object.isCanSkip() ? 1L : 0L);
                statement.bindLong(10, object.isVipVisible() ? 1L : 0L);

                if (object.getLink() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, object.getLink());
                }

                // Regions, versions and channels are serialized to JSON text; regions and
                // androidChannel share the list converter.
                final String _regionsJson = converter.stringListToJson(object.getRegions());

                if (_regionsJson == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _regionsJson);
                }

                final String _versionsJson = converter.stringWrapperToJson(object.getVersions());

                if (_versionsJson == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _versionsJson);
                }

                final String _androidChannelJson = converter.stringListToJson(object.getAndroidChannel());

                if (_androidChannelJson == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _androidChannelJson);
                }
            }
        };

        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `splashes`";
            }
        };
    }

    @Override
    public void saveItems(Collection<Splash> splashes) {
        // All items are written in one transaction, so either every item is saved or, if insert
        // throws, none are.
        database.beginTransaction();

        try {
            insertAdapter.insert(splashes);
            // Without marking success, endTransaction in the finally block would roll back the
            // inserts.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected List<SplashRecord> getByIds(List<String> ids) {
        // Builds SELECT ... IN(?,?,?) with one placeholder per id. For three ids, the statement
        // gets three arguments bound at indexes 1 to 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();

        _stringBuilder.append("SELECT * FROM `splash_records` WHERE `splashId` IN(");
        final int _inputSize = ids.size();

        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");

        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // acquire takes the query from a pool, and the release in the finally block returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        {
            int _argIndex = 1;
            for (String id : ids) {
                // A null id is bound as NULL, which an IN comparison never matches, so it adds no
                // rows.
                if (id == null) {
                    _statement.bindNull(_argIndex);
                } else {
                    _statement.bindString(_argIndex, id);
                }

                _argIndex ++;
            }
        }

        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfSplashId = _cursor.getColumnIndexOrThrow("splashId");
            final int _cursorIndexOfShowCount = _cursor.getColumnIndexOrThrow("showCount");
            final int _cursorIndexOfLastShowAt = _cursor.getColumnIndexOrThrow("lastShowAt");
            // The list capacity is sized from the row count, so the list does not regrow while
            // rows are added.
            final List<SplashRecord> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _tmpSplashId;
                _tmpSplashId = _cursor.getString(_cursorIndexOfSplashId);

                final int _tmpShowCount;
                _tmpShowCount = _cursor.getInt(_cursorIndexOfShowCount);

                final Date _tmpLastShowAt;
                // lastShowAt is stored as a long and converted to a Date with the same converter
                // used for splash times.
                final long _tmp = _cursor.getLong(_cursorIndexOfLastShowAt);
                _tmpLastShowAt = converter.millisToDate(_tmp);

                final SplashRecord _item = new SplashRecord(_tmpSplashId, _tmpShowCount, _tmpLastShowAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query run even if a column lookup or row read
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearItems() {
        // The statement is acquired before the transaction and released only after it ends, so it
        // is returned whether the delete succeeds or throws.
        final SupportSQLiteStatement stmt = deleteAdapter.acquire();
        database.beginTransaction();

        try {
            // Removes every splash row; this statement does not touch splash_records.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(stmt);
        }
    }

    /**
     * Returns every stored splash in cursor order, and an empty table gives an empty list. The
     * declared IOException and ParseException can come from the converter's parse calls, and the
     * cursor is still closed when they are thrown.
     */
    @Override
    public List<Splash> getAllItems() throws IOException, ParseException {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM `splashes`", 0);
        final Cursor cursor = database.query(statement);

        try {
            // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks a column.
            final int idIndex = cursor.getColumnIndexOrThrow("id");
            final int resourceIndex = cursor.getColumnIndexOrThrow("resource");
            final int startTimeIndex = cursor.getColumnIndexOrThrow("startTime");
            final int endTimeIndex = cursor.getColumnIndexOrThrow("endTime");
            final int cronLocalIndex = cursor.getColumnIndexOrThrow("cronLocal");
            final int showDurationIndex = cursor.getColumnIndexOrThrow("showDuration");
            final int maxShowCountIndex = cursor.getColumnIndexOrThrow("maxShowCount");
            final int minIntervalIndex = cursor.getColumnIndexOrThrow("minInterval");
            final int canSkipIndex = cursor.getColumnIndexOrThrow("canSkip");
            final int vipVisibleIndex = cursor.getColumnIndexOrThrow("vipVisible");
            final int linkIndex = cursor.getColumnIndexOrThrow("link");
            final int regionsIndex = cursor.getColumnIndexOrThrow("regions");
            final int versionsIndex = cursor.getColumnIndexOrThrow("versions");
            final int androidChannelIndex = cursor.getColumnIndexOrThrow("androidChannel");

            final List<Splash> items = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                final String itemId = cursor.getString(idIndex);

                final String resourceStr = cursor.getString(resourceIndex);
                // JSON text columns are parsed back into objects with the counterparts of the
                // converters used in bind.
                final Splash.SplashResource resource = converter.parseEntry(resourceStr);

                final Date startTime = converter.millisToDate(cursor.getLong(startTimeIndex));
                final Date endTime = converter.millisToDate(cursor.getLong(endTimeIndex));
                final String cronLocalStr = cursor.getString(cronLocalIndex);
                final IsoDate cronLocal = converter.parseDateTime(cronLocalStr);
                final Duration showDuration = converter.durationFromMillis(cursor.getLong(showDurationIndex));
                final int maxShowCount = cursor.getInt(maxShowCountIndex);
                final Duration minInterval = converter.durationFromMillis(cursor.getLong(minIntervalIndex));

                final boolean canSkip = cursor.getInt(canSkipIndex) != 0;
                final boolean vipVisible = cursor.getInt(vipVisibleIndex) != 0;

                final String link = cursor.getString(linkIndex);
                final String regionsStr = cursor.getString(regionsIndex);
                final List<String> regions = converter.parseStringList(regionsStr);

                final String versionsStr = cursor.getString(versionsIndex);
                final Splash.SplashVersions versions = converter.parseStringWrapper(versionsStr);

                final String androidChannelStr = cursor.getString(androidChannelIndex);
                final List<String> androidChannel = converter.parseStringList(androidChannelStr);

                // The arguments follow Splash's constructor order, which matches the column order
                // of the insert.
                final Splash item = new Splash(
                        itemId,
                        resource,
                        startTime,
                        endTime,
                        cronLocal,
                        showDuration,
                        maxShowCount,
                        minInterval,
                        canSkip,
                        vipVisible,
                        link,
                        regions,
                        versions,
                        androidChannel
                );

                items.add(item);
            }

            return items;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns splashes whose window contains d, with both ends inclusive. With startTime 1000 and
     * endTime 5000, a d of 5000 ms matches while 5001 does not. Rows are rebuilt exactly as in
     * getAllItems.
     */
    @Override
    public List<Splash> getItemsForDate(Date d) throws IOException, ParseException {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM `splashes` WHERE ? BETWEEN `startTime` AND `endTime`",
                1
        );

        // d goes through the same dateToMillis used when storing startTime and endTime, so the
        // comparison is in the same unit.
        statement.bindLong(1, converter.dateToMillis(d));

        final Cursor cursor = database.query(statement);

        try {
            final int idIndex = cursor.getColumnIndexOrThrow("id");
            final int resourceIndex = cursor.getColumnIndexOrThrow("resource");
            final int startTimeIndex = cursor.getColumnIndexOrThrow("startTime");
            final int endTimeIndex = cursor.getColumnIndexOrThrow("endTime");
            final int cronLocalIndex = cursor.getColumnIndexOrThrow("cronLocal");
            final int showDurationIndex = cursor.getColumnIndexOrThrow("showDuration");
            final int maxShowCountIndex = cursor.getColumnIndexOrThrow("maxShowCount");
            final int minIntervalIndex = cursor.getColumnIndexOrThrow("minInterval");
            final int canSkipIndex = cursor.getColumnIndexOrThrow("canSkip");
            final int vipVisibleIndex = cursor.getColumnIndexOrThrow("vipVisible");
            final int linkIndex = cursor.getColumnIndexOrThrow("link");
            final int regionsIndex = cursor.getColumnIndexOrThrow("regions");
            final int versionsIndex = cursor.getColumnIndexOrThrow("versions");
            final int androidChannelIndex = cursor.getColumnIndexOrThrow("androidChannel");

            final List<Splash> items = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                final String itemId = cursor.getString(idIndex);
                final String resourceStr = cursor.getString(resourceIndex);
                final Splash.SplashResource resource = converter.parseEntry(resourceStr);

                final Date startTime = converter.millisToDate(cursor.getLong(startTimeIndex));
                final Date endTime = converter.millisToDate(cursor.getLong(endTimeIndex));
                final String cronLocalStr = cursor.getString(cronLocalIndex);
                final IsoDate cronLocal = converter.parseDateTime(cronLocalStr);
                final Duration showDuration = converter.durationFromMillis(cursor.getLong(showDurationIndex));
                final int maxShowCount = cursor.getInt(maxShowCountIndex);
                final Duration minInterval = converter.durationFromMillis(cursor.getLong(minIntervalIndex));

                final boolean canSkip = cursor.getInt(canSkipIndex) != 0;
                final boolean vipVisible = cursor.getInt(vipVisibleIndex) != 0;

                final String link = cursor.getString(linkIndex);
                final String regionsStr = cursor.getString(regionsIndex);
                final List<String> regions = converter.parseStringList(regionsStr);

                final String versionsStr = cursor.getString(versionsIndex);
                final Splash.SplashVersions versions = converter.parseStringWrapper(versionsStr);
                
                final String androidChannelStr = cursor.getString(androidChannelIndex);
                final List<String> androidChannel = converter.parseStringList(androidChannelStr);

                final Splash item = new Splash(
                        itemId,
                        resource,
                        startTime,
                        endTime,
                        cronLocal,
                        showDuration,
                        maxShowCount,
                        minInterval,
                        canSkip,
                        vipVisible,
                        link,
                        regions,
                        versions,
                        androidChannel
                );
                items.add(item);
            }

            return items;
        } finally {
            // The query is released in finally, so the pooled query is returned even if parsing
            // throws.
            cursor.close();
            statement.release();
        }
    }
}
