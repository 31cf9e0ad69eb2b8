/*
 * Stores Scene objects in the scenes table of a Room database and reads them back as Scene
 * instances. Writes go through two adapters built once in the constructor: one inserts or replaces
 * a row by binding all 21 columns, the other deletes by id; each write call runs inside its own
 * transaction. One shared JsonConverters instance turns list and label fields into text on write
 * and parses the same text on read. Each read binds its argument to a pooled RoomSQLiteQuery, maps
 * cursor rows to Scene by column name, then closes the cursor and releases the statement.
 * observeScenes instead returns LiveData that re-runs a join query whenever scenes,
 * scene_purchases or scene_states change.
 */
package io.moreless.tide2.database.dao;

import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import io.moreless.tide2.model.AppLabel;
import io.moreless.tide2.model.Playlist;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.network.json.JsonConverters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Implements the overridden SceneRepository methods with direct SQL on the database passed in.
 * After construction its fields are never reassigned, so every method reads the same database,
 * adapters and converter.
 */
public class SceneDaoImpl extends SceneRepository {
    /**
     * Every query, transaction and invalidation observer in this class goes through this one
     * database instance.
     */
    private final android.arch.persistence.room.RoomDatabase database;
    /**
     * Insert-or-replace adapter whose bind method fixes which Scene field lands in which numbered
     * placeholder; both saveScenes overloads use it.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter insertionAdapter;
    /**
     * Delete adapter keyed only on the scene id; deleteScenes is its only caller.
     */
    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * One converter shared by the insert bind and every read path, so text written by a *ToJson
     * method is read back by the matching parse method of the same instance.
     */
    private final JsonConverters converters = new JsonConverters();

    /**
     * Only builds the two adapters against the given database; nothing is queried or written until
     * a method is called.
     */
    public SceneDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.database = database;
        // Writes all 21 scene columns in one statement; the bind below must supply a value for
        // every placeholder.
        this.insertionAdapter = new android.arch.persistence.room.EntityInsertionAdapter<Scene>(database) {
            @Override
            public String createQuery() {
                // Columns and placeholders correspond one to one, so a column's position in this
                // list is the index its bind call uses (id is 1, purchased is 21). Adding a column
                // needs a new name, a new placeholder and a bind at the matching index. OR REPLACE
                // means a row that collides on a unique key is removed and the new one written, so
                // saving the same scene twice leaves one row with the later values.
                return "INSERT OR REPLACE INTO `scenes`(`id`,`name`,`types`,`access`,`features`,`coverUrl`,`thumbUrl`,`iconUrl`,`demoSoundUrl`,`description`,`descriptionAuthor`,`subTitle`,`sceneMasks`,`primaryColor`,`secondaryColor`,`updatedAt`,`playlist`,`preset`,`position`,`deleted`,`purchased`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Indexes are 1-based and follow the column order in createQuery; an index bound twice
            // or skipped would shift values into the wrong columns.
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Scene value) {
                // A null id is stored as SQL NULL rather than an empty string.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                // The name label is turned into text first; if the converter yields null the
                // column gets NULL. parsePayload is the read-side counterpart used by every query
                // below.
                final String _tmp = converters.payloadToJson(value.getName());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }

                // This text is what the LIKE filters in getScenesByKey, observeScenes,
                // getSceneByCode, findScene and getMediaVersion search, so the converter's output
                // format decides which keys those queries can match.
                final String _tmp_1 = converters.stringListToJson(value.getTypes());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }

