/*
 * Holds one breath session's times, mode, requested, calculated and actual durations, loop counts,
 * sounds and bookkeeping stamps. Moshi names give it a JSON form, and the Parcelable methods let
 * it pass between Android components. The constructor takes the session values and starts the
 * three client strings at "" and version at 1. The three UpdateListener callbacks then each fill
 * one of those strings. writeToParcel and CREATOR must write and read the same values in the same
 * order, because a Parcel carries no field names.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import io.moreless.tide2.annotation.FloatTimestamp;
import io.moreless.tide2.annotation.IntSecDuration;
import io.moreless.tide2.model.time.Duration;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * One finished breath session, stored in breath_records and carried by BreathRecordInsertedEvent.
 * localId is the local key ("local_id" on the wire) and remoteId the server's id, empty until
 * uploaded. The calculated values are what the chosen mode and duration asked for, the actual
 * ones what was breathed.
 */
public final class BreathRecord implements Parcelable, UpdateListener {
    /**
     * Rebuilds a record from exactly the sequence writeToParcel writes: two strings, three dates
     * as epoch milliseconds, the mode, three durations as milliseconds, two loop counts, two
     * sounds, two stamps, and the debug flag as an int.
     */
    public static final Parcelable.Creator<BreathRecord> CREATOR = new Parcelable.Creator<BreathRecord>() {
        @Override
        public BreathRecord createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the order the
            // constructor lists its parameters. Reordering those parameters means reordering
            // writeToParcel as well.
            return new BreathRecord(in.readString(), in.readString(), new Date(in.readLong()), new Date(in.readLong()),
                    new Date(in.readLong()), in.readString(), new Duration(in.readLong()), new Duration(in.readLong()),
                    new Duration(in.readLong()), in.readInt(), in.readInt(), in.readString(), in.readString(),
                    in.readLong(), in.readLong(), in.readInt() != 0);
        }

