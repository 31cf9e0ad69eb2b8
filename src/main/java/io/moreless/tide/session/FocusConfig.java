/*
 * Holds eighteen mutable settings for a focus session as a value object that Android can pass
 * through a Parcel. The settings are the focus, short-break and long-break durations, break and
 * auto-start switches with their intervals, the sound scene and volume, and several device and
 * display flags. Instances come from the full constructor, from the mask constructor that swaps
 * chosen arguments for defaults, from the no-argument constructor that takes every default, or
 * from copy and copy$default. equals, hashCode and toString cover all eighteen fields, and
 * writeToParcel and Creator.createFromParcel move them in one shared order. Only soundSceneId is
 * checked (for non-null); the numeric fields accept any value, including negatives.
 */
package io.moreless.tide.session;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FocusConfig implements Parcelable {
    /**
     * When taken from the mask constructor this defaults to -1, unlike the other long fields,
     * which default to 0.
     */
    private long duration;
    private boolean breakEnabled;
    private long shortBreakDuration;
    private long longBreakDuration;
    private int longBreakInterval;
    private boolean automaticBreak;
    private boolean automaticFocus;
    private int automaticFocusInterval;
    private boolean soundEnabled;
    /**
     * Non-null at all times, because the full constructor, copy and setSoundSceneId each check it.
     */
    private String soundSceneId;
    /**
     * Defaults to 100 through the mask constructor; every other int field defaults to 0.
     */
    private int soundVolume;
    private boolean mixWithMusic;
    private boolean wakeLock;
    private boolean immersiveMode;
    private boolean notifyOnSilent;
    private boolean vibrationEnabled;
    private boolean keepInBackground;
    private boolean flipToFocus;
    /**
     * Created once when the class loads; the Companion type shown here has no members.
     */
    public static final FocusConfig.Companion Companion = new FocusConfig.Companion((DefaultConstructorMarker) null);
    /**
     * Parcelable requires this public static field named CREATOR, which the framework uses to
     * rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    public FocusConfig(long duration, boolean breakEnabled, long shortBreakDuration, long longBreakDuration, int longBreakInterval, boolean automaticBreak, boolean automaticFocus, int automaticFocusInterval, boolean soundEnabled, String soundSceneId, int soundVolume, boolean mixWithMusic, boolean wakeLock, boolean immersiveMode, boolean notifyOnSilent, boolean vibrationEnabled, boolean keepInBackground, boolean flipToFocus) {
        super();
        // A null scene id throws here, before any field is assigned, so a half-built instance
        // never exists.
        Intrinsics.checkNotNullParameter(soundSceneId, "soundSceneId");
        this.duration = duration;
        this.breakEnabled = breakEnabled;
        this.shortBreakDuration = shortBreakDuration;
        this.longBreakDuration = longBreakDuration;
        this.longBreakInterval = longBreakInterval;
        this.automaticBreak = automaticBreak;
        this.automaticFocus = automaticFocus;
        this.automaticFocusInterval = automaticFocusInterval;
        this.soundEnabled = soundEnabled;
        this.soundSceneId = soundSceneId;
        this.soundVolume = soundVolume;
        this.mixWithMusic = mixWithMusic;
        this.wakeLock = wakeLock;
        this.immersiveMode = immersiveMode;
        this.notifyOnSilent = notifyOnSilent;
        this.vibrationEnabled = vibrationEnabled;
        this.keepInBackground = keepInBackground;
        this.flipToFocus = flipToFocus;
    }

    // Each set bit in mask selects the default value for the matching argument.
    public FocusConfig(long duration, boolean breakEnabled, long shortBreakDuration, long longBreakDuration, int longBreakInterval, boolean automaticBreak, boolean automaticFocus, int automaticFocusInterval, boolean soundEnabled, String soundSceneId, int soundVolume, boolean mixWithMusic, boolean wakeLock, boolean immersiveMode, boolean notifyOnSilent, boolean vibrationEnabled, boolean keepInBackground, boolean flipToFocus, int mask, DefaultConstructorMarker constructorMarker) {
        // Bit n of mask stands for the argument at position n, counting duration as 0 and
        // flipToFocus as 17 (131072). For example, mask 1025 (bits 0 and 10) yields duration -1
        // and soundVolume 100 and keeps the other arguments. When bit 9 (512) is set, a null
        // soundSceneId argument is swapped for the empty string before the null check sees it.
        this((mask & 1) != 0 ? -1L : duration, (mask & 2) != 0 ? false : breakEnabled, (mask & 4) != 0 ? 0L : shortBreakDuration, (mask & 8) != 0 ? 0L : longBreakDuration, (mask & 16) != 0 ? 0 : longBreakInterval, (mask & 32) != 0 ? false : automaticBreak, (mask & 64) != 0 ? false : automaticFocus, (mask & 128) != 0 ? 0 : automaticFocusInterval, (mask & 256) != 0 ? false : soundEnabled, (mask & 512) != 0 ? "" : soundSceneId, (mask & 1024) != 0 ? 100 : soundVolume, (mask & 2048) != 0 ? false : mixWithMusic, (mask & 4096) != 0 ? false : wakeLock, (mask & 8192) != 0 ? false : immersiveMode, (mask & 16384) != 0 ? false : notifyOnSilent, (mask & 0x8000) != 0 ? false : vibrationEnabled, (mask & 0x10000) != 0 ? false : keepInBackground, (mask & 131072) != 0 ? false : flipToFocus);
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setBreakEnabled(boolean breakEnabled) {
        this.breakEnabled = breakEnabled;
    }

    public final boolean isBreakEnabled() {
        return this.breakEnabled;
    }

    public final void setShortBreakDuration(long shortBreakDuration) {
        this.shortBreakDuration = shortBreakDuration;
    }

    public final long getShortBreakDuration() {
        return this.shortBreakDuration;
    }

    public final void setLongBreakDuration(long longBreakDuration) {
        this.longBreakDuration = longBreakDuration;
    }

    public final long getLongBreakDuration() {
        return this.longBreakDuration;
    }

    public final void setLongBreakInterval(int longBreakInterval) {
        this.longBreakInterval = longBreakInterval;
    }

    public final int getLongBreakInterval() {
        return this.longBreakInterval;
    }

    public final void setAutomaticBreak(boolean automaticBreak) {
        this.automaticBreak = automaticBreak;
    }

    public final boolean isAutomaticBreak() {
        return this.automaticBreak;
    }

    public final void setAutomaticFocus(boolean automaticFocus) {
        this.automaticFocus = automaticFocus;
    }

    public final boolean isAutomaticFocus() {
        return this.automaticFocus;
    }

    public final void setAutomaticFocusInterval(int automaticFocusInterval) {
        this.automaticFocusInterval = automaticFocusInterval;
    }

    public final int getAutomaticFocusInterval() {
        return this.automaticFocusInterval;
    }

    public final boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    public final void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public final String getSoundSceneId() {
        return this.soundSceneId;
    }

    public final void setSoundSceneId(String soundSceneId) {
        // Refusing null keeps the scene id usable by equals, hashCode, toString and writeToParcel
        // without extra checks.
        Intrinsics.checkNotNullParameter(soundSceneId, "<set-?>");
        this.soundSceneId = soundSceneId;
    }

    public final int getSoundVolume() {
        return this.soundVolume;
    }

    /**
     * Any int is stored unchanged; no range is checked.
     */
    public final void setSoundVolume(int soundVolume) {
        this.soundVolume = soundVolume;
    }

    public final boolean isMixWithMusic() {
        return this.mixWithMusic;
    }

    public final void setMixWithMusic(boolean mixWithMusic) {
        this.mixWithMusic = mixWithMusic;
    }

    public final boolean isWakeLock() {
        return this.wakeLock;
    }

    public final void setWakeLock(boolean wakeLock) {
        this.wakeLock = wakeLock;
    }

    public final boolean isImmersiveMode() {
        return this.immersiveMode;
    }

    public final void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    public final boolean isNotifyOnSilent() {
        return this.notifyOnSilent;
    }

    public final void setNotifyOnSilent(boolean notifyOnSilent) {
        this.notifyOnSilent = notifyOnSilent;
    }

    public final boolean isVibrationEnabled() {
        return this.vibrationEnabled;
    }

    public final void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public final boolean isKeepInBackground() {
        return this.keepInBackground;
    }

    public final void setKeepInBackground(boolean keepInBackground) {
        this.keepInBackground = keepInBackground;
    }

    public final boolean isFlipToFocus() {
        return this.flipToFocus;
    }

    public final void setFlipToFocus(boolean flipToFocus) {
        this.flipToFocus = flipToFocus;
    }

    public FocusConfig() {
        // 262143 is 2^18 minus 1, so all eighteen bits are set and every placeholder is replaced.
        // The result has duration -1, soundVolume 100, all other numbers 0, every flag false and
        // an empty scene id.
        this(0L, false, 0L, 0L, 0, false, false, 0, false, (String) null, 0, false, false, false, false, false, false, false, 262143, (DefaultConstructorMarker) null);
    }

    public final FocusConfig copy(long duration, boolean breakEnabled, long shortBreakDuration, long longBreakDuration, int longBreakInterval, boolean automaticBreak, boolean automaticFocus, int automaticFocusInterval, boolean soundEnabled, String soundSceneId, int soundVolume, boolean mixWithMusic, boolean wakeLock, boolean immersiveMode, boolean notifyOnSilent, boolean vibrationEnabled, boolean keepInBackground, boolean flipToFocus) {
        Intrinsics.checkNotNullParameter(soundSceneId, "soundSceneId");
        // Builds a fresh instance from the arguments alone; the receiver's fields are not read and
        // the receiver is not changed.
        return new FocusConfig(duration, breakEnabled, shortBreakDuration, longBreakDuration, longBreakInterval, automaticBreak, automaticFocus, automaticFocusInterval, soundEnabled, soundSceneId, soundVolume, mixWithMusic, wakeLock, immersiveMode, notifyOnSilent, vibrationEnabled, keepInBackground, flipToFocus);
    }

    // Each set bit in mask keeps the value of the source instance for the matching argument.
    public static FocusConfig copy$default(FocusConfig source, long duration, boolean breakEnabled, long shortBreakDuration, long longBreakDuration, int longBreakInterval, boolean automaticBreak, boolean automaticFocus, int automaticFocusInterval, boolean soundEnabled, String soundSceneId, int soundVolume, boolean mixWithMusic, boolean wakeLock, boolean immersiveMode, boolean notifyOnSilent, boolean vibrationEnabled, boolean keepInBackground, boolean flipToFocus, int mask, Object marker) {
        // For example, mask 2 takes breakEnabled from source and the other seventeen values from
        // the call, while mask 262143 reproduces source field for field.
        if ((mask & 1) != 0) {
            duration = source.duration;
        }

        if ((mask & 2) != 0) {
            breakEnabled = source.breakEnabled;
        }

        if ((mask & 4) != 0) {
            shortBreakDuration = source.shortBreakDuration;
        }

        if ((mask & 8) != 0) {
            longBreakDuration = source.longBreakDuration;
        }

        if ((mask & 16) != 0) {
            longBreakInterval = source.longBreakInterval;
        }

        if ((mask & 32) != 0) {
            automaticBreak = source.automaticBreak;
        }

        if ((mask & 64) != 0) {
            automaticFocus = source.automaticFocus;
        }

        if ((mask & 128) != 0) {
            automaticFocusInterval = source.automaticFocusInterval;
        }

        if ((mask & 256) != 0) {
            soundEnabled = source.soundEnabled;
        }

        if ((mask & 512) != 0) {
            soundSceneId = source.soundSceneId;
        }

        if ((mask & 1024) != 0) {
            soundVolume = source.soundVolume;
        }

        if ((mask & 2048) != 0) {
            mixWithMusic = source.mixWithMusic;
        }

        if ((mask & 4096) != 0) {
            wakeLock = source.wakeLock;
        }

        if ((mask & 8192) != 0) {
            immersiveMode = source.immersiveMode;
        }

        if ((mask & 16384) != 0) {
            notifyOnSilent = source.notifyOnSilent;
        }

        if ((mask & 0x8000) != 0) {
            vibrationEnabled = source.vibrationEnabled;
        }

        if ((mask & 0x10000) != 0) {
            keepInBackground = source.keepInBackground;
        }

        if ((mask & 131072) != 0) {
            flipToFocus = source.flipToFocus;
        }

        // Delegates to copy, so the null check still applies, and a null soundSceneId argument
        // throws unless bit 512 was set.
        return source.copy(duration, breakEnabled, shortBreakDuration, longBreakDuration, longBreakInterval, automaticBreak, automaticFocus, automaticFocusInterval, soundEnabled, soundSceneId, soundVolume, mixWithMusic, wakeLock, immersiveMode, notifyOnSilent, vibrationEnabled, keepInBackground, flipToFocus);
    }

    public String toString() {
        return "FocusConfig(duration=" + this.duration + ", breakEnabled=" + this.breakEnabled + ", shortBreakDuration=" + this.shortBreakDuration + ", longBreakDuration=" + this.longBreakDuration + ", longBreakInterval=" + this.longBreakInterval + ", automaticBreak=" + this.automaticBreak + ", automaticFocus=" + this.automaticFocus + ", automaticFocusInterval=" + this.automaticFocusInterval + ", soundEnabled=" + this.soundEnabled + ", soundSceneId=" + this.soundSceneId + ", soundVolume=" + this.soundVolume + ", mixWithMusic=" + this.mixWithMusic + ", wakeLock=" + this.wakeLock + ", immersiveMode=" + this.immersiveMode + ", notifyOnSilent=" + this.notifyOnSilent + ", vibrationEnabled=" + this.vibrationEnabled + ", keepInBackground=" + this.keepInBackground + ", flipToFocus=" + this.flipToFocus + ")";
    }

    public int hashCode() {
        long timeValue = this.duration;
        // Each long is folded by XOR-ing its upper and lower 32 bits. The default duration -1 has
        // all 64 bits set, and shifting it right by 32 leaves the lower 32 bits set, so the XOR
        // clears the lower half and the cast to int gives 0.
        int result = (int) (timeValue ^ timeValue >>> 32);
        result = result * 31 + (this.breakEnabled ? 1 : 0);
        timeValue = this.shortBreakDuration;
        result = result * 31 + (int) (timeValue ^ timeValue >>> 32);
        timeValue = this.longBreakDuration;
        result = result * 31 + (int) (timeValue ^ timeValue >>> 32);
        // Int fields join the multiply-by-31 chain unchanged, in field declaration order; overflow
        // simply wraps around.
        result = result * 31 + this.longBreakInterval;
        result = result * 31 + (this.automaticBreak ? 1 : 0);
        result = result * 31 + (this.automaticFocus ? 1 : 0);
        result = result * 31 + this.automaticFocusInterval;
        result = result * 31 + (this.soundEnabled ? 1 : 0);
        String sceneId = this.soundSceneId;
        // The scene id is never null in practice, so this adds String.hashCode, and the empty
        // default adds 0.
        result = result * 31 + (sceneId != null ? sceneId.hashCode() : 0);
        result = result * 31 + this.soundVolume;
        result = result * 31 + (this.mixWithMusic ? 1 : 0);
        result = result * 31 + (this.wakeLock ? 1 : 0);
        result = result * 31 + (this.immersiveMode ? 1 : 0);
        result = result * 31 + (this.notifyOnSilent ? 1 : 0);
        result = result * 31 + (this.vibrationEnabled ? 1 : 0);
        result = result * 31 + (this.keepInBackground ? 1 : 0);
        return result * 31 + (this.flipToFocus ? 1 : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FocusConfig) {
                FocusConfig config = (FocusConfig) other;
                // Compares exactly the fields that hashCode mixes, so equal objects always hash
                // alike. Intrinsics.areEqual compares the scene ids with equals and tolerates
                // null.
                if (this.duration == config.duration && this.breakEnabled == config.breakEnabled && this.shortBreakDuration == config.shortBreakDuration && this.longBreakDuration == config.longBreakDuration && this.longBreakInterval == config.longBreakInterval && this.automaticBreak == config.automaticBreak && this.automaticFocus == config.automaticFocus && this.automaticFocusInterval == config.automaticFocusInterval && this.soundEnabled == config.soundEnabled && Intrinsics.areEqual((Object) this.soundSceneId, (Object) config.soundSceneId) && this.soundVolume == config.soundVolume && this.mixWithMusic == config.mixWithMusic && this.wakeLock == config.wakeLock && this.immersiveMode == config.immersiveMode && this.notifyOnSilent == config.notifyOnSilent && this.vibrationEnabled == config.vibrationEnabled && this.keepInBackground == config.keepInBackground && this.flipToFocus == config.flipToFocus) {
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
        // The break durations go out as two longs right after the breakEnabled int. The read side
        // must call readLong at those same positions, and mixing up readInt and readLong there
        // would misalign every later field.
        parcel.writeLong(this.duration);
        parcel.writeInt(this.breakEnabled ? 1 : 0);
        parcel.writeLong(this.shortBreakDuration);
        parcel.writeLong(this.longBreakDuration);
        parcel.writeInt(this.longBreakInterval);
        parcel.writeInt(this.automaticBreak ? 1 : 0);
        parcel.writeInt(this.automaticFocus ? 1 : 0);
        parcel.writeInt(this.automaticFocusInterval);
        parcel.writeInt(this.soundEnabled ? 1 : 0);
        // This is the only variable-length item, and because the field is non-null a real string
        // is always written.
        parcel.writeString(this.soundSceneId);
        parcel.writeInt(this.soundVolume);
        parcel.writeInt(this.mixWithMusic ? 1 : 0);
        parcel.writeInt(this.wakeLock ? 1 : 0);
        parcel.writeInt(this.immersiveMode ? 1 : 0);
        parcel.writeInt(this.notifyOnSilent ? 1 : 0);
        parcel.writeInt(this.vibrationEnabled ? 1 : 0);
        parcel.writeInt(this.keepInBackground ? 1 : 0);
        parcel.writeInt(this.flipToFocus ? 1 : 0);
    }

    /**
     * Holds no state or methods; the public constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // The reads run left to right in exactly the order writeToParcel wrote, with longs at
            // positions 0, 2 and 3 and the string at position 9. Any non-zero int reads back as
            // true.
            return new FocusConfig(parcel.readLong(), parcel.readInt() != 0, parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0, parcel.readString(), parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0);
        }

        public final Object[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for the Parcelable
            // framework to fill in.
            return new FocusConfig[size];
        }
    }
}
