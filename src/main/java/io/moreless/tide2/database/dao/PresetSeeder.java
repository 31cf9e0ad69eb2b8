package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.Preset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class PresetSeeder {
    public abstract List<Preset> getPresetsByCategory(String category);

    public abstract List<Preset> findPresets(String category);

    public abstract void insertPresets(List<Preset> list);

    // Stores the built-in presets that are not among the stored focus presets yet
    public final void seedPresets() {
        // Every default carries id 0L and differs only in name, category and order.
        List<Preset> defaults = CollectionsKt.listOf(new Preset[]{
                new Preset(0L, "preset_focus_ocean", "focus", 0, false, 16, null),
                new Preset(0L, "preset_focus_rain", "focus", 1, false, 16, null),
                new Preset(0L, "preset_focus_muse", "focus", 2, false, 16, null),
                new Preset(0L, "preset_sleep_storm", "sleep", 1, false, 16, null),
                new Preset(0L, "preset_sleep_evening", "sleep", 2, false, 16, null)});
        // Only "focus" presets are read, so the sleep defaults are also checked against focus
        // rows.
        List<Preset> existing = findPresets("focus");
        Collection<Preset> destination = new ArrayList<>();
        for (Preset preset : defaults) {
            boolean missing = true;
            for (Preset stored : existing) {
                // Matching is by id alone; with every default at id 0, one stored focus preset
                // with id 0 counts every default as present.
                if (stored.getId() == preset.getId()) {
                    missing = false;
                    break;
                }
            }
            if (missing) {
                destination.add(preset);
            }
        }
        List<Preset> from = (List<Preset>) destination;
        // With nothing missing, insertPresets is not called at all.
        if (!from.isEmpty()) {
            insertPresets(from);
        }
    }
}