                // Access values go through the same string-list converter as types; observeScenes
                // searches this text for the words free, subscribe and purchase.
                final String _tmp_2 = converters.stringListToJson(value.getAccess());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_2);
                }

                // Features are written with itemListToJson and read back with parseItemList into a
                // List of Scene.Feature.
                final String _tmp_3 = converters.itemListToJson(value.getFeatures());
                if (_tmp_3 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_3);
                }

                // The four URL columns (placeholders 6 to 9) are stored as plain strings with no
                // conversion, each NULL when its getter returns null.
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCoverUrl());
                }

                if (value.getThumbUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getThumbUrl());
                }

                if (value.getIconUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIconUrl());
                }

                if (value.getDemoSoundUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDemoSoundUrl());
                }

                // Description, description author and subtitle are labels handled exactly like the
                // name: converted with payloadToJson here, parsed with parsePayload on read.
                final String _tmp_4 = converters.payloadToJson(value.getDescription());
                if (_tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_4);
                }

                final String _tmp_5 = converters.payloadToJson(value.getDescriptionAuthor());
                if (_tmp_5 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_5);
                }

                final String _tmp_6 = converters.payloadToJson(value.getSubTitle());
                if (_tmp_6 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_6);
                }

                // The int array is stored as text and read back with parseIntArray; no integer
                // column holds it.
                final String _tmp_7 = converters.intArrayToJson(value.getSceneMasks());
                if (_tmp_7 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_7);
                }

                // Colours are bound with no null branch; reads use getInt, so a value must fit an
                // int to round-trip unchanged.
                stmt.bindLong(14, value.getPrimaryColor());

                stmt.bindLong(15, value.getSecondaryColor());

                // updatedAt is written with bindLong and read with getLong, keeping its full
                // 64-bit range.
                stmt.bindLong(16, value.getUpdatedAt());

                // Playlist entries go through tagListToJson and come back as a List of Playlist
                // via parseTagList.
                final String _tmp_8 = converters.tagListToJson(value.getPlaylist());
                if (_tmp_8 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_8);
                }

                final int _tmp_9;
                // Booleans are stored as 1 or 0; reads treat any nonzero value as true, and
                // getSceneList's bare WHERE `preset` selects rows written with 1 here.
                _tmp_9 = value.getPreset() ? 1 : 0;
                stmt.bindLong(18, _tmp_9);

                // This position column belongs to the scene row itself; observeScenes orders by
                // scene_states.position instead.
                stmt.bindLong(19, value.getPosition());

                final int _tmp_10;
                _tmp_10 = value.getDeleted() ? 1 : 0;
                stmt.bindLong(20, _tmp_10);

                final int _tmp_11;
                // The row's own purchased flag; observeScenes looks at scene_purchases.purchased
                // from its join rather than this column.
                _tmp_11 = value.isPurchased() ? 1 : 0;
                stmt.bindLong(21, _tmp_11);
            }
        };
        // Deletes match only on id, so every other field of the passed Scene is ignored; a Scene
        // carrying just the right id removes the whole row.
        this.deletionAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<Scene>(database) {
            @Override
            public String createQuery() {
                // When no row has the bound id the statement affects nothing and raises no error.
                return "DELETE FROM `scenes` WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Scene value) {
                // A null id binds NULL, and `id` = NULL is never true in SQL, so such a scene
                // deletes no row.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

            }
        };
    }

    /**
     * Inserts every given scene in one transaction, so either all of them are written or, if one
     * insert throws, none remain.
     */
    @Override
    public void saveScenes(Scene... scenes) {
        // The transaction must open before the first insert so that all rows of this call commit
        // or roll back together.
        database.beginTransaction();
        try {
            insertionAdapter.insert(scenes);
            // Marked successful only after every row has been written; if insert throws, this call
            // is skipped and the finally block rolls back.
            database.setTransactionSuccessful();
        } finally {
            // Runs even when insert throws, so the database never stays inside an open
            // transaction; it commits only if setTransactionSuccessful was reached.
            database.endTransaction();
        }
    }

    @Override
    public void saveScenes(Collection<Scene> scenes) {
        database.beginTransaction();
        try {
            // The cast to raw Iterable selects the adapter's Iterable overload of insert for the
            // collection.
            insertionAdapter.insert((Iterable) scenes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes each given scene by id in one transaction; the count handleMultiple returns is
     * discarded, so a caller cannot tell how many rows matched.
     */
    @Override
    public void deleteScenes(Scene... scenes) {
        database.beginTransaction();
        try {
            // Deletes run in argument order inside the transaction; a failure on any scene rolls
            // back the ones already deleted in this call.
            deletionAdapter.handleMultiple(scenes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns every scene row with no filter and no ORDER BY, so row order is whatever SQLite
     * yields; an empty table gives an empty list, never null.
     */
    @Override
    public List<Scene> getAllScenes() {
        final String _sql = "SELECT * FROM scenes";
        // Statements come from a shared pool; this one takes zero arguments and must go back
        // through release in the finally block.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column indexes are looked up once by name before the loop, so the mapping does not
            // depend on the column order of SELECT *; a missing column makes getColumnIndexOrThrow
            // throw IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypes = _cursor.getColumnIndexOrThrow("types");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
            final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
            final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
            final int _cursorIndexOfDemoSoundUrl = _cursor.getColumnIndexOrThrow("demoSoundUrl");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDescriptionAuthor = _cursor.getColumnIndexOrThrow("descriptionAuthor");
            final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("subTitle");
            final int _cursorIndexOfSceneMasks = _cursor.getColumnIndexOrThrow("sceneMasks");
            final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
            final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
            final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("preset");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfPurchased = _cursor.getColumnIndexOrThrow("purchased");
            // Sized from the cursor's row count so adding rows does not regrow the list.
            final List<Scene> _result = new ArrayList<Scene>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and the
            // body never runs for zero rows.
            while (_cursor.moveToNext()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final AppLabel _tmpName;
                String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfName);
                // A NULL name column reaches parsePayload as null; what the label becomes then is
                // up to the converter.
                _tmpName = converters.parsePayload(_tmp);
                final List<String> _tmpTypes;
                String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
                _tmpTypes = converters.parseStringList(_tmp_1);
                final List<String> _tmpAccess;
                String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfAccess);
                _tmpAccess = converters.parseStringList(_tmp_2);
                final List<Scene.Feature> _tmpFeatures;
                String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFeatures);
                _tmpFeatures = converters.parseItemList(_tmp_3);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                final String _tmpDemoSoundUrl;
                _tmpDemoSoundUrl = _cursor.getString(_cursorIndexOfDemoSoundUrl);
                final AppLabel _tmpDescription;
                String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDescription);
                _tmpDescription = converters.parsePayload(_tmp_4);
                final AppLabel _tmpDescriptionAuthor;
                String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDescriptionAuthor);
                _tmpDescriptionAuthor = converters.parsePayload(_tmp_5);
                final AppLabel _tmpSubTitle;
                String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfSubTitle);
                _tmpSubTitle = converters.parsePayload(_tmp_6);
                final int[] _tmpSceneMasks;
                String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfSceneMasks);
                _tmpSceneMasks = converters.parseIntArray(_tmp_7);
                final int _tmpPrimaryColor;
                _tmpPrimaryColor = _cursor.getInt(_cursorIndexOfPrimaryColor);
                final int _tmpSecondaryColor;
                _tmpSecondaryColor = _cursor.getInt(_cursorIndexOfSecondaryColor);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final List<Playlist> _tmpPlaylist;
                String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfPlaylist);
                _tmpPlaylist = converters.parseTagList(_tmp_8);
                final boolean _tmpPreset;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfPreset);
                // Stored 1 or 0 is turned back into a boolean here; any nonzero value reads as
                // true.
                _tmpPreset = _tmp_9 != 0;
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpDeleted;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_10 != 0;
                final boolean _tmpPurchased;
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfPurchased);
                _tmpPurchased = _tmp_11 != 0;
                // Arguments must follow the Scene constructor's parameter order; swapping two of
                // the same type, such as the four URL strings, would still compile but put values
                // in the wrong fields.
                _result.add(new Scene(_tmpId,_tmpName,_tmpTypes,_tmpAccess,_tmpFeatures,_tmpCoverUrl,_tmpThumbUrl,_tmpIconUrl,_tmpDemoSoundUrl,_tmpDescription,_tmpDescriptionAuthor,_tmpSubTitle,_tmpSceneMasks,_tmpPrimaryColor,_tmpSecondaryColor,_tmpUpdatedAt,_tmpPlaylist,_tmpPreset,_tmpPosition,_tmpDeleted,_tmpPurchased));
            }
            return _result;
        } finally{
            // The cursor is closed before its statement is returned to the pool, and both happen
            // even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every scene whose types text contains key as a whole comma-separated item, in
     * unspecified order.
     */
    @Override
    public List<Scene> getScenesByKey(String key) {
        // The stored text is wrapped in commas and must contain the key with a comma on each side.
        // For stored text a,bc the wrapped value is ,a,bc, so key bc matches the pattern %,bc,%
        // while key b does not. SQLite's LIKE ignores ASCII case by default, so key BC matches as
        // well.
        final String _sql = "SELECT * FROM scenes WHERE (','||`types`||',') LIKE '%,'||?||',%'";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL, which makes the concatenated pattern NULL; LIKE then is never
        // true, so the result is an empty list.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // The query runs on the calling thread and blocks it until the cursor is returned.
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypes = _cursor.getColumnIndexOrThrow("types");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
            final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
            final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
            final int _cursorIndexOfDemoSoundUrl = _cursor.getColumnIndexOrThrow("demoSoundUrl");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDescriptionAuthor = _cursor.getColumnIndexOrThrow("descriptionAuthor");
            final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("subTitle");
            final int _cursorIndexOfSceneMasks = _cursor.getColumnIndexOrThrow("sceneMasks");
            final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
            final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
            final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("preset");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfPurchased = _cursor.getColumnIndexOrThrow("purchased");
            // One Scene per matching row, in the order SQLite returns them.
            final List<Scene> _result = new ArrayList<Scene>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final AppLabel _tmpName;
                String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfName);
                // Label columns are parsed with the same converter instance that wrote them in the
                // insert adapter's bind.
                _tmpName = converters.parsePayload(_tmp);
                final List<String> _tmpTypes;
                String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
                _tmpTypes = converters.parseStringList(_tmp_1);
                final List<String> _tmpAccess;
                String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfAccess);
                _tmpAccess = converters.parseStringList(_tmp_2);
                final List<Scene.Feature> _tmpFeatures;
                String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFeatures);
                _tmpFeatures = converters.parseItemList(_tmp_3);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                final String _tmpDemoSoundUrl;
                _tmpDemoSoundUrl = _cursor.getString(_cursorIndexOfDemoSoundUrl);
                final AppLabel _tmpDescription;
                String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDescription);
                _tmpDescription = converters.parsePayload(_tmp_4);
                final AppLabel _tmpDescriptionAuthor;
                String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDescriptionAuthor);
                _tmpDescriptionAuthor = converters.parsePayload(_tmp_5);
                final AppLabel _tmpSubTitle;
                String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfSubTitle);
                _tmpSubTitle = converters.parsePayload(_tmp_6);
                final int[] _tmpSceneMasks;
                String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfSceneMasks);
                _tmpSceneMasks = converters.parseIntArray(_tmp_7);
                final int _tmpPrimaryColor;
                _tmpPrimaryColor = _cursor.getInt(_cursorIndexOfPrimaryColor);
                final int _tmpSecondaryColor;
                _tmpSecondaryColor = _cursor.getInt(_cursorIndexOfSecondaryColor);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final List<Playlist> _tmpPlaylist;
                String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfPlaylist);
                _tmpPlaylist = converters.parseTagList(_tmp_8);
                final boolean _tmpPreset;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfPreset);
                _tmpPreset = _tmp_9 != 0;
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpDeleted;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_10 != 0;
                final boolean _tmpPurchased;
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfPurchased);
                _tmpPurchased = _tmp_11 != 0;
                // Each matching row becomes its own Scene; nothing here removes duplicates.
                _result.add(new Scene(_tmpId,_tmpName,_tmpTypes,_tmpAccess,_tmpFeatures,_tmpCoverUrl,_tmpThumbUrl,_tmpIconUrl,_tmpDemoSoundUrl,_tmpDescription,_tmpDescriptionAuthor,_tmpSubTitle,_tmpSceneMasks,_tmpPrimaryColor,_tmpSecondaryColor,_tmpUpdatedAt,_tmpPlaylist,_tmpPreset,_tmpPosition,_tmpDeleted,_tmpPurchased));
            }
            return _result;
        } finally{
            _cursor.close();
            // Released only after the cursor is closed, so the pooled statement is not reused
            // while its cursor is still open.
            _statement.release();
        }
    }

    /**
     * Returns LiveData holding the scenes whose types contain key, ordered by their scene_states
     * position. The query does not run here; it first runs when the LiveData becomes active and
     * runs again after any change to the three tables it reads.
     */
    @Override
    public LiveData<List<Scene>> observeScenes(String key) {
        // LEFT JOIN keeps scenes that have no scene_purchases or scene_states row, with those
        // joined columns NULL; selecting scenes.* keeps the result columns equal to the scene
        // columns, so the same row mapping applies. The CASE sorts rows with a non-negative state
        // position first, then by position. Positions 2, NULL, 0 and -3 get CASE values 0, 1, 0
        // and 1, giving the order 0, 2, then NULL, -3, since SQLite sorts NULL before numbers.
        final String _sql = "SELECT scenes.* FROM scenes\n" +
                "        LEFT JOIN scene_purchases ON scenes.`id` = scene_purchases.`sceneId`\n" +
                "        LEFT JOIN scene_states ON scenes.`id` = scene_states.`sceneId`\n" +
                "        WHERE (\n" +
                "            (','||`types`||',') LIKE '%,'||?||',%' -- filter by type\n" +
                "            AND (\n" +
                "                (IFNULL(`access`, '') == '' OR (','||`access`||',') LIKE '%,free,%') -- free or...\n" +
                "                OR\n" +
                "                ((','||`access`||',') LIKE '%,subscribe,%') -- subscribe\n" +
                "                OR\n" +
                "                (NOT (','||`access`||',') LIKE '%,purchase,%' OR scene_purchases.`purchased` != 0) -- filter out invalid purchases\n" +
                "            )\n" +
                "        )\n" +
                "        ORDER BY CASE WHEN IFNULL(scene_states.`position`, -1) < 0 THEN 1 ELSE 0 END, scene_states.`position`\n" +
                "    ";
        // Acquired and bound once, then reused for every recompute, so the key stays fixed for the
        // life of the returned LiveData; watching a different key needs another call.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // ComputableLiveData runs compute off the main thread when its LiveData becomes active and
        // again after each invalidate(); getLiveData hands that LiveData to the caller.
        return new android.arch.lifecycle.ComputableLiveData<List<Scene>>() {
            // Holds the only strong reference to the table observer, because the invalidation
            // tracker keeps just a weak one; the observer therefore lives as long as this
            // ComputableLiveData.
            private android.arch.persistence.room.InvalidationTracker.Observer observer;

            @Override
            protected List<Scene> compute() {
                // Each computation delivers a fresh list built from a new query.
                return loadScenes();
            }

            protected List<Scene> loadScenes() {
                // Registers on the first computation only, so later recomputes do not add more
                // observers to the tracker.
                if (observer == null) {
                    // Recompute whenever one of the queried tables changes
                    observer = new android.arch.persistence.room.InvalidationTracker.Observer("scenes", "scene_purchases", "scene_states") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // Any write to scenes, scene_purchases or scene_states, including this
                            // class's saveScenes and deleteScenes, marks the data stale and
                            // schedules a new compute.
                            invalidate();
                        }
                    };
                    // A weak registration lets the observer be collected once this
                    // ComputableLiveData is no longer referenced, after which change notifications
                    // stop.
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                // Re-runs the same bound statement on each compute, so every result reflects the
                // tables as they are at that moment.
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTypes = _cursor.getColumnIndexOrThrow("types");
                    final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
                    final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
                    final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
                    final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
                    final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
                    final int _cursorIndexOfDemoSoundUrl = _cursor.getColumnIndexOrThrow("demoSoundUrl");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfDescriptionAuthor = _cursor.getColumnIndexOrThrow("descriptionAuthor");
                    final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("subTitle");
                    final int _cursorIndexOfSceneMasks = _cursor.getColumnIndexOrThrow("sceneMasks");
                    final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
                    final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
                    final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("preset");
                    final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
                    final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
                    final int _cursorIndexOfPurchased = _cursor.getColumnIndexOrThrow("purchased");
                    // A new list is built per computation, so an earlier emitted list is not
                    // changed by later recomputes.
                    final List<Scene> _result = new ArrayList<Scene>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final AppLabel _tmpName;
                        String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfName);
                        _tmpName = converters.parsePayload(_tmp);
                        final List<String> _tmpTypes;
                        String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
                        _tmpTypes = converters.parseStringList(_tmp_1);
                        final List<String> _tmpAccess;
                        String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfAccess);
                        _tmpAccess = converters.parseStringList(_tmp_2);
                        final List<Scene.Feature> _tmpFeatures;
                        String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfFeatures);
                        _tmpFeatures = converters.parseItemList(_tmp_3);
                        final String _tmpCoverUrl;
                        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        final String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        final String _tmpDemoSoundUrl;
                        _tmpDemoSoundUrl = _cursor.getString(_cursorIndexOfDemoSoundUrl);
                        final AppLabel _tmpDescription;
                        String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfDescription);
                        _tmpDescription = converters.parsePayload(_tmp_4);
                        final AppLabel _tmpDescriptionAuthor;
                        String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfDescriptionAuthor);
                        _tmpDescriptionAuthor = converters.parsePayload(_tmp_5);
                        final AppLabel _tmpSubTitle;
                        String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfSubTitle);
                        _tmpSubTitle = converters.parsePayload(_tmp_6);
                        final int[] _tmpSceneMasks;
                        String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfSceneMasks);
                        _tmpSceneMasks = converters.parseIntArray(_tmp_7);
                        final int _tmpPrimaryColor;
                        _tmpPrimaryColor = _cursor.getInt(_cursorIndexOfPrimaryColor);
                        final int _tmpSecondaryColor;
                        _tmpSecondaryColor = _cursor.getInt(_cursorIndexOfSecondaryColor);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final List<Playlist> _tmpPlaylist;
                        String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfPlaylist);
                        _tmpPlaylist = converters.parseTagList(_tmp_8);
                        final boolean _tmpPreset;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfPreset);
                        _tmpPreset = _tmp_9 != 0;
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        final boolean _tmpDeleted;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_10 != 0;
                        final boolean _tmpPurchased;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfPurchased);
                        _tmpPurchased = _tmp_11 != 0;
                        _result.add(new Scene(_tmpId,_tmpName,_tmpTypes,_tmpAccess,_tmpFeatures,_tmpCoverUrl,_tmpThumbUrl,_tmpIconUrl,_tmpDemoSoundUrl,_tmpDescription,_tmpDescriptionAuthor,_tmpSubTitle,_tmpSceneMasks,_tmpPrimaryColor,_tmpSecondaryColor,_tmpUpdatedAt,_tmpPlaylist,_tmpPreset,_tmpPosition,_tmpDeleted,_tmpPurchased));
                    }
                    // An empty match yields an empty list, which the LiveData emits like any other
                    // result.
                    return _result;
                } finally{
                    // Only the cursor is closed here; the statement stays acquired because later
                    // recomputes run it again.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared statement goes back to the pool only when this object is finalized;
                // releasing it after each compute would hand it out while the LiveData could still
                // re-run it.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Looks up one scene by exact id; returns null when no row matches or when id is null, since
     * `id` = NULL is never true.
     */
    @Override
    public Scene getScene(String id) {
        // Stays null unless the cursor has a row.
        Scene _result = null;
        final String _sql = "SELECT * FROM scenes WHERE `id` = ?";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypes = _cursor.getColumnIndexOrThrow("types");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
            final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
            final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
            final int _cursorIndexOfDemoSoundUrl = _cursor.getColumnIndexOrThrow("demoSoundUrl");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDescriptionAuthor = _cursor.getColumnIndexOrThrow("descriptionAuthor");
            final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("subTitle");
            final int _cursorIndexOfSceneMasks = _cursor.getColumnIndexOrThrow("sceneMasks");
            final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
            final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
            final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("preset");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfPurchased = _cursor.getColumnIndexOrThrow("purchased");
            // moveToFirst is false for an empty cursor, leaving the null result; only the first
            // row would be read if several shared the id.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final AppLabel _tmpName;
                String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfName);
                _tmpName = converters.parsePayload(_tmp);
                final List<String> _tmpTypes;
                String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
                _tmpTypes = converters.parseStringList(_tmp_1);
                final List<String> _tmpAccess;
                String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfAccess);
                _tmpAccess = converters.parseStringList(_tmp_2);
                final List<Scene.Feature> _tmpFeatures;
                String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFeatures);
                _tmpFeatures = converters.parseItemList(_tmp_3);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                final String _tmpDemoSoundUrl;
                _tmpDemoSoundUrl = _cursor.getString(_cursorIndexOfDemoSoundUrl);
                final AppLabel _tmpDescription;
                String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDescription);
                _tmpDescription = converters.parsePayload(_tmp_4);
                final AppLabel _tmpDescriptionAuthor;
                String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDescriptionAuthor);
                _tmpDescriptionAuthor = converters.parsePayload(_tmp_5);
                final AppLabel _tmpSubTitle;
                String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfSubTitle);
                _tmpSubTitle = converters.parsePayload(_tmp_6);
                final int[] _tmpSceneMasks;
                String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfSceneMasks);
                _tmpSceneMasks = converters.parseIntArray(_tmp_7);
                final int _tmpPrimaryColor;
                _tmpPrimaryColor = _cursor.getInt(_cursorIndexOfPrimaryColor);
                final int _tmpSecondaryColor;
                _tmpSecondaryColor = _cursor.getInt(_cursorIndexOfSecondaryColor);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final List<Playlist> _tmpPlaylist;
                String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfPlaylist);
                _tmpPlaylist = converters.parseTagList(_tmp_8);
                final boolean _tmpPreset;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfPreset);
                _tmpPreset = _tmp_9 != 0;
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpDeleted;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_10 != 0;
                final boolean _tmpPurchased;
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfPurchased);
                _tmpPurchased = _tmp_11 != 0;
                _result = new Scene(_tmpId,_tmpName,_tmpTypes,_tmpAccess,_tmpFeatures,_tmpCoverUrl,_tmpThumbUrl,_tmpIconUrl,_tmpDemoSoundUrl,_tmpDescription,_tmpDescriptionAuthor,_tmpSubTitle,_tmpSceneMasks,_tmpPrimaryColor,_tmpSecondaryColor,_tmpUpdatedAt,_tmpPlaylist,_tmpPreset,_tmpPosition,_tmpDeleted,_tmpPurchased);
            }
            // Either the mapped Scene or null; callers must handle the null case.
            return _result;
        } finally{
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one scene whose types contain key, using the same comma-wrapped match as
     * getScenesByKey, or null when none match or key is null.
     */
    @Override
    public Scene getSceneByCode(String key) {
        Scene _result = null;
        // LIMIT 1 without ORDER BY means that when several rows match, which one is returned is up
        // to SQLite and is not guaranteed to stay the same.
        final String _sql = "SELECT * FROM scenes WHERE (','||`types`||',') LIKE '%,'||?||',%' LIMIT 1";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypes = _cursor.getColumnIndexOrThrow("types");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
            final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
            final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
            final int _cursorIndexOfDemoSoundUrl = _cursor.getColumnIndexOrThrow("demoSoundUrl");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDescriptionAuthor = _cursor.getColumnIndexOrThrow("descriptionAuthor");
            final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("subTitle");
            final int _cursorIndexOfSceneMasks = _cursor.getColumnIndexOrThrow("sceneMasks");
            final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
            final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
            final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("preset");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfPurchased = _cursor.getColumnIndexOrThrow("purchased");
            // Reads at most one row because the query is limited to one.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final AppLabel _tmpName;
                String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfName);
                _tmpName = converters.parsePayload(_tmp);
                final List<String> _tmpTypes;
                String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
                _tmpTypes = converters.parseStringList(_tmp_1);
                final List<String> _tmpAccess;
                String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfAccess);
                _tmpAccess = converters.parseStringList(_tmp_2);
                final List<Scene.Feature> _tmpFeatures;
                String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFeatures);
                _tmpFeatures = converters.parseItemList(_tmp_3);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                final String _tmpDemoSoundUrl;
                _tmpDemoSoundUrl = _cursor.getString(_cursorIndexOfDemoSoundUrl);
                final AppLabel _tmpDescription;
                String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDescription);
                _tmpDescription = converters.parsePayload(_tmp_4);
                final AppLabel _tmpDescriptionAuthor;
                String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDescriptionAuthor);
                _tmpDescriptionAuthor = converters.parsePayload(_tmp_5);
                final AppLabel _tmpSubTitle;
                String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfSubTitle);
                _tmpSubTitle = converters.parsePayload(_tmp_6);
                final int[] _tmpSceneMasks;
                String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfSceneMasks);
                _tmpSceneMasks = converters.parseIntArray(_tmp_7);
                final int _tmpPrimaryColor;
                _tmpPrimaryColor = _cursor.getInt(_cursorIndexOfPrimaryColor);
                final int _tmpSecondaryColor;
                _tmpSecondaryColor = _cursor.getInt(_cursorIndexOfSecondaryColor);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final List<Playlist> _tmpPlaylist;
                String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfPlaylist);
                _tmpPlaylist = converters.parseTagList(_tmp_8);
                final boolean _tmpPreset;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfPreset);
                _tmpPreset = _tmp_9 != 0;
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpDeleted;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_10 != 0;
                final boolean _tmpPurchased;
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfPurchased);
                _tmpPurchased = _tmp_11 != 0;
                _result = new Scene(_tmpId,_tmpName,_tmpTypes,_tmpAccess,_tmpFeatures,_tmpCoverUrl,_tmpThumbUrl,_tmpIconUrl,_tmpDemoSoundUrl,_tmpDescription,_tmpDescriptionAuthor,_tmpSubTitle,_tmpSceneMasks,_tmpPrimaryColor,_tmpSecondaryColor,_tmpUpdatedAt,_tmpPlaylist,_tmpPreset,_tmpPosition,_tmpDeleted,_tmpPurchased);
            }
            // Null when nothing matched.
            return _result;
        } finally{
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one randomly chosen scene whose types contain key, or null when none match or key is
     * null.
     */
    @Override
    public Scene findScene(String key) {
        Scene _result = null;
        // ORDER BY RANDOM() gives every matching row a random sort value before LIMIT 1 keeps one,
        // so repeated calls with the same key can return different scenes and the work grows with
        // the number of matches.
        final String _sql = "SELECT * FROM scenes WHERE (','||`types`||',') LIKE '%,'||?||',%' ORDER BY RANDOM() LIMIT 1";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypes = _cursor.getColumnIndexOrThrow("types");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
            final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
            final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
            final int _cursorIndexOfDemoSoundUrl = _cursor.getColumnIndexOrThrow("demoSoundUrl");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDescriptionAuthor = _cursor.getColumnIndexOrThrow("descriptionAuthor");
            final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("subTitle");
            final int _cursorIndexOfSceneMasks = _cursor.getColumnIndexOrThrow("sceneMasks");
            final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
            final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
            final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("preset");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfPurchased = _cursor.getColumnIndexOrThrow("purchased");
            // Only the single randomly ordered row is mapped.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final AppLabel _tmpName;
                String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfName);
                _tmpName = converters.parsePayload(_tmp);
                final List<String> _tmpTypes;
                String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
                _tmpTypes = converters.parseStringList(_tmp_1);
                final List<String> _tmpAccess;
                String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfAccess);
                _tmpAccess = converters.parseStringList(_tmp_2);
                final List<Scene.Feature> _tmpFeatures;
                String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFeatures);
                _tmpFeatures = converters.parseItemList(_tmp_3);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                final String _tmpDemoSoundUrl;
                _tmpDemoSoundUrl = _cursor.getString(_cursorIndexOfDemoSoundUrl);
                final AppLabel _tmpDescription;
                String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDescription);
                _tmpDescription = converters.parsePayload(_tmp_4);
                final AppLabel _tmpDescriptionAuthor;
                String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDescriptionAuthor);
                _tmpDescriptionAuthor = converters.parsePayload(_tmp_5);
                final AppLabel _tmpSubTitle;
                String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfSubTitle);
                _tmpSubTitle = converters.parsePayload(_tmp_6);
                final int[] _tmpSceneMasks;
                String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfSceneMasks);
                _tmpSceneMasks = converters.parseIntArray(_tmp_7);
                final int _tmpPrimaryColor;
                _tmpPrimaryColor = _cursor.getInt(_cursorIndexOfPrimaryColor);
                final int _tmpSecondaryColor;
                _tmpSecondaryColor = _cursor.getInt(_cursorIndexOfSecondaryColor);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final List<Playlist> _tmpPlaylist;
                String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfPlaylist);
                _tmpPlaylist = converters.parseTagList(_tmp_8);
                final boolean _tmpPreset;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfPreset);
                _tmpPreset = _tmp_9 != 0;
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpDeleted;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_10 != 0;
                final boolean _tmpPurchased;
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfPurchased);
                _tmpPurchased = _tmp_11 != 0;
                _result = new Scene(_tmpId,_tmpName,_tmpTypes,_tmpAccess,_tmpFeatures,_tmpCoverUrl,_tmpThumbUrl,_tmpIconUrl,_tmpDemoSoundUrl,_tmpDescription,_tmpDescriptionAuthor,_tmpSubTitle,_tmpSceneMasks,_tmpPrimaryColor,_tmpSecondaryColor,_tmpUpdatedAt,_tmpPlaylist,_tmpPreset,_tmpPosition,_tmpDeleted,_tmpPurchased);
            }
            // May differ between calls even when the table is unchanged.
            return _result;
        } finally{
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the scenes whose preset flag is set, in unspecified order; empty list when none are.
     */
    @Override
    public List<Scene> getSceneList() {
        // The bare column acts as a boolean test: rows the insert adapter bound with 1 pass, rows
        // with 0 or NULL do not.
        final String _sql = "SELECT * FROM scenes WHERE `preset`";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypes = _cursor.getColumnIndexOrThrow("types");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
            final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
            final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
            final int _cursorIndexOfDemoSoundUrl = _cursor.getColumnIndexOrThrow("demoSoundUrl");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDescriptionAuthor = _cursor.getColumnIndexOrThrow("descriptionAuthor");
            final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("subTitle");
            final int _cursorIndexOfSceneMasks = _cursor.getColumnIndexOrThrow("sceneMasks");
            final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
            final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
            final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("preset");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfPurchased = _cursor.getColumnIndexOrThrow("purchased");
            // Same per-row mapping as getAllScenes, applied to the filtered rows only.
            final List<Scene> _result = new ArrayList<Scene>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final AppLabel _tmpName;
                String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfName);
                _tmpName = converters.parsePayload(_tmp);
                final List<String> _tmpTypes;
                String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
                _tmpTypes = converters.parseStringList(_tmp_1);
                final List<String> _tmpAccess;
                String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfAccess);
                _tmpAccess = converters.parseStringList(_tmp_2);
                final List<Scene.Feature> _tmpFeatures;
                String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFeatures);
                _tmpFeatures = converters.parseItemList(_tmp_3);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                final String _tmpDemoSoundUrl;
                _tmpDemoSoundUrl = _cursor.getString(_cursorIndexOfDemoSoundUrl);
                final AppLabel _tmpDescription;
                String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDescription);
                _tmpDescription = converters.parsePayload(_tmp_4);
                final AppLabel _tmpDescriptionAuthor;
                String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDescriptionAuthor);
                _tmpDescriptionAuthor = converters.parsePayload(_tmp_5);
                final AppLabel _tmpSubTitle;
                String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfSubTitle);
                _tmpSubTitle = converters.parsePayload(_tmp_6);
                final int[] _tmpSceneMasks;
                String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfSceneMasks);
                _tmpSceneMasks = converters.parseIntArray(_tmp_7);
                final int _tmpPrimaryColor;
                _tmpPrimaryColor = _cursor.getInt(_cursorIndexOfPrimaryColor);
                final int _tmpSecondaryColor;
                _tmpSecondaryColor = _cursor.getInt(_cursorIndexOfSecondaryColor);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final List<Playlist> _tmpPlaylist;
                String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfPlaylist);
                _tmpPlaylist = converters.parseTagList(_tmp_8);
                final boolean _tmpPreset;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfPreset);
                _tmpPreset = _tmp_9 != 0;
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpDeleted;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_10 != 0;
                final boolean _tmpPurchased;
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfPurchased);
                _tmpPurchased = _tmp_11 != 0;
                _result.add(new Scene(_tmpId,_tmpName,_tmpTypes,_tmpAccess,_tmpFeatures,_tmpCoverUrl,_tmpThumbUrl,_tmpIconUrl,_tmpDemoSoundUrl,_tmpDescription,_tmpDescriptionAuthor,_tmpSubTitle,_tmpSceneMasks,_tmpPrimaryColor,_tmpSecondaryColor,_tmpUpdatedAt,_tmpPlaylist,_tmpPreset,_tmpPosition,_tmpDeleted,_tmpPurchased));
            }
            // Never null; no preset rows give an empty list.
            return _result;
        } finally{
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns how many scene rows have tag as a whole item in their types text, using the same
     * comma-wrapped match as the other key queries.
     */
    @Override
    public int getMediaVersion(String tag) {
        // Stays 0 if the cursor somehow has no row.
        int _result = 0;
        // COUNT(*) always produces exactly one row, so a tag with no matches, or a null tag,
        // yields 0 rather than an empty cursor.
        final String _sql = "SELECT COUNT(*) FROM `scenes` WHERE (','||`types`||',') LIKE '%,'||?||',%'";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            if (_cursor.moveToFirst()) {
                // The count is the only column, read at index 0 without a name lookup.
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            // Cursor closed and statement returned to the pool even if reading the count throws.
            _cursor.close();
            _statement.release();
        }
    }
}
