/*
 * Holds one logged event. Moshi reads and writes time, identify and detail, while rowId and
 * recordId are transient and never travel in JSON. recordId can be set after construction, so an
 * event can be attached to its record later. isType and matches compare fields with null-safe
 * equality.
 */
package io.moreless.tide2.model;

import com.squareup.moshi.Json;

import io.moreless.tide2.annotation.FloatTimestamp;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * One event logged during a sleep or nap session (snooze, motion and the like), stored in
 * sleep_record_events and linked to its SleepRecord through recordId. rowId 0 means not stored yet.
 */
public final class SleepRecordEvent {
    /**
     * Transient, so Moshi neither writes nor reads it.
     */
    private final transient long rowId;

    private transient String recordId;

    @Json(name = "time")
    @FloatTimestamp
    private final Date time;

    @Json(name = "identify")
    private final String identify;

    @Json(name = "detail")
    private final String detail;

    public SleepRecordEvent(long rowId, String recordId, Date time, String identify, String detail) {
        Intrinsics.checkParameterIsNotNull(recordId, "recordId");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(identify, "identify");
        this.rowId = rowId;
        this.recordId = recordId;
        this.time = time;
        this.identify = identify;
        this.detail = detail;
    }

    public final long getRowId() {
        return this.rowId;
    }

    public final String getRecordId() {
        return this.recordId;
    }

    public final void setRecordId(String recordId) {
        Intrinsics.checkParameterIsNotNull(recordId, "<set-?>");
        this.recordId = recordId;
    }

    public final Date getTime() {
        return this.time;
    }

    public final String getIdentify() {
        return this.identify;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final boolean isType(String identify) {
        // identify is never null after the constructor's check, so passing null returns false.
        return Intrinsics.areEqual(this.identify, identify);
    }

    public final boolean matches(String identify, String detail) {
        // detail may be null: matches(x, null) is true only when this event's detail is null as
        // well.
        return Intrinsics.areEqual(this.identify, identify) && Intrinsics.areEqual(this.detail, detail);
    }

    @Override
    public String toString() {
        return "SleepRecordEvent(rowId=" + this.rowId + ", recordId=" + this.recordId + ", time=" + this.time
                + ", identify=" + this.identify + ", detail=" + this.detail + ")";
    }
}
