/*
 * Holds six mutable settings for a breathing session (duration, guide sound, guide haptics,
 * background sound with its scene id, and wake lock) as a value object that Android can pass
 * through a Parcel. The full constructor and setSoundSceneId both reject null, so the scene id is
 * always a real string. The mask constructor and the no-argument constructor fill omitted
 * arguments with 0, false or the empty string. copy and copy$default build new instances, equals,
 * hashCode and toString cover all six fields, and writeToParcel and Creator.createFromParcel carry
 * those fields in one fixed order.
 */
package io.moreless.tide.session;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BreathConfig implements Parcelable {
    /**
     * The Android Parcelable contract looks this field up by the name CREATOR, so it must stay
     * public, static and named this way.
     */
    public static final Parcelable.Creator CREATOR = new Creator();
    private long duration;
    private boolean guideSoundEnabled;
    private boolean guideHapticsEnabled;
    private boolean soundEnabled;
    /**
     * Never null once an instance exists, because both the constructor and setSoundSceneId check
     * it.
     */
    private String soundSceneId;
    private boolean wakeLock;

    public BreathConfig(long duration, boolean guideSoundEnabled, boolean guideHapticsEnabled, boolean soundEnabled, String soundSceneId, boolean wakeLock) {
        super();
        Intrinsics.checkNotNullParameter(soundSceneId, "soundSceneId");
        this.duration = duration;
        this.guideSoundEnabled = guideSoundEnabled;
        this.guideHapticsEnabled = guideHapticsEnabled;
        this.soundEnabled = soundEnabled;
        this.soundSceneId = soundSceneId;
        this.wakeLock = wakeLock;
    }

    // Each set bit in mask selects the default value for the matching argument.
    public BreathConfig(long duration, boolean guideSoundEnabled, boolean guideHapticsEnabled, boolean soundEnabled, String soundSceneId, boolean wakeLock, int mask, DefaultConstructorMarker constructorMarker) {
        // With mask 17 (bits 1 and 16), duration becomes 0 and soundSceneId becomes the empty
        // string, while the four booleans keep the values passed in.
        this((mask & 1) != 0 ? 0L : duration, (mask & 2) != 0 ? false : guideSoundEnabled, (mask & 4) != 0 ? false : guideHapticsEnabled, (mask & 8) != 0 ? false : soundEnabled, (mask & 16) != 0 ? "" : soundSceneId, (mask & 32) != 0 ? false : wakeLock);
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setGuideSoundEnabled(boolean guideSoundEnabled) {
        this.guideSoundEnabled = guideSoundEnabled;
    }

    public final boolean isGuideSoundEnabled() {
        return this.guideSoundEnabled;
    }

    public final void setGuideHapticsEnabled(boolean guideHapticsEnabled) {
        this.guideHapticsEnabled = guideHapticsEnabled;
    }

    public final boolean isGuideHapticsEnabled() {
        return this.guideHapticsEnabled;
    }

    public final void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public final boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    public final void setSoundSceneId(String soundSceneId) {
        Intrinsics.checkNotNullParameter(soundSceneId, "<set-?>");
        this.soundSceneId = soundSceneId;
    }

    public final String getSoundSceneId() {
        return this.soundSceneId;
    }

    public final boolean isWakeLock() {
        return this.wakeLock;
    }

    public final void setWakeLock(boolean wakeLock) {
        this.wakeLock = wakeLock;
    }

    public BreathConfig() {
        // Mask 63 sets all six low bits, so every placeholder argument, including the null scene
        // id, is replaced before the null check runs. The result has duration 0, all flags false
        // and an empty scene id.
        this(0L, false, false, false, (String) null, false, 63, (DefaultConstructorMarker) null);
    }

    public final BreathConfig copy(long duration, boolean guideSoundEnabled, boolean guideHapticsEnabled, boolean soundEnabled, String soundSceneId, boolean wakeLock) {
        Intrinsics.checkNotNullParameter(soundSceneId, "soundSceneId");
        // Builds a fresh instance from the arguments alone; the receiver's fields are not read and
        // the receiver is not changed.
        return new BreathConfig(duration, guideSoundEnabled, guideHapticsEnabled, soundEnabled, soundSceneId, wakeLock);
    }

    // Each set bit in mask keeps the value of the source instance for the matching argument.
    public static BreathConfig copy$default(BreathConfig source, long duration, boolean guideSoundEnabled, boolean guideHapticsEnabled, boolean soundEnabled, String soundSceneId, boolean wakeLock, int mask, Object marker) {
        if ((mask & 1) != 0) {
            duration = source.duration;
        }

        if ((mask & 2) != 0) {
            guideSoundEnabled = source.guideSoundEnabled;
        }

        if ((mask & 4) != 0) {
            guideHapticsEnabled = source.guideHapticsEnabled;
        }

        if ((mask & 8) != 0) {
            soundEnabled = source.soundEnabled;
        }

        if ((mask & 16) != 0) {
            soundSceneId = source.soundSceneId;
        }

        if ((mask & 32) != 0) {
            wakeLock = source.wakeLock;
        }

        // The source is used only to supply kept values, so mask 63 yields a new instance equal to
        // source.
        return source.copy(duration, guideSoundEnabled, guideHapticsEnabled, soundEnabled, soundSceneId, wakeLock);
    }

    public String toString() {
        return "BreathConfig(duration=" + this.duration + ", guideSoundEnabled=" + this.guideSoundEnabled + ", guideHapticsEnabled=" + this.guideHapticsEnabled + ", soundEnabled=" + this.soundEnabled + ", soundSceneId=" + this.soundSceneId + ", wakeLock=" + this.wakeLock + ")";
    }

    public int hashCode() {
        long durationValue = this.duration;
        // Folds the 64-bit duration into an int by XOR-ing its upper and lower 32-bit halves, as
        // Long.hashCode does. With duration 5, all flags false and an empty scene id, the chain
        // gives 5, 155, 4805, 148955, 4617605 and finally 143145755.
        int result = (int) (durationValue ^ durationValue >>> 32);
        result = result * 31 + (this.guideSoundEnabled ? 1 : 0);
        result = result * 31 + (this.guideHapticsEnabled ? 1 : 0);
        result = result * 31 + (this.soundEnabled ? 1 : 0);
        String sceneId = this.soundSceneId;
        result = result * 31 + (sceneId != null ? sceneId.hashCode() : 0);
        return result * 31 + (this.wakeLock ? 1 : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BreathConfig) {
                BreathConfig config = (BreathConfig) other;
                // Compares exactly the fields that hashCode mixes, so equal objects always hash
                // alike. Intrinsics.areEqual compares the scene ids with equals and tolerates
                // null.
                if (this.duration == config.duration && this.guideSoundEnabled == config.guideSoundEnabled && this.guideHapticsEnabled == config.guideHapticsEnabled && this.soundEnabled == config.soundEnabled && Intrinsics.areEqual((Object) this.soundSceneId, (Object) config.soundSceneId) && this.wakeLock == config.wakeLock) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // This write order must match the read order in Creator.createFromParcel, because adding
        // or moving a field on one side only would shift every later value. Booleans travel as the
        // ints 1 and 0.
        parcel.writeLong(this.duration);
        parcel.writeInt(this.guideSoundEnabled ? 1 : 0);
        parcel.writeInt(this.guideHapticsEnabled ? 1 : 0);
        parcel.writeInt(this.soundEnabled ? 1 : 0);
        parcel.writeString(this.soundSceneId);
        parcel.writeInt(this.wakeLock ? 1 : 0);
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // Java evaluates the arguments left to right, so the reads consume the parcel in the
            // order writeToParcel wrote it, and any non-zero int reads back as true. A null string
            // would fail the constructor's check, but writeToParcel never writes one because the
            // field cannot hold null.
            return new BreathConfig(parcel.readLong(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.readInt() != 0);
        }

        public final Object[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for the Parcelable
            // framework to fill in.
            return new BreathConfig[size];
        }
    }
}
