package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.SceneState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class PresetSeeder {
    public abstract List<SceneState> getPresetsByCategory(String category);

    public abstract List<SceneState> findPresets(String category);

    public abstract void insertPresets(List<SceneState> list);

    // Stores the built-in presets that are not among the stored scene states yet
    public final void seedPresets() {
        // Every default carries id 0L and differs only in name, category and order.
        List<SceneState> defaults = CollectionsKt.listOf(new SceneState[]{
                new SceneState(0L, "preset_focus_ocean", "focus", 0, false, 16, null),
                new SceneState(0L, "preset_focus_rain", "focus", 1, false, 16, null),
                new SceneState(0L, "preset_focus_muse", "focus", 2, false, 16, null),
                new SceneState(0L, "preset_sleep_storm", "sleep", 1, false, 16, null),
                new SceneState(0L, "preset_sleep_evening", "sleep", 2, false, 16, null)});
        Collection<SceneState> destination = new ArrayList<>();
        for (SceneState preset : defaults) {
            boolean missing = true;
            // A stored row of the same scene and type keeps its position and deleted flag, so a
            // preset the user removed stays removed.
            for (SceneState stored : getPresetsByCategory(preset.getSceneType())) {
                if (stored.getSceneId().equals(preset.getSceneId())) {
                    missing = false;
                    break;
                }
            }
            if (missing) {
                destination.add(preset);
            }
        }
        List<SceneState> from = (List<SceneState>) destination;
        // With nothing missing, insertPresets is not called at all.
        if (!from.isEmpty()) {
            insertPresets(from);
        }
    }
}
