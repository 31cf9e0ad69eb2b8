/*
 * Last step of the download chain. It stores the downloaded scene together with one state record
 * for each of the scene's types, and moves progress from 0.95 to 1.0. For each type, it looks up
 * the media version with getMediaVersion and pairs it with any existing state for that scene and
 * type, read through the favorite DAO. An existing state is copied with the new count; otherwise a
 * fresh state is built. It works on the database from TideDatabase.getInstance, not on the
 * repository that started the chain.
 */
package io.moreless.tide2.database.dao;

import android.content.Context;

import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.model.SceneState;
import io.moreless.tide2.model.TypeCount;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import nl.komponents.progress.ProgressControl;

/**
 * Stores a downloaded scene together with a state for each of its scene types.
 */
final class SceneSaver extends Lambda<Scene> implements Function1<Scene, Scene> {
    @Override
    public Scene invoke(Scene scene) {
        if (this.progress != null) {
            this.progress.setValue(0.95);
        }

        TideDatabase db = TideDatabase.getInstance(this.context);
        SceneRepository sceneDao = db.getUserDao();
        PresetSeeder sceneStateDao = db.getFavoriteDao();
        List<SceneState> existingStates = sceneStateDao.findPresets(scene.getId());
        List<SceneState> states = null;
        List<TypeCount> typeCounts;
        List<String> sceneTypes = scene.getTypes();
        // When the scene has no types, both typeCounts and states stay null, so only the scene
        // itself is saved.
        if (sceneTypes != null) {
            List<TypeCount> counts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sceneTypes, 10));
            for (String type : sceneTypes) {
                counts.add(new TypeCount(type, sceneDao.getMediaVersion(type)));
            }
            typeCounts = counts;
        } else {
            typeCounts = null;
        }

        List<String> types = scene.getTypes();
        if (types != null) {
            List<SceneState> newStates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));

            for (String type : types) {
                // find existingState if the type matches
                SceneState existingState = null;
                // The first existing state with a matching type is used, and any later duplicates
                // are ignored.
                for (SceneState candidate : existingStates) {
                    if (Intrinsics.areEqual(candidate.getSceneType(), type)) {
                        existingState = candidate;
                        break;
                    }
                }

                // find targetCount if typeCounts isn't null and the type matches
                TypeCount targetCount = null;
                if (typeCounts != null) {
                    for (TypeCount candidate : typeCounts) {
                        if (Intrinsics.areEqual(candidate.getType(), type)) {
                            targetCount = candidate;
                            break;
                        }
                    }
                }

                // return count if targetCount isn't null
                int count = targetCount != null ? targetCount.getCount() : 0;

                // create state based on above variables
                SceneState state;
                // A fresh state is built when there is no existing state or when the copy yields
                // null. It takes id 0, the scene id, the type and the count.
                if (existingState == null
                        || (state = SceneState.copy$default(existingState, 0L, null, null, count, false, 23, null)) == null) {
                    state = new SceneState(0L, scene.getId(), type, count, false, 16, null);
                }
                newStates.add(state);
            }

            states = newStates;
        }

        // The scene is saved before its states. States are inserted only when at least one was
        // built.
        sceneDao.saveScenes(new Scene[]{scene});
        if (states != null && !states.isEmpty()) {
            sceneStateDao.insertPresets(states);
        }

        // Progress reaches 1.0 only after both writes have returned.
        if (this.progress != null) {
            this.progress.setValue(1.0);
        }

        return scene;
    }

    SceneSaver(ProgressControl progress, Context context) {
        super(1);
        this.progress = progress;
        this.context = context;
    }

    final ProgressControl progress;
    final Context context;
}