        @Override
        public BreathRecord[] newArray(int size) {
            return new BreathRecord[size];
        }
    };

    @Json(name = "local_id")
    private String localId;

    /**
     * remoteId is the only string the constructor lets be null, and writeString and readString
     * carry a null through the Parcel unchanged.
     */
    @Json(name = "id")
    private String remoteId;

    /**
     * Each of the three Date fields travels in the Parcel as its getTime() milliseconds and comes
     * back through new Date(millis).
     */
    @Json(name = "started_at")
    @FloatTimestamp
    private Date startTime;

    @Json(name = "ended_at")
    @FloatTimestamp
    private Date endTime;

    @Json(name = "record_at")
    @FloatTimestamp
    private Date recordedTime;

    @Json(name = "breath_mode")
    private String mode;

    /**
     * The three Duration fields travel in the Parcel as getTimeMillis() values and are rebuilt
     * with new Duration(millis).
     */
    @Json(name = "duration")
    @IntSecDuration
    private Duration requestedDuration;

    @Json(name = "calculated_duration")
    @IntSecDuration
    private Duration calculatedDuration;

    @Json(name = "progress")
    @IntSecDuration
    private Duration actualDuration;

    @Json(name = "calculated_loops")
    private int calculatedLoops;

    @Json(name = "loops")
    private int actualLoops;

    @Json(name = "background_sound")
    private String backgroundSound;

    @Json(name = "guide_sound")
    private String guideSound;

    @Json(name = "created_at")
    private long createdAt;

    @Json(name = "updated_at")
    private long updatedAt;

    /**
     * Marked transient, so Moshi leaves it out of JSON, but it still travels in the Parcel as the
     * last int.
     */
    private transient boolean debug;

    /**
     * Filled by the listener callbacks before upload, as for FocusRecord.
     */
    @Json(name = "device_id")
    private String deviceId;

    @Json(name = "client_platform")
    private String clientPlatform;

    @Json(name = "client_version")
    private String clientVersion;

    @Json(name = "version")
    private int version;

    /**
     * Throws through Intrinsics on a null in any object argument except remoteId. The client
     * strings and version are not parameters, so every new record starts with them at their
     * defaults until the callbacks run.
     */
    public BreathRecord(String localId, String remoteId, Date startTime, Date endTime, Date recordedTime, String mode,
                        Duration requestedDuration, Duration calculatedDuration, Duration actualDuration,
                        int calculatedLoops, int actualLoops, String backgroundSound, String guideSound,
                        long createdAt, long updatedAt, boolean debug) {
        Intrinsics.checkParameterIsNotNull(localId, "localId");
        Intrinsics.checkParameterIsNotNull(startTime, "startTime");
        Intrinsics.checkParameterIsNotNull(endTime, "endTime");
        Intrinsics.checkParameterIsNotNull(recordedTime, "recordedTime");
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        Intrinsics.checkParameterIsNotNull(requestedDuration, "requestedDuration");
        Intrinsics.checkParameterIsNotNull(calculatedDuration, "calculatedDuration");
        Intrinsics.checkParameterIsNotNull(actualDuration, "actualDuration");
        Intrinsics.checkParameterIsNotNull(backgroundSound, "backgroundSound");
        Intrinsics.checkParameterIsNotNull(guideSound, "guideSound");
        this.localId = localId;
        this.remoteId = remoteId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.recordedTime = recordedTime;
        this.mode = mode;
        this.requestedDuration = requestedDuration;
        this.calculatedDuration = calculatedDuration;
        this.actualDuration = actualDuration;
        this.calculatedLoops = calculatedLoops;
        this.actualLoops = actualLoops;
        this.backgroundSound = backgroundSound;
        this.guideSound = guideSound;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.debug = debug;
        // Starts as empty strings rather than null, so the getters' callers and the JSON form
        // never meet a null here before the callbacks fill them.
        this.deviceId = "";
        this.clientPlatform = "";
        this.clientVersion = "";
        this.version = 1;
    }

    public final String getLocalId() {
        return this.localId;
    }

    public final String getRemoteId() {
        return this.remoteId;
    }

    public final Date getStartTime() {
        return this.startTime;
    }

    public final Date getEndTime() {
        return this.endTime;
    }

    public final Date getRecordedTime() {
        return this.recordedTime;
    }

    public final String getMode() {
        return this.mode;
    }

    public final Duration getRequestedDuration() {
        return this.requestedDuration;
    }

    public final Duration getCalculatedDuration() {
        return this.calculatedDuration;
    }

    public final Duration getActualDuration() {
        return this.actualDuration;
    }

    public final int getCalculatedLoops() {
        return this.calculatedLoops;
    }

    public final int getActualLoops() {
        return this.actualLoops;
    }

    public final String getBackgroundSound() {
        return this.backgroundSound;
    }

    public final String getGuideSound() {
        return this.guideSound;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final boolean getDebug() {
        return this.debug;
    }

    @Override
    public void onUpdate(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.deviceId = name;
    }

    @Override
    public void onDismiss(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.clientPlatform = name;
    }

    @Override
    public void onError(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.clientVersion = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in createFromParcel one for one. Adding a field here
        // without adding it there shifts every later read.
        dest.writeString(this.localId);
        dest.writeString(this.remoteId);
        // Dates are flattened to milliseconds since the epoch, so no time zone is involved in the
        // round trip.
        dest.writeLong(this.startTime.getTime());
        dest.writeLong(this.endTime.getTime());
        dest.writeLong(this.recordedTime.getTime());
        dest.writeString(this.mode);
        dest.writeLong(this.requestedDuration.getTimeMillis());
        dest.writeLong(this.calculatedDuration.getTimeMillis());
        dest.writeLong(this.actualDuration.getTimeMillis());
        dest.writeInt(this.calculatedLoops);
        dest.writeInt(this.actualLoops);
        dest.writeString(this.backgroundSound);
        dest.writeString(this.guideSound);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        // The flag goes as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(this.debug ? 1 : 0);
    }

    @Override
    public String toString() {
        // Prints only identity, start time, mode and actual progress, leaving out the calculated
        // values, sounds and stamps.
        return "BreathRecord(localId=" + this.localId + ", remoteId=" + this.remoteId + ", startTime=" + this.startTime
                + ", mode=" + this.mode + ", actualDuration=" + this.actualDuration + ", actualLoops="
                + this.actualLoops + ")";
    }
}
