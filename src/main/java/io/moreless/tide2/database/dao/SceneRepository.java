/*
 * Base for the scene data access object. The abstract queries and writes come from the storage
 * layer, and the concrete methods build on them. loadScene and downloadScene return promises.
 * downloadScene chains SceneFetcher, SceneMediaDownloader and SceneSaver so that each step's scene
 * feeds the next; one progress control is shared through the chain, and ErrorLogger is attached
 * for any failure. importPresets seeds stored scenes from a bundled JSON asset, and deleteScene
 * clears a scene's cached media before deleting it.
 */
package io.moreless.tide2.database.dao;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.squareup.moshi.Types;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.init.MediaFileManager;
import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.playback.SoundSourceKt;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.progress.ProgressControl;
import okio.Okio;

public abstract class SceneRepository {

    /**
     * Static bridge that lets MediaWriter, in the same package, reach the private lerp.
     */
    public static final double access$lerp(SceneRepository repository, double a, double b, double f) {
        return repository.lerp(a, b, f);
    }

    public final Promise<Scene, Exception> loadScene(String id) {
        // The lookup runs as a task. A missing scene fails the promise with FileNotFoundException
        // instead of resolving to null.
        return KovenantApi.task(new SceneLoader(id));
    }

    /**
     * Imports the preset scenes bundled in the assets, saving those that are not stored yet
     * or are newer than the stored ones.
     *
     * @param context context to read asset file.
     */
    public final void importPresets(Context context) throws IOException {
        List<Scene> presets;
        Closeable preset = context.getAssets().open("presets/scenes.json");
        Throwable t = null;
        try {
            InputStream st = (InputStream) preset;
            List<Scene> parsed = MoshiProvider.INSTANCE.getMoshi()
                    .<List<Scene>>adapter(Types.newParameterizedType(List.class, Scene.class))
                    .fromJson(Okio.buffer(Okio.source(st)));
            // A JSON document whose top-level value is null yields null here, and the import stops
            // with a NullPointerException.
            if (parsed == null) {
                throw new NullPointerException();
            }
            List<Scene> copies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parsed, 10));
            for (Scene scene : parsed) {
                // Each parsed preset is replaced by a copy built through Scene.copy. The copies
                // are what gets compared and saved.
                copies.add(Scene.copy(scene, null, null, null, null, null,
                        null, null, null, null, null, null,
                        null, null, 0, 0, 0L, null,
                        true, 0, false, false, 1966079, null));
            }
            presets = copies;
        } catch (Throwable throwable) {
            t = throwable;
            throw throwable;
        } finally {
            // The asset stream is closed even when parsing fails, and the parse error is kept as
            // the primary one.
            CloseableKt.closeFinally(preset, t);
        }

        List<Scene> database = getSceneList();
        List<Scene> availablePresets = new ArrayList<>();

        for (Scene it : presets) {
            Scene stored = null;
            // Linear scan for each preset, so the cost grows with presets times stored scenes. The
            // first stored scene with the same id is used.
            for (Scene candidate : database) {
                if (Intrinsics.areEqual(candidate.getId(), it.getId())) {
                    stored = candidate;
                    break;
                }
            }
            // Keep presets that are not stored yet or are newer than the stored scene
            if (!(stored != null && it.getUpdatedAt() <= stored.getUpdatedAt())) {
                availablePresets.add(it);
            }
        }

        if ( !availablePresets.isEmpty()) {
            saveScenes(availablePresets);
        }
    }

    public final Promise<Scene, Exception> downloadScene(
            Context context, String id,
            final ProgressControl progress, final boolean checkPurchase) {
        ApiClient apiClient = ApiClient.Companion.getInstance(context);
        MediaFileManager mediaFiles = MediaFileManager.Companion.getInstance(context);

        // Progress is reset to 0 before the first task starts.
        if (progress != null) {
            progress.setValue(0.0);
        }

        // The nesting fixes the order: fetch, then download media, then save. A failure in any
        // step skips the later steps and reaches ErrorLogger.
        return KovenantApi.then(KovenantApi.then(KovenantApi.task(
                new SceneFetcher(apiClient, id, progress, checkPurchase)),
                new SceneMediaDownloader(this, context, apiClient, mediaFiles, progress)),
                new SceneSaver(progress, context)).fail(ErrorLogger.INSTANCE);
    }

    public final boolean deleteScene(Context context, String id) {
        Scene scene;
        if ((scene = getScene(id)) != null) {
            // The cache is cleared while the scene is still known. An unknown id returns false and
            // changes nothing.
            SoundSourceKt.clearCache(scene, MediaFileManager.Companion.getInstance(context));
            deleteScenes(scene);
            return true;
        }
        return false;
    }

    private final double lerp(double a, double b, double f) {
        // Example: a = 0.1, b = 0.95 and f = 0.5 give 0.1 + 0.85 * 0.5 = 0.525. At f = 0 and f = 1
        // it returns a and b exactly.
        return a + (b - a) * f;
    }

    public abstract Scene findScene(String id);

    public abstract List<Scene> getSceneList();

    public abstract LiveData<List<Scene>> observeScenes(String key);

    public abstract Scene getScene(String id);

    public abstract List<Scene> getAllScenes();

    public abstract List<Scene> getScenesByKey(String key);

    public abstract void saveScenes(Scene... scenes);

    public abstract void deleteScenes(Scene... scenes);

    public abstract int getMediaVersion(String key);

    public abstract Scene getSceneByCode(String code);

    public abstract void saveScenes(Collection<Scene> sceneList);

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final class SceneLoader extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return this.loadOrThrow();
        }

        public final Scene loadOrThrow() {
            Scene scene = SceneRepository.this.getScene(this.id);
            if (scene == null) {
                // The FileNotFoundException is thrown unchecked so that invoke can propagate it
                // into the promise.
                throw sneakyThrow(new FileNotFoundException("Unable to find scene " + this.id));
            } else {
                return scene;
            }
        }

        SceneLoader(String id) {
            super(0);
            this.id = id;
        }

        final String id;
    }
}
