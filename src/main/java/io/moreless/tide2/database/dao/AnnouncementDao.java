/*
 * Stores Announcement objects in the announcements table and reads them back, one row per
 * announcement. The constructor builds three reusable statements against the given RoomDatabase:
 * an insert-or-replace adapter, a delete-all, and an update that sets the read column by id. Each
 * write runs its statement inside its own transaction. Each read runs a pooled query and maps
 * every cursor row back into an Announcement. The shared converter turns dates into longs and the
 * map, array and list fields into JSON strings on write, then parses them back on read, so each
 * column must use matching converter methods in both directions.
 */
package io.moreless.tide2.database.dao;

import android.database.Cursor;

import io.moreless.tide2.model.Announcement;
import io.moreless.tide2.network.json.JsonConverters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AnnouncementDao extends PicDao {
    /**
     * One converter instance serves the insert adapter's bind and both read methods, so a change
     * to how a field is written must be mirrored in its matching parse call.
     */
    private final JsonConverters converter = new JsonConverters();
    /**
     * Every transaction and query in this class runs on this database, which is also the one
     * handed to each statement built in the constructor.
     */
    private final android.arch.persistence.room.RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every saveAll call; its bind fills the thirteen
     * INSERT placeholders in column order.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter<Announcement> __insertionAdapterOfAnnouncement;
    /**
     * Reusable statements: acquire hands out the shared instance, and each use must be followed by
     * release so later calls can take it again.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfClearAll;
    private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfUpdateSaved;

    public AnnouncementDao(android.arch.persistence.room.RoomDatabase database) {
        super();
        this.__db = database;
        this.__insertionAdapterOfAnnouncement = new android.arch.persistence.room.EntityInsertionAdapter<Announcement>(database) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row whose id already exists is deleted and written
                // anew, so saving an announcement again overwrites every column, read included.
                // The column list fixes the placeholder numbers used in bind below: id is 1,
                // content 2, and so on up to read at 13.
                return "INSERT OR REPLACE INTO `announcements`(`id`,`content`,`validFrom`,`validTo`,`platforms`,`androidVersions`,`regions`,`androidChannels`,`vipStatus`,`loginStatus`,`updatedAt`,`createdAt`,`read`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once per element by the adapter; null ids and null JSON strings are bound as
            // SQL NULL rather than skipped, so all thirteen placeholders are always filled.
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Announcement value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                final String _tmp;
                // When the converter returns null the column gets NULL. getAll later passes that
                // NULL string to parseLayerMap.
                _tmp = converter.layerMapToJson(value.getContent());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // Date columns are written as the long from dateToMillis and read back through
                // millisToDate; these must stay inverses for the validFrom and validTo comparison
                // in queryPics to hold.
                stmt.bindLong(3, converter.dateToMillis(value.getValidFrom()));
                stmt.bindLong(4, converter.dateToMillis(value.getValidTo()));
                final String _tmp_1;
                // platforms and vipStatus are int arrays stored as JSON text and read back with
                // parseIntArray.
                _tmp_1 = converter.intArrayToJson(value.getPlatforms());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                final String _tmp_2;
                // The three string lists all go through stringListToJson and are read back with
                // parseStringList.
                _tmp_2 = converter.stringListToJson(value.getAndroidVersions());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = converter.stringListToJson(value.getRegions());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = converter.stringListToJson(value.getAndroidChannels());
                if (_tmp_4 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_4);
                }
                final String _tmp_5;
                _tmp_5 = converter.intArrayToJson(value.getVipStatus());
                if (_tmp_5 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_5);
                }
                // loginStatus is written without the converter; the int is widened to long for the
                // bind and read back with getInt.
                stmt.bindLong(10, value.getLoginStatus());
                stmt.bindLong(11, converter.dateToMillis(value.getUpdatedAt()));
                stmt.bindLong(12, converter.dateToMillis(value.getCreatedAt()));
                final int _tmp_6;
                // Stored as 1 or 0; the readers treat any nonzero value as true, so a row holding
                // 2 would still read back as true.
                _tmp_6 = value.getRead() ? 1 : 0;
                stmt.bindLong(13, _tmp_6);
            }
        };
        this.__preparedStmtOfClearAll = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause: every row goes, whatever its read flag or validity window.
                final String _query = "DELETE FROM `announcements`";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateSaved = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 takes the new read value and placeholder 2 the id, matching the
                // bind indexes in updateSaved.
                final String _query = "UPDATE `announcements` SET `read` = ? WHERE `id` = ?";
                return _query;
            }
        };
    }

    /**
     * Writes the whole collection in one transaction, so if any insert throws, none of the rows
     * are kept. An empty collection opens and commits a transaction that changes nothing.
     */
    @Override
    public void saveAll(Collection<Announcement> pics) {
        // setTransactionSuccessful is reached only when the insert did not throw. endTransaction in finally runs either way.
        __db.beginTransaction();
        try {
            // The cast selects the insert overload that takes an Iterable
            __insertionAdapterOfAnnouncement.insert((Iterable<Announcement>) pics);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        // The statement is taken before beginTransaction and handed back in finally after endTransaction, so it is
        // returned even when the delete throws.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    /**
     * Sets the read column of the row with the given id to 1 when saved is true and 0 otherwise. A
     * null id binds NULL, and id = NULL is never true in SQL, so no row changes; an id with no row
     * likewise updates nothing and raises no error.
     */
    @Override
    public void updateSaved(String id, boolean saved) {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSaved.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = saved ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSaved.release(_stmt);
        }
    }

    /**
     * Reads every row, whatever its read flag or validity window, in whatever order SQLite
     * returns, since the query has no ORDER BY. An empty table gives an empty list, not null.
     */
    @Override
    public List<Announcement> getAll() throws IOException {
        final String _sql = "SELECT * FROM `announcements`";
        // The second argument is the placeholder count, here zero; the pooled query object goes
        // back through release in finally.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each index is looked up once and reused for every row; getColumnIndexOrThrow throws
            // IllegalArgumentException for a missing column before any row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int android = _cursor.getColumnIndexOrThrow("content");
            final int validFrom = _cursor.getColumnIndexOrThrow("validFrom");
            final int validTo = _cursor.getColumnIndexOrThrow("validTo");
            final int _cursorIndexOfPlatforms = _cursor.getColumnIndexOrThrow("platforms");
            final int _cursorIndexOfAndroidVersions = _cursor.getColumnIndexOrThrow("androidVersions");
            final int _cursorIndexOfRegions = _cursor.getColumnIndexOrThrow("regions");
            final int _cursorIndexOfAndroidChannels = _cursor.getColumnIndexOrThrow("androidChannels");
            final int _cursorIndexOfVipStatus = _cursor.getColumnIndexOrThrow("vipStatus");
            final int _cursorIndexOfLoginStatus = _cursor.getColumnIndexOrThrow("loginStatus");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
            // Presized to the row count; moveToNext starts before the first row, so the loop
            // visits each row once and is skipped entirely on an empty cursor.
            final List<Announcement> _result = new ArrayList<Announcement>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Announcement _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final Map<String, Announcement.Content> _tmpContent;
                final String _tmp;
                _tmp = _cursor.getString(android);
                _tmpContent = converter.parseLayerMap(_tmp);
                final Date _tmpValidFrom;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(validFrom);
                _tmpValidFrom = converter.millisToDate(_tmp_1);
                final Date _tmpValidTo;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(validTo);
                _tmpValidTo = converter.millisToDate(_tmp_2);
                final int[] _tmpPlatforms;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfPlatforms);
                _tmpPlatforms = converter.parseIntArray(_tmp_3);
                final List<String> _tmpAndroidVersions;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfAndroidVersions);
                _tmpAndroidVersions = converter.parseStringList(_tmp_4);
                final List<String> _tmpRegions;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfRegions);
                _tmpRegions = converter.parseStringList(_tmp_5);
                final List<String> _tmpAndroidChannels;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAndroidChannels);
                _tmpAndroidChannels = converter.parseStringList(_tmp_6);
                final int[] _tmpVipStatus;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfVipStatus);
                _tmpVipStatus = converter.parseIntArray(_tmp_7);
                final int _tmpLoginStatus;
                _tmpLoginStatus = _cursor.getInt(_cursorIndexOfLoginStatus);
                final Date _tmpUpdatedAt;
                final long _tmp_8;
                _tmp_8 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _tmpUpdatedAt = converter.millisToDate(_tmp_8);
                final Date _tmpCreatedAt;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfCreatedAt);
                _tmpCreatedAt = converter.millisToDate(_tmp_9);
                final boolean _tmpRead;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfRead);
                // For example, a stored 1 gives true and a stored 0 gives false.
                _tmpRead = _tmp_10 != 0;
                // The thirteen values are passed in the same order as the INSERT columns.
                _item = new Announcement(_tmpId,_tmpContent,_tmpValidFrom,_tmpValidTo,_tmpPlatforms,_tmpAndroidVersions,_tmpRegions,_tmpAndroidChannels,_tmpVipStatus,_tmpLoginStatus,_tmpUpdatedAt,_tmpCreatedAt,_tmpRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when a converter throws partway
            // through the rows.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only unread announcements whose window contains now, earliest validFrom first.
     * BETWEEN includes both ends: with validFrom stored as 100 and validTo as 200, a bound value
     * of 100 or 200 matches and 201 does not. The row mapping below is the same as in getAll.
     */
    @Override
    protected List<Announcement> queryPics(Date now) throws IOException {
        final String _sql = "SELECT * FROM `announcements` WHERE `read` = 0 AND ? BETWEEN `validFrom` AND `validTo` ORDER BY `validFrom`";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final long _tmp;
        // now goes through the same dateToMillis used to write validFrom and validTo, so the
        // comparison is between values of the same kind.
        _tmp = converter.dateToMillis(now);
        _statement.bindLong(_argIndex, _tmp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int android = _cursor.getColumnIndexOrThrow("content");
            final int validFrom = _cursor.getColumnIndexOrThrow("validFrom");
            final int validTo = _cursor.getColumnIndexOrThrow("validTo");
            final int _cursorIndexOfPlatforms = _cursor.getColumnIndexOrThrow("platforms");
            final int _cursorIndexOfAndroidVersions = _cursor.getColumnIndexOrThrow("androidVersions");
            final int _cursorIndexOfRegions = _cursor.getColumnIndexOrThrow("regions");
            final int _cursorIndexOfAndroidChannels = _cursor.getColumnIndexOrThrow("androidChannels");
            final int _cursorIndexOfVipStatus = _cursor.getColumnIndexOrThrow("vipStatus");
            final int _cursorIndexOfLoginStatus = _cursor.getColumnIndexOrThrow("loginStatus");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
            final List<Announcement> _result = new ArrayList<Announcement>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Announcement _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final Map<String, Announcement.Content> _tmpContent;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(android);
                _tmpContent = converter.parseLayerMap(_tmp_1);
                final Date _tmpValidFrom;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(validFrom);
                _tmpValidFrom = converter.millisToDate(_tmp_2);
                final Date _tmpValidTo;
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(validTo);
                _tmpValidTo = converter.millisToDate(_tmp_3);
                final int[] _tmpPlatforms;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfPlatforms);
                _tmpPlatforms = converter.parseIntArray(_tmp_4);
                final List<String> _tmpAndroidVersions;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfAndroidVersions);
                _tmpAndroidVersions = converter.parseStringList(_tmp_5);
                final List<String> _tmpRegions;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfRegions);
                _tmpRegions = converter.parseStringList(_tmp_6);
                final List<String> _tmpAndroidChannels;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfAndroidChannels);
                _tmpAndroidChannels = converter.parseStringList(_tmp_7);
                final int[] _tmpVipStatus;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfVipStatus);
                _tmpVipStatus = converter.parseIntArray(_tmp_8);
                final int _tmpLoginStatus;
                _tmpLoginStatus = _cursor.getInt(_cursorIndexOfLoginStatus);
                final Date _tmpUpdatedAt;
                final long _tmp_9;
                _tmp_9 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _tmpUpdatedAt = converter.millisToDate(_tmp_9);
                final Date _tmpCreatedAt;
                final long _tmp_10;
                _tmp_10 = _cursor.getLong(_cursorIndexOfCreatedAt);
                _tmpCreatedAt = converter.millisToDate(_tmp_10);
                final boolean _tmpRead;
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfRead);
                _tmpRead = _tmp_11 != 0;
                _item = new Announcement(_tmpId,_tmpContent,_tmpValidFrom,_tmpValidTo,_tmpPlatforms,_tmpAndroidVersions,_tmpRegions,_tmpAndroidChannels,_tmpVipStatus,_tmpLoginStatus,_tmpUpdatedAt,_tmpCreatedAt,_tmpRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
