/*
 * Holds one reminder: type, time of day, repeat weekdays, description, enabled flag and preset id,
 * plus the local-only rowId, deleted flag and lastShown time. Moshi reads and writes only the
 * non-transient fields, while the Parcel carries all nine. nextOccurrence works out the next fire
 * time after a given Calendar from the time and repeat days. An empty repeat array means a
 * one-time reminder. Apart from enabled and lastShown every field is final, so other changes go
 * through copy or copy$default, which build a new Reminder.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import io.moreless.tide2.model.time.TimeOfDay;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * A daily reminder of one type (focus, sleep, breath...) at a time of day on the repeat weekdays.
 * Presets come from assets/presets/reminders.json and carry a presetId; rowId 0 means not stored
 * yet. deleted hides a row without removing it; lastShown is null until it was first shown.
 */
public final class Reminder implements Parcelable {
    public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            // Reads in writeToParcel's order. lastShown arrives as -1 when it was null, and any
            // negative value read here becomes null.
            long rowId = in.readLong();
            String type = in.readString();
            TimeOfDay time = in.readParcelable(TimeOfDay.class.getClassLoader());
            // createIntArray restores the array with its length, so an empty array comes back
            // empty and the reminder stays one-time.
            int[] repeat = in.createIntArray();
            String description = in.readString();
            boolean enabled = in.readInt() != 0;
            String presetId = in.readString();
            boolean deleted = in.readInt() != 0;
            long lastShown = in.readLong();
            return new Reminder(rowId, type, time, repeat, description, enabled, presetId, deleted,
                    lastShown < 0L ? null : new Date(lastShown));
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    /** The repeat-day groups the editor and the labels know (Calendar.DAY_OF_WEEK values). */
    public static final Presets PRESETS = new Presets();

    /**
     * The transient fields rowId, deleted and lastShown are skipped by Moshi. They reach an object
     * only through the constructor, the Parcel or the setter.
     */
    private final transient long rowId;

    @Json(name = "type")
    private final String type;

    @Json(name = "time")
    private final TimeOfDay time;

    @Json(name = "repeat")
    private final int[] repeat;

    @Json(name = "description")
    private final String description;

    @Json(name = "enabled")
    private boolean enabled;

    @Json(name = "preset_id")
    private final String presetId;

    private final transient boolean deleted;

    private transient Date lastShown;

    /**
     * Rejects a null type, time or repeat, while description, presetId and lastShown may be null.
     */
    public Reminder(long rowId, String type, TimeOfDay time, int[] repeat, String description, boolean enabled, String presetId, boolean deleted, Date lastShown) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(repeat, "repeat");
        this.rowId = rowId;
        this.type = type;
        this.time = time;
        this.repeat = repeat;
        this.description = description;
        this.enabled = enabled;
        this.presetId = presetId;
        this.deleted = deleted;
        this.lastShown = lastShown;
    }

    public final long getRowId() {
        return this.rowId;
    }

    public final String getType() {
        return this.type;
    }

    public final TimeOfDay getTime() {
        return this.time;
    }

    public final int[] getRepeat() {
        return this.repeat;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * No repeat day means the reminder fires once.
     */
    public final boolean isOneTime() {
        return this.repeat.length == 0;
    }

    /**
     * The first time after now at this reminder's time of day that falls on one of its repeat days
     * (Calendar.DAY_OF_WEEK values); a one-time reminder takes the first such time on any day.
     */
    public final Calendar nextOccurrence(Calendar now) {
        // Works on a clone, so the caller's Calendar is never changed.
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, this.time.getHour());
        next.set(Calendar.MINUTE, this.time.getMinute());
        next.set(Calendar.SECOND, this.time.getSecond());
        // Zeroing milliseconds makes the candidate an exact second, for example 08:30:00.000.
        next.set(Calendar.MILLISECOND, 0);
        // Adds a day until the candidate is after now and, unless the reminder is one-time, falls
        // on a repeat day. For example, now is Wednesday 09:00, the time is 08:30 and repeat is
        // {MONDAY}. Wednesday 08:30 is not after now, Thursday to Sunday are not Monday, so Monday
        // 08:30 is returned. At most seven days are added when repeat holds a value from 1 to 7.
        while (!next.after(now) || !(isOneTime() || repeatsOn(next.get(Calendar.DAY_OF_WEEK)))) {
            next.add(Calendar.DATE, 1);
        }
        return next;
    }

    private boolean repeatsOn(int dayOfWeek) {
        // A linear scan over the repeat array, where duplicate days do no harm.
        for (int day : this.repeat) {
            if (day == dayOfWeek) {
                return true;
            }
        }
        return false;
    }

    public final String getPresetId() {
        return this.presetId;
    }

    public final boolean isDeleted() {
        return this.deleted;
    }

    public final Date getLastShown() {
        return this.lastShown;
    }

    public final void setLastShown(Date lastShown) {
        this.lastShown = lastShown;
    }

    /** A copy with the given fields. */
    public final Reminder copy(long rowId, String type, TimeOfDay time, int[] repeat, String description, boolean enabled, String presetId, boolean deleted, Date lastShown) {
        // The constructor's null checks apply to the new values. The repeat array is shared with
        // the source reminder when it is passed through unchanged.
        return new Reminder(rowId, type, time, repeat, description, enabled, presetId, deleted, lastShown);
    }

    /** copy with defaults: each set bit of mask (bit 0 rowId ... bit 8 lastShown) keeps this reminder's value. */
    public static Reminder copy$default(Reminder r, long rowId, String type, TimeOfDay time, int[] repeat, String description, boolean enabled, String presetId, boolean deleted, Date lastShown, int mask, Object marker) {
        // For example, mask 257 (bits 0 and 8) keeps this reminder's rowId and lastShown and takes
        // the other seven values from the arguments. Mask 0 takes every value from the arguments.
        return r.copy((mask & 1) != 0 ? r.rowId : rowId, (mask & 2) != 0 ? r.type : type, (mask & 4) != 0 ? r.time : time,
                (mask & 8) != 0 ? r.repeat : repeat, (mask & 16) != 0 ? r.description : description,
                (mask & 32) != 0 ? r.enabled : enabled, (mask & 64) != 0 ? r.presetId : presetId,
                (mask & 128) != 0 ? r.deleted : deleted, (mask & 256) != 0 ? r.lastShown : lastShown);
    }

    public static final class Presets {
        private final int[] weekdays = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY};
        private final int[] weekend = {Calendar.SUNDAY, Calendar.SATURDAY};

        public final int[] getWeekdays() {
            // Returns a fresh clone on each call, so a caller that changes the array cannot alter
            // the preset.
            return weekdays.clone();
        }

        public final int[] getWeekend() {
            return weekend.clone();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel one for one.
        dest.writeLong(this.rowId);
        dest.writeString(this.type);
        // TimeOfDay is written as a nested Parcelable and read back with its own class loader.
        dest.writeParcelable(this.time, flags);
        dest.writeIntArray(this.repeat);
        dest.writeString(this.description);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeString(this.presetId);
        dest.writeInt(this.deleted ? 1 : 0);
        // -1 stands for a lastShown that is null, which the reader maps back to null.
        dest.writeLong(this.lastShown != null ? this.lastShown.getTime() : -1L);
    }

    @Override
    public String toString() {
        // Leaves out repeat, description and lastShown, so two reminders that print alike may
        // still differ.
        return "Reminder(rowId=" + this.rowId + ", type=" + this.type + ", time=" + this.time + ", enabled="
                + this.enabled + ", presetId=" + this.presetId + ", deleted=" + this.deleted + ")";
    }
}
