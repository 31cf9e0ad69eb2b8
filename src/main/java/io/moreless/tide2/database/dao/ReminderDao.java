package io.moreless.tide2.database.dao;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.model.time.TimeOfDay;

import com.squareup.moshi.Types;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public abstract class ReminderDao {

    public abstract List<Reminder> getPresetReminders();

    public abstract List<Reminder> getEnabledReminders();

    public abstract LiveData<List<Reminder>> observeReminders();

    public abstract Reminder getReminder(long id);

    public abstract Reminder findReminder(String type, TimeOfDay time);

    public abstract void insert(Reminder reminders);

    public abstract void insertAll(Collection<Reminder> reminders);

    public abstract void update(Reminder reminder);

    public abstract void delete(Reminder reminder);

    public abstract void deleteDeleted();

    public abstract void deletePresets();

    public abstract void updateLastShown(long id, Date date);

    /**
     * Rebuilds the preset rows from the bundled presets. A stored preset reminder takes the place
     * of the preset with the same preset id, and stored presets that match no preset are dropped.
     */
    public final void loadPresets(Context context) throws IOException {
        List<Reminder> assetItems;
        try (InputStream stream = context.getAssets().open("presets/reminders.json")) {
            assetItems = MoshiProvider.INSTANCE.getMoshi()
                    .<List<Reminder>>adapter(Types.newParameterizedType(List.class, Reminder.class))
                    .fromJson(Okio.buffer(Okio.source(stream)));
            // Null JSON content is treated as a failure here, before anything is deleted.
            if (assetItems == null) {
                throw new NullPointerException();
            }
        }

        // Must be read before deletePresets, which removes them.
        List<Reminder> stored = getPresetReminders();

        deletePresets();

        // With an empty preset list, the table is left empty.
        if (!assetItems.isEmpty()) {
            // A stored reminder replaces the bundled preset with the same preset id
            List<Reminder> update = new ArrayList<>(assetItems.size());
            for (Reminder ui : assetItems) {
                Reminder old = null;
                for (Reminder it : stored) {
                    if (Objects.equals(it.getPresetId(), ui.getPresetId())) {
                        old = it;
                        break;
                    }
                }

                update.add(old != null ? old : ui);
            }
            insertAll(update);
        }
    }
}
