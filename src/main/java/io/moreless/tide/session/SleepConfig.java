/*
 * Holds the settings of one sleep session (background sound, alarm and wake phase, with their
 * flags, scene ids and durations) as a mutable value that can be compared, hashed, copied and
 * passed between Android components through a Parcel. The masked constructor fills in defaults for
 * the arguments a bit mask selects, and the no-argument constructor calls it with every bit set.
 * The static copy works the other way: it keeps the source's values for the selected arguments,
 * then the instance copy builds the new object. writeToParcel and SleepConfigCreator must handle
 * the twelve fields in the same order, because a Parcel carries no field names.
 */
package io.moreless.tide.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SleepConfig implements Parcelable {
    /**
     * Holds an instance of the holder class below, which has no state or methods of its own.
     */
    public static final SleepConfigCompanion companion = new SleepConfigCompanion(null);
    /**
     * Android finds this public static CREATOR field to rebuild a SleepConfig from a Parcel, so it
     * must keep that name and modifiers.
     */
    public static final Creator CREATOR = new SleepConfigCreator();
    private boolean alarmEnabled;
    /**
     * The three scene id strings may be null; equals, hashCode, toString and the Parcel code all
     * accept null.
     */
    private String alarmSceneId;
    private boolean alarmVibration;
    private boolean alarmWithSpeaker;
    private boolean napAlarmEnabled;
    /**
     * The snooze default is built with TimeUnit.MINUTES.toMillis, so snoozeDuration is kept in
     * milliseconds; the sound and wake durations default to 0.
     */
    private long snoozeDuration;
    private long soundDuration;
    private boolean soundEnabled;
    private String soundSceneId;
    private String wakeSceneId;
    private long wakeDuration;
    private boolean wakeEnabled;
    
    /**
     * Stores each argument exactly as given with no checks, so null scene ids and zero or negative
     * durations are accepted.
     */
    public SleepConfig(boolean soundEnabled, long soundDuration, String soundSceneId, boolean alarmEnabled, boolean napAlarmEnabled, boolean alarmVibration, boolean alarmWithSpeaker, String alarmSceneId, boolean wakeEnabled, String wakeSceneId, long wakeDuration, long snoozeDuration) {
        
        this.soundEnabled = soundEnabled;
        this.soundDuration = soundDuration;
        this.soundSceneId = soundSceneId;
        this.alarmEnabled = alarmEnabled;
        this.napAlarmEnabled = napAlarmEnabled;
        this.alarmVibration = alarmVibration;
        this.alarmWithSpeaker = alarmWithSpeaker;
        this.alarmSceneId = alarmSceneId;
        this.wakeEnabled = wakeEnabled;
        this.wakeSceneId = wakeSceneId;
        this.wakeDuration = wakeDuration;
        this.snoozeDuration = snoozeDuration;
    }
    
    public final void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }
    
    public final boolean getSoundEnabled() {
        return this.soundEnabled;
    }
    
    public final void setSoundDuration(long soundDuration) {
        this.soundDuration = soundDuration;
    }
    
    public final long getSoundDuration() {
        return this.soundDuration;
    }
    
    public final void setSoundSceneId(String soundSceneId) {
        this.soundSceneId = soundSceneId;
    }
    
    public final String getSoundSceneId() {
        return this.soundSceneId;
    }
    
    public final void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }
    
    /**
     * alarmEnabled and napAlarmEnabled have no getters here; they are read through
     * isAlarmEnabledFor.
     */
    public final void setNapAlarmEnabled(boolean napAlarmEnabled) {
        this.napAlarmEnabled = napAlarmEnabled;
    }
    
    public final void setAlarmVibration(boolean alarmVibration) {
        this.alarmVibration = alarmVibration;
    }
    
    public final boolean getAlarmVibration() {
        return this.alarmVibration;
    }
    
    public final void setAlarmWithSpeaker(boolean alarmWithSpeaker) {
        this.alarmWithSpeaker = alarmWithSpeaker;
    }
    
    public final boolean getAlarmWithSpeaker() {
        return this.alarmWithSpeaker;
    }
    
    public final void setAlarmSceneId(String alarmSceneId) {
        this.alarmSceneId = alarmSceneId;
    }
    
    public final String getAlarmSceneId() {
        return this.alarmSceneId;
    }
    
    public final void setWakeEnabled(boolean wakeEnabled) {
        this.wakeEnabled = wakeEnabled;
    }
    
    public final boolean getWakeEnabled() {
        return this.wakeEnabled;
    }
    
    public final void setWakeSceneId(String wakeSceneId) {
        this.wakeSceneId = wakeSceneId;
    }
    
    public final String getWakeSceneId() {
        return this.wakeSceneId;
    }
    
    public final void setWakeDuration(long wakeDuration) {
        this.wakeDuration = wakeDuration;
    }
    
    public final long getWakeDuration() {
        return this.wakeDuration;
    }
    
    /**
     * snoozeDuration has a getter but no setter in this class, so a different value needs a new
     * object from copy or a constructor.
     */
    public final long getSnoozeDuration() {
        return this.snoozeDuration;
    }
    
    /**
     * Returns the nap flag when type equals "nap" exactly, case included, and the general alarm
     * flag for any other string. A null type throws before the comparison. For example,
     * isAlarmEnabledFor("Nap") returns alarmEnabled.
     */
    public final boolean isAlarmEnabledFor(String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        if (type.equals("nap")) {
            return this.napAlarmEnabled;
        }
        return this.alarmEnabled;
    }
    
    // Uses the default value for each argument whose bit is set in the mask.
    public SleepConfig(boolean soundEnabled, long soundDuration, String soundSceneId,
            boolean alarmEnabled, boolean napAlarmEnabled, boolean alarmVibration, boolean alarmWithSpeaker,
            String alarmSceneId, boolean wakeEnabled, String wakeSceneId, long wakeDuration,
            long snoozeDuration, int i, DefaultConstructorMarker marker) {
        // Bits map to arguments in declaration order, from 1 for soundEnabled up to 2048 for
        // snoozeDuration. Defaults are true for every flag, 0 for both durations, null for the
        // scene ids, and 480000 ms for snooze. Example: mask 2048 keeps every passed value except
        // snoozeDuration, which becomes 480000.
        this((i & 1) != 0 ? true : soundEnabled,
                (i & 2) != 0 ? 0L : soundDuration,
                (i & 4) != 0 ? (String) null : soundSceneId,
                (i & 8) != 0 ? true : alarmEnabled,
                (i & 16) != 0 ? true : napAlarmEnabled,
                (i & 32) != 0 ? true : alarmVibration,
                (i & 64) != 0 ? true : alarmWithSpeaker,
                (i & 128) != 0 ? (String) null : alarmSceneId,
                (i & 256) != 0 ? true : wakeEnabled,
                (i & 512) != 0 ? (String) null : wakeSceneId,
                (i & 1024) != 0 ? 0L : wakeDuration,
                (i & 2048) != 0 ? TimeUnit.MINUTES.toMillis(8L) : snoozeDuration);
    }
    
    public SleepConfig() {
        // 4095 is 0xFFF, so all twelve bits are set and every placeholder argument here is
        // replaced by its default.
        this(false, 0L, null, false, false, false, false, null, false, null, 0L, 0L, 4095, null);
    }
    
    // Copies the given config, keeping its value for each argument whose bit is set in the mask.
    public static SleepConfig copy(SleepConfig sleepConfig, boolean soundEnabled, long soundDuration, String soundSceneId, boolean alarmEnabled, boolean napAlarmEnabled, boolean alarmVibration, boolean alarmWithSpeaker, String alarmSceneId, boolean wakeEnabled, String wakeSceneId, long wakeDuration, long snoozeDuration, int i, Object obj) {
        // A set bit keeps the source config's field and a clear bit uses the passed argument, the
        // reverse of the constructor mask. Example: i = 1 | 2048 takes soundEnabled and
        // snoozeDuration from sleepConfig and the other ten fields from the arguments.
        if ((i & 1) != 0) {
            soundEnabled = sleepConfig.soundEnabled;
        }
        if ((i & 2) != 0) {
            soundDuration = sleepConfig.soundDuration;
        }
        if ((i & 4) != 0) {
            soundSceneId = sleepConfig.soundSceneId;
        }
        if ((i & 8) != 0) {
            alarmEnabled = sleepConfig.alarmEnabled;
        }
        if ((i & 16) != 0) {
            napAlarmEnabled = sleepConfig.napAlarmEnabled;
        }
        if ((i & 32) != 0) {
            alarmVibration = sleepConfig.alarmVibration;
        }
        if ((i & 64) != 0) {
            alarmWithSpeaker = sleepConfig.alarmWithSpeaker;
        }
        if ((i & 128) != 0) {
            alarmSceneId = sleepConfig.alarmSceneId;
        }
        if ((i & 256) != 0) {
            wakeEnabled = sleepConfig.wakeEnabled;
        }
        if ((i & 512) != 0) {
            wakeSceneId = sleepConfig.wakeSceneId;
        }
        if ((i & 1024) != 0) {
            wakeDuration = sleepConfig.wakeDuration;
        }
        if ((i & 2048) != 0) {
            snoozeDuration = sleepConfig.snoozeDuration;
        }
        // sleepConfig itself is not changed; the result is a separate object.
        return sleepConfig.copy(soundEnabled, soundDuration, soundSceneId, alarmEnabled, napAlarmEnabled, alarmVibration, alarmWithSpeaker, alarmSceneId, wakeEnabled, wakeSceneId, wakeDuration, snoozeDuration);
    }
    
    /**
     * Applies no defaults; every field comes straight from the arguments.
     */
    public final SleepConfig copy(boolean soundEnabled, long soundDuration, String soundSceneId, boolean alarmEnabled, boolean napAlarmEnabled, boolean alarmVibration, boolean alarmWithSpeaker, String alarmSceneId, boolean wakeEnabled, String wakeSceneId, long wakeDuration, long snoozeDuration) {
        return new SleepConfig(soundEnabled, soundDuration, soundSceneId, alarmEnabled, napAlarmEnabled, alarmVibration, alarmWithSpeaker, alarmSceneId, wakeEnabled, wakeSceneId, wakeDuration, snoozeDuration);
    }
    
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special Parcel content.
        return 0;
    }
    
    @Override
    public boolean equals(Object obj) {
        // The same reference gives true at once, and null or any other type gives false. Otherwise
        // the twelve fields are compared in order, and the first mismatch returns false.
        if (this != obj) {
            if (obj instanceof SleepConfig) {
                SleepConfig other = (SleepConfig) obj;
                if (this.soundEnabled != other.soundEnabled) {
                    return false;
                }
                if (this.soundDuration != other.soundDuration) {
                    return false;
                }
                // Intrinsics.areEqual treats two nulls as equal and never calls equals on a null
                // receiver.
                if (!Intrinsics.areEqual((Object)this.soundSceneId, (Object)other.soundSceneId)) {
                    return false;
                }
                if (this.alarmEnabled != other.alarmEnabled) {
                    return false;
                }
                if (this.napAlarmEnabled != other.napAlarmEnabled) {
                    return false;
                }
                if (this.alarmVibration != other.alarmVibration) {
                    return false;
                }
                if (this.alarmWithSpeaker != other.alarmWithSpeaker) {
                    return false;
                }
                if (!Intrinsics.areEqual((Object)this.alarmSceneId, (Object)other.alarmSceneId)) {
                    return false;
                }
                if (this.wakeEnabled != other.wakeEnabled) {
                    return false;
                }
                if (!Intrinsics.areEqual((Object)this.wakeSceneId, (Object)other.wakeSceneId)) {
                    return false;
                }
                if (this.wakeDuration != other.wakeDuration) {
                    return false;
                }
                if (this.snoozeDuration != other.snoozeDuration) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Mixes the same twelve fields that equals compares, multiplying by 31 at each step, so
        // equal configs get equal hashes. A true flag adds 1, and a null scene id adds 0.
        int result = this.soundEnabled ? 1 : 0;
        final long soundDuration = this.soundDuration;
        // Folds a long into an int by xoring its high 32 bits into its low 32 bits. For 4294967297
        // (high 1, low 1) the fold gives 0.
        result = result * 31 + (int)(soundDuration ^ soundDuration >>> 32);
        final String soundSceneId = this.soundSceneId;
        result = result * 31 + (soundSceneId != null ? soundSceneId.hashCode() : 0);
        result = result * 31 + (this.alarmEnabled ? 1 : 0);
        result = result * 31 + (this.napAlarmEnabled ? 1 : 0);
        result = result * 31 + (this.alarmVibration ? 1 : 0);
        result = result * 31 + (this.alarmWithSpeaker ? 1 : 0);
        final String alarmSceneId = this.alarmSceneId;
        result = result * 31 + (alarmSceneId != null ? alarmSceneId.hashCode() : 0);
        result = result * 31 + (this.wakeEnabled ? 1 : 0);
        final String wakeSceneId = this.wakeSceneId;
        result = result * 31 + (wakeSceneId != null ? wakeSceneId.hashCode() : 0);
        final long wakeDuration = this.wakeDuration;
        final long snoozeDuration = this.snoozeDuration;
        return (result * 31 + (int)(wakeDuration ^ wakeDuration >>> 32)) * 31 + (int)(snoozeDuration ^ snoozeDuration >>> 32);
    }
    
    @Override
    public String toString() {
        return "SleepConfig(soundEnabled=" + this.soundEnabled + ", soundDuration=" + this.soundDuration + ", soundSceneId=" + this.soundSceneId + ", alarmEnabled=" + this.alarmEnabled + ", napAlarmEnabled=" + this.napAlarmEnabled + ", alarmVibration=" + this.alarmVibration + ", alarmWithSpeaker=" + this.alarmWithSpeaker + ", alarmSceneId=" + this.alarmSceneId + ", wakeEnabled=" + this.wakeEnabled + ", wakeSceneId=" + this.wakeSceneId + ", wakeDuration=" + this.wakeDuration + ", snoozeDuration=" + this.snoozeDuration + ")";
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull((Object)parcel, "parcel");
        // Booleans go out as ints 1 or 0 and come back through != 0. The write order must match
        // the read order in createFromParcel, or values land in the wrong fields.
        parcel.writeInt(this.soundEnabled ? 1 : 0);
        parcel.writeLong(this.soundDuration);
        // writeString accepts null, so a null scene id reads back as null.
        parcel.writeString(this.soundSceneId);
        parcel.writeInt(this.alarmEnabled ? 1 : 0);
        parcel.writeInt(this.napAlarmEnabled ? 1 : 0);
        parcel.writeInt(this.alarmVibration ? 1 : 0);
        parcel.writeInt(this.alarmWithSpeaker ? 1 : 0);
        parcel.writeString(this.alarmSceneId);
        parcel.writeInt(this.wakeEnabled ? 1 : 0);
        parcel.writeString(this.wakeSceneId);
        parcel.writeLong(this.wakeDuration);
        parcel.writeLong(this.snoozeDuration);
    }
    
    /**
     * Has no state or methods; the constructor taking a marker only delegates to the private one.
     */
    public static final class SleepConfigCompanion {
        private SleepConfigCompanion() {
        }

        public SleepConfigCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
    
    public static final class SleepConfigCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Throws if the parcel is null.
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Java evaluates arguments left to right, so each read takes the next value in the
            // order writeToParcel wrote it, matching the constructor's parameter order.
            return new SleepConfig(parcel.readInt() != 0, parcel.readLong(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.readInt() != 0, parcel.readString(), parcel.readLong(), parcel.readLong());
        }
        
        @Override
        public final Object[] newArray(int i) {
            // Returns an array of i null slots for the Parcel framework to fill.
            return new SleepConfig[i];
        }
    }
}
