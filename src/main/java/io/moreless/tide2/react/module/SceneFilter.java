/*
 * Takes a scene list and returns a new list holding only the scenes that
 * SoundSourceKt.isFullyCached reports as cached under the given MediaFileManager, in input order.
 */
package io.moreless.tide2.react.module;

import io.moreless.tide2.init.MediaFileManager;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.playback.SoundSourceKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

// filter scenes that are fully cached
final class SceneFilter implements Function1<List<Scene>, List<Scene>> {
    private final MediaFileManager mediaFileManager;

    SceneFilter(MediaFileManager mediaFileManager) {
        this.mediaFileManager = mediaFileManager;
    }

    @Override
    public List<Scene> invoke(List<Scene> scenes) {
        // A fresh list is built, so the input list is never modified, and an empty input gives an
        // empty result.
        List<Scene> cached = new ArrayList<>();
        for (Scene scene : scenes) {
            if (SoundSourceKt.isFullyCached(scene, mediaFileManager)) {
                cached.add(scene);
            }
        }
        return cached;
    }
}
