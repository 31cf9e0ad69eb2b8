/*
 * Moves a user's data from the legacy storage into the current one. migrate starts three
 * background branches: local realm records go into TideDatabase before the realm file is deleted,
 * a stored session is replayed through SessionManager before its preferences file is deleted, and
 * legacy settings are rewritten under new preference keys before the old keys are removed. When
 * the combined promise of the three succeeds, the data-migrated flag is stored, and needsMigration
 * reads that flag to decide whether migrate is still needed.
 */
package io.moreless.tide2.init;

import android.content.Context;
import android.content.SharedPreferences;

import io.moreless.tide.FinalScoreMigration;
import io.moreless.tide.model.BreathSettings;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.NumberUtils;
import io.moreless.tide2.util.PromiseUtils;
import io.moreless.tide2.util.record.LevelRecordMapper;

import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class SessionStore {
    public static final SessionStore INSTANCE = new SessionStore();
    /**
     * Schema migration handed to the configuration of the legacy realm file, which is opened at
     * schema version 1.
     */
    private static final FinalScoreMigration store = new FinalScoreMigration();
    /**
     * Legacy keys deleted by clearLegacyPrefs after settings are copied; several, such as
     * pref_key_volume, pref_key_language and pref_key_focus_goal, are removed without
     * migrateSettings copying them.
     */
    private static final String[] prefKeys = {"pref_key_focus_time", "pref_key_rest_mode", "pref_key_rest_time",
            "pref_key_big_rest_mode", "pref_key_big_rest_between_focuses", "pref_key_big_rest_time",
            "pref_key_auto_rest", "pref_key_auto_focus", "pref_key_auto_focus_times", "pref_key_deep_mode",
            "pref_key_play_sound", "pref_key_sound_with_music", "pref_key_volume", "pref_key_focus_goal",
            "pref_key_screen_always_on", "pref_key_use_mobile_network", "pref_key_language", "pref_fake"};

    private SessionStore() {
    }

    /**
     * Returns true until the last step of migrate stores the data-migrated flag as true in the
     * default preferences.
     */
    public final boolean needsMigration(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return !((Boolean) org.wellatra.kpreferences.KPreferences.get(DefaultPreferences.INSTANCE.get(context), AppPreferences.INSTANCE.getDataMigrated())).booleanValue();
    }

    // Moves legacy realm records, the legacy session and the legacy settings into the current storage
    public final Promise<kotlin.Unit, Exception> migrate(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The background tasks that open the realm, write to the database and log in use this
        // application context.
        final Context applicationContext = context.getApplicationContext();
        // Branch one: read local records off the legacy realm, insert them, then delete the realm
        // file through CloseRealm, which runs only if the insert step succeeds.
        Promise completed = nl.komponents.kovenant.KovenantApi.then(nl.komponents.kovenant.KovenantApi.task(new kotlin.jvm.functions.Function0() {
            @Override
            public final kotlin.Pair<io.realm.RealmConfiguration, List<FocusRecord>> invoke() {
                // Realm must be initialised with a context before a configuration can be built or
                // opened.
                io.realm.Realm.init(applicationContext);
                io.realm.RealmConfiguration build = new io.realm.RealmConfiguration.Builder().name("Final_Score.realm").schemaVersion(1L).migration((io.realm.RealmMigration) store).build();
                Intrinsics.checkExpressionValueIsNotNull(build, "configuration");
                String path = build.getPath();
                // Checking for the file first matters because Realm.getInstance would create an
                // empty one; a null result tells the next steps there is nothing to move or
                // delete.
                if (!new File(path).exists()) {
                    return null;
                }
                io.realm.Realm realm = io.realm.Realm.getInstance(build);
                // Only BreathSettings rows whose serverID is null or empty are copied as
                // FocusRecord entries through LevelRecordMapper; rows with any serverID are left
                // behind.
                io.realm.RealmResults localRecords = realm.where(BreathSettings.class).isNull("serverID").or().isEmpty("serverID").findAll();
                Intrinsics.checkExpressionValueIsNotNull(localRecords, "localRecordsQuery.findAll()");
                Iterable iterable = (Iterable) localRecords;
                Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (BreathSettings levelResult : (Iterable<BreathSettings>) iterable) {
                    Intrinsics.checkExpressionValueIsNotNull(levelResult, "it");
                    arrayList.add(LevelRecordMapper.toLevelResult(levelResult));
                }
                List list = (List) arrayList;
                // The configuration travels with the records so the later success step knows which
                // file to delete.
                kotlin.Pair pair = new kotlin.Pair(build, list);
                // All records are mapped before the realm is closed, since results of a closed
                // realm cannot be read; closing is also needed before deleteRealm can remove the
                // file.
                realm.close();
                return pair;
            }
        }), new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object o) {
                return migrateRecords((kotlin.Pair) o);
            }

            public final io.realm.RealmConfiguration migrateRecords(kotlin.Pair<? extends io.realm.RealmConfiguration, ? extends List<FocusRecord>> pair) {
                // No legacy file: pass null on, so CloseRealm skips the delete.
                if (pair == null) {
                    return null;
                }
                io.realm.RealmConfiguration configuration = pair.getFirst();
                List records = pair.getSecond();
                TideLog.debug$default(TideLog.INSTANCE, null, "Contains " + records.size() + " records to migrate", null, 5, null);
                TideDatabase.Companion companion = TideDatabase.Companion;
                Context appContext = applicationContext;
                Intrinsics.checkExpressionValueIsNotNull(appContext, "appContext");
                // Returning the configuration only after insertAll finishes means the realm file
                // is deleted only once the records are stored; if insertAll throws, the promise
                // fails and the file stays.
                companion.getInstance(appContext).getTimerDao().insertAll((Collection) records);
                return configuration;
            }
        }).success(CloseRealm.INSTANCE);
        // Branch two: replay a login stored in the "tide_data" preferences file, then delete that
        // file, logging any failure through LogFailure.
        Promise il1 = nl.komponents.kovenant.KovenantApi.then(nl.komponents.kovenant.KovenantApi.task(new kotlin.jvm.functions.Function0() {
            @Override
            public final kotlin.Pair<User, String> invoke() {
                // An absent file yields null, so the login step does nothing.
                if (!ContextUtilsKt.getSharedPrefsFile(context, "tide_data").exists()) {
                    return null;
                }
                SharedPreferences preferences = context.getSharedPreferences("tide_data", 0);
                SessionStore sessionStore = SessionStore.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(preferences, "preferences");
                // Null unless both a non-blank session id and a user id are stored.
                return sessionStore.readSessionToken(preferences);
            }
        }), new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object o) {
                uploadLegacySession((kotlin.Pair) o);
                return kotlin.Unit.INSTANCE;
            }

            public final void uploadLegacySession(kotlin.Pair<User, String> pair) {
                if (pair == null) {
                    return;
                }
                SessionManager.Companion companion = SessionManager.Companion;
                Context appContext = applicationContext;
                Intrinsics.checkExpressionValueIsNotNull(appContext, "appContext");
                // The session is passed as the string tide_sid=<id>, e.g. a stored id "abc"
                // becomes "tide_sid=abc".
                SessionManager.login$default(companion.getInstance(appContext), pair.getFirst(), pair.getSecond(), null, 4, null);
            }
        }).success(new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object o) {
                deleteLegacyFile((kotlin.Unit) o);
                return kotlin.Unit.INSTANCE;
            }

            public final void deleteLegacyFile(kotlin.Unit it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Runs whenever the login step succeeds, including when no pair was read, so
                // "tide_data" is deleted only after any stored session was handed to
                // SessionManager without error.
                ContextUtilsKt.deleteSharedPrefs(context, "tide_data");
            }
        }).fail(LogFailure.INSTANCE);
        // Legacy keys and their new replacements are both read from and written to this same
        // default preferences object.
        final SharedPreferences preferences = DefaultPreferences.INSTANCE.get(context);
        // Branch three copies settings and then clears the legacy keys; setMigrationFlag is
        // chained with then on the combined promise of all three branches, so it runs only once
        // that combined promise succeeds.
        Promise combined = nl.komponents.kovenant.KovenantApi.then(PromiseUtils.all((List) java.util.Arrays.asList(completed, il1, nl.komponents.kovenant.KovenantApi.task(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                migrateSettings();
                return kotlin.Unit.INSTANCE;
            }

            public final void migrateSettings() {
                SessionStore sessionStore = SessionStore.INSTANCE;
                sessionStore.migrateSettings(preferences);
            }
        }).success(new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object o) {
                clearLegacyPrefs((kotlin.Unit) o);
                return kotlin.Unit.INSTANCE;
            }

            public final void clearLegacyPrefs(kotlin.Unit it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                SessionStore sessionStore = SessionStore.INSTANCE;
                // Removal follows a successful copy, so a failure inside migrateSettings keeps the
                // old keys in place.
                sessionStore.clearLegacyPrefs(preferences);
            }
        }))), new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object o) {
                setMigrationFlag((List) o);
                return kotlin.Unit.INSTANCE;
            }

            public final void setMigrationFlag(List<?> data) {
                Intrinsics.checkParameterIsNotNull(data, "it");
                // After this, needsMigration returns false.
                org.wellatra.kpreferences.KPreferences.set(preferences, AppPreferences.INSTANCE.getDataMigrated(), Boolean.valueOf(true));
            }
        });
        // Drops the combined result so callers see only success or the exception.
        return nl.komponents.kovenant.KovenantApi.toSuccessVoid(combined, nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
    }

    /**
     * No stored "id" means no user, which stops the session from being replayed.
     */
    private final User readUser(SharedPreferences sharedPreferences) {
        String readString = readString(sharedPreferences, "id");
        if (readString == null) {
            return null;
        }
        String readStringOrEmpty = readStringOrEmpty(sharedPreferences, "nickname");
        String readStringOrEmpty2 = readStringOrEmpty(sharedPreferences, "email");
        boolean readBoolean = readBoolean(sharedPreferences, "email_verified");
        String readString2 = readString(sharedPreferences, "avatar");
        String readStringOrEmpty3 = readStringOrEmpty(sharedPreferences, "nation_code");
        String readStringOrEmpty4 = readStringOrEmpty(sharedPreferences, "phone_number");
        boolean readBoolean2 = readBoolean(sharedPreferences, "is_pwd_set");
        // Missing text fields become "", avatar stays null, missing booleans become false, and
        // membership is not carried over (the server grants it).
        return new User(readString, readStringOrEmpty, readStringOrEmpty2, readString2, readStringOrEmpty3, readStringOrEmpty4, readBoolean2, false, readBoolean, readWechatAccount(sharedPreferences), readWeiboAccount(sharedPreferences), readQqAccount(sharedPreferences));
    }

    /**
     * Both the access token and the uid must be present; either one missing yields null.
     */
    private final User.Weibo readWeiboAccount(SharedPreferences sharedPreferences) {
        String readString = readString(sharedPreferences, "weibo_access_token");
        if (readString == null) {
            return null;
        }
        String readString2 = readString(sharedPreferences, "weibo_uid");
        return readString2 == null ? null : new User.Weibo(readString, readString2);
    }

    /**
     * Only the openid is kept; the other two fields are set to empty strings.
     */
    private final User.WeChat readWechatAccount(SharedPreferences sharedPreferences) {
        String readString = readString(sharedPreferences, "wechat_openid");
        return readString == null ? null : new User.WeChat("", readString, "");
    }

    /**
     * Same shape as readWechatAccount: only qq_openid is carried over, with empty strings in the
     * other two fields.
     */
    private final User.QQ readQqAccount(SharedPreferences sharedPreferences) {
        String readString = readString(sharedPreferences, "qq_openid");
        return readString == null ? null : new User.QQ("", readString, "");
    }

    /**
     * Returns the user with the session string, e.g. tide_sid "abc" and id "u1" give (user u1,
     * "tide_sid=abc"); a missing or blank sid, or a missing id, gives null.
     */
    private final kotlin.Pair<User, String> readSessionToken(SharedPreferences sharedPreferences) {
        String readString = readString(sharedPreferences, "tide_sid");
        if (readString != null) {
            // A blank session id counts as missing
            if (kotlin.text.StringsKt.isBlank((CharSequence) readString)) {
                readString = null;
            }
            if (readString != null) {
                User readUser = readUser(sharedPreferences);
                if (readUser != null) {
                    return new kotlin.Pair<>(readUser, "tide_sid=" + readString);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Legacy numbers were stored as strings, so each goes through parseIntOrDefault: a missing key
     * falls back to the legacy default string, e.g. "25" for focus time, and a value that cannot
     * be parsed falls back to the new preference's default.
     */
    private final void migrateSettings(SharedPreferences sharedPreferences) {
        int parseIntOrDefault = NumberUtils.parseIntOrDefault(sharedPreferences.getString("pref_key_focus_time", "25"), ((Number) AppPreferences.FocusPreferences.INSTANCE.getFocusDurationMins().getDefaultValue()).intValue());
        boolean z = sharedPreferences.getBoolean("pref_key_rest_mode", false);
        int parseIntOrDefault2 = NumberUtils.parseIntOrDefault(sharedPreferences.getString("pref_key_rest_time", "5"), ((Number) AppPreferences.FocusPreferences.INSTANCE.getShortBreakDurationMins().getDefaultValue()).intValue());
        int parseIntOrDefault3 = NumberUtils.parseIntOrDefault(sharedPreferences.getString("pref_key_big_rest_time", "15"), ((Number) AppPreferences.FocusPreferences.INSTANCE.getLongBreakDurationMins().getDefaultValue()).intValue());
        boolean z2 = sharedPreferences.getBoolean("pref_key_big_rest_mode", false);
        // Records whether the mode key existed, so an absent key can be told apart from a stored
        // false.
        boolean contains = sharedPreferences.contains("pref_key_big_rest_mode");
        int parseIntOrDefault4 = NumberUtils.parseIntOrDefault(sharedPreferences.getString("pref_key_big_rest_between_focuses", "4"), ((Number) AppPreferences.FocusPreferences.INSTANCE.getLongBreakInterval().getDefaultValue()).intValue());
        boolean z3 = sharedPreferences.getBoolean("pref_key_auto_rest", false);
        boolean z4 = sharedPreferences.getBoolean("pref_key_auto_focus", false);
        int parseIntOrDefault5 = NumberUtils.parseIntOrDefault(sharedPreferences.getString("pref_key_auto_focus_times", "0"), ((Number) AppPreferences.FocusPreferences.INSTANCE.getAutomaticFocusInterval().getDefaultValue()).intValue());
        boolean z5 = sharedPreferences.getBoolean("pref_key_deep_mode", false);
        boolean z6 = sharedPreferences.getBoolean("pref_key_play_sound", true);
        boolean z7 = sharedPreferences.getBoolean("pref_key_sound_with_music", true);
        boolean z8 = sharedPreferences.getBoolean("pref_key_screen_always_on", false);
        // Copied into final locals so the anonymous editor callback can capture them.
        final int i = parseIntOrDefault;
        final boolean z9 = z;
        final int i2 = parseIntOrDefault2;
        final int i3 = parseIntOrDefault3;
        final boolean z10 = z2;
        final boolean z11 = contains;
        final int i4 = parseIntOrDefault4;
        final boolean z12 = z3;
        final boolean z13 = z4;
        final int i5 = parseIntOrDefault5;
        final boolean z14 = z5;
        final boolean z15 = z6;
        final boolean z16 = z7;
        final boolean z17 = z8;
        org.wellatra.kpreferences.KPreferences.edit(sharedPreferences, new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object o) {
                writeSettings((org.wellatra.kpreferences.KEditor) o);
                return kotlin.Unit.INSTANCE;
            }

            public final void writeSettings(org.wellatra.kpreferences.KEditor receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getFocusDurationMins(), Integer.valueOf(i));
                // The legacy rest mode flag becomes the work mode setting.
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getWorkMode(), Boolean.valueOf(z9));
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getShortBreakDurationMins(), Integer.valueOf(i2));
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getLongBreakDurationMins(), Integer.valueOf(i3));
                // A long break mode that was stored as disabled turns into interval 0
                if (z11 && !z10) {
                    receiver.set(AppPreferences.FocusPreferences.INSTANCE.getLongBreakInterval(), Integer.valueOf(0));
                } else {
                    // Reached when the mode key is absent or true; e.g. an absent mode with a
                    // stored "6" writes 6, while a stored false writes 0 above whatever the
                    // interval says.
                    receiver.set(AppPreferences.FocusPreferences.INSTANCE.getLongBreakInterval(), Integer.valueOf(i4));
                }
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getAutomaticBreak(), Boolean.valueOf(z12));
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getAutomaticFocus(), Boolean.valueOf(z13));
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getAutomaticFocusInterval(), Integer.valueOf(i5));
                // Legacy deep mode maps to immersive mode, and further below screen-always-on maps
                // to the wake lock setting.
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getImmersiveMode(), Boolean.valueOf(z14));
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getSoundEnabled(), Boolean.valueOf(z15));
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getMixWithMusic(), Boolean.valueOf(z16));
                receiver.set(AppPreferences.FocusPreferences.INSTANCE.getWakeLock(), Boolean.valueOf(z17));
            }
        });
    }

    /**
     * Removes every key in prefKeys in one edit; apply writes to disk in the background, so the
     * removal is not confirmed on disk when this returns.
     */
    private final void clearLegacyPrefs(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        for (String remove : prefKeys) {
            edit.remove(remove);
        }
        edit.apply();
    }

    /**
     * Returns null for a missing key, which the callers treat as absent.
     */
    private final String readString(SharedPreferences sharedPreferences, String str) {
        return sharedPreferences.getString(str, null);
    }

    /**
     * Turns a missing string into "", used for the text fields of the user.
     */
    private final String readStringOrEmpty(SharedPreferences sharedPreferences, String str) {
        String string = sharedPreferences.getString(str, null);
        return string == null ? "" : string;
    }

    /**
     * Missing booleans read as false.
     */
    private final boolean readBoolean(SharedPreferences sharedPreferences, String str) {
        return sharedPreferences.getBoolean(str, false);
    }
}
