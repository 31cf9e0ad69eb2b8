// Stand-in for Realm's io.realm.Realm (Realm is a native engine and is not served here). A realm
// file here is plain JSON: {"version": <schema version>, "classes": {"<class>": [{<field>: value}]}}.
// getInstance reads it (running the configuration's migration when the file is older), where
// queries the objects of one model class, and deleteRealm removes the file. The model classes
// read here, and the class and field names they had in Realm's generated proxies, are listed in
// MODELS.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {
    /**
     * Model class to Realm class name and Realm field name to Java field, as in the generated
     * proxy (io.realm.lIIlIl for the legacy Final_Score records).
     */
    static final Map<Class<?>, Object[]> MODELS = new LinkedHashMap<>();

    static {
        Map<String, String> finalScore = new LinkedHashMap<>();
        String[] pairs = {"startAt", "ratio", "endAt", "offset", "duration", "count", "progress", "level",
                "focusMode", "title", "finishType", "label", "baseScore", "rank", "negativeScore", "priority",
                "positiveScore", "colorCode", "totalScore", "repeat", "localID", "hint", "serverID", "note",
                "updatedAt", "timestamp", "client_platform", "description", "client_version", "code",
                "device_id", "key", "version", "sortOrder", "record_at", "volume", "pauses", "summary",
                "scenes", "subtitle"};
        for (int i = 0; i < pairs.length; i += 2) {
            finalScore.put(pairs[i], pairs[i + 1]);
        }
        MODELS.put(io.moreless.tide.model.BreathSettings.class, new Object[]{"Final_Score", finalScore});
    }

    private static File directory;

    private final JSONObject classes;

    private Realm(JSONObject classes) {
        this.classes = classes;
    }

    public static synchronized void init(Context context) {
        directory = context.getApplicationContext().getFilesDir();
    }

    static synchronized File directory() {
        if (directory == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return directory;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        File file = new File(configuration.getPath());
        try {
            JSONObject content = file.exists()
                    ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject().put("version", configuration.getSchemaVersion()).put("classes", new JSONObject());
            JSONObject classes = content.getJSONObject("classes");
            long version = content.optLong("version");
            if (version < configuration.getSchemaVersion() && configuration.getMigration() != null) {
                configuration.getMigration().migrate(new DynamicRealm(new RealmSchema(classes)), version,
                        configuration.getSchemaVersion());
            }
            content.put("version", configuration.getSchemaVersion());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new Realm(classes);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Unable to open a realm at path '" + file + "'", e);
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        File file = new File(configuration.getPath());
        return !file.exists() || file.delete();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        Object[] model = MODELS.get(clazz);
        if (model == null) {
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm");
        }
        @SuppressWarnings("unchecked")
        Map<String, String> fields = (Map<String, String>) model[1];
        JSONArray rows = classes.optJSONArray((String) model[0]);
        return new RealmQuery<>(clazz, fields, rows != null ? rows : new JSONArray());
    }

    public void close() {
    }
}
