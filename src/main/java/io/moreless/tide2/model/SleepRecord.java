/*
 * Holds one sleep session as a value object that moves three ways: Moshi maps each field to a
 * snake_case JSON key, Parcelable writes it out and rebuilds it field by field, and the
 * UpdateListener callbacks fill in three client strings. The main constructor null-checks its
 * required arguments, sets the three client strings to empty and sets version to 1. The mask
 * constructor fills in defaults before delegating to it. Two derived getters choose a wake time
 * and a sleep time from the stored dates through DateKt.firstValid. equals, hashCode, toString and
 * the parcel format all cover the same 29 constructor fields.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import io.moreless.tide2.annotation.FloatTimestamp;
import io.moreless.tide2.annotation.IntSecDuration;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.util.DateKt;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FloatCompanionObject;

public final class SleepRecord implements Parcelable, UpdateListener {
    /**
     * This event list has no constructor parameter, so it starts null and changes only through
     * setTimeLogs. Only JSON carries it: equals, hashCode, toString and the parcel all leave it
     * out, so a record rebuilt from a Parcel has no events.
     */
    @Json(name = "time_logs")
    private List<SleepRecordEvent> timeLogs;
    @Json(name = "local_id")
    private String localId;
    /**
     * This server-side id uses the JSON key "id", while localId holds the client id. It is the one
     * constructor argument with no null check, and mask bit value 2 sets it to null.
     */
    @Json(name = "id")
    private String remoteId;
    @Json(name = "type")
    private String type;
    @Json(name = "started_at")
    @FloatTimestamp
    private Date startedAt;
    @Json(name = "lie_down_at")
    @FloatTimestamp
    private Date lieDownAt;
    @Json(name = "getup_at")
    @FloatTimestamp
    private Date getupAt;
    @Json(name = "sleep_at")
    @FloatTimestamp
    private Date sleepAt;
    @Json(name = "wakeup_at")
    @FloatTimestamp
    private Date wakeupAt;
    @Json(name = "alarm_at")
    @FloatTimestamp
    private Date alarmAt;
    @Json(name = "ended_at")
    @FloatTimestamp
    private Date endedAt;
    @Json(name = "record_at")
    @FloatTimestamp
    private Date recordAt;
    /**
     * The mask constructor gives each of the nine durations Duration.companion.getInvalid() as its
     * default, not null. So they are non-null after construction, which writeToParcel relies on
     * when it calls writeToParcel on each one.
     */
    @Json(name = "bed_rest_duration")
    @IntSecDuration
    private Duration bedRestDuration;
    @Json(name = "sleep_duration")
    @IntSecDuration
    private Duration sleepDuration;
    @Json(name = "awake_duration")
    @IntSecDuration
    private Duration awakeDuration;
    @Json(name = "sleep_sound_duration")
    @IntSecDuration
    private Duration sleepSoundDuration;
    @Json(name = "fall_asleep_duration")
    @IntSecDuration
    private Duration fallAsleepDuration;
    @Json(name = "getup_duration")
    @IntSecDuration
    private Duration getupDuration;
    @Json(name = "rem_duration")
    @IntSecDuration
    private Duration remDuration;
    @Json(name = "shallow_sleep_duration")
    @IntSecDuration
    private Duration shallowSleepDuration;
    @Json(name = "deep_sleep_duration")
    @IntSecDuration
    private Duration deepSleepDuration;
    /**
     * The mask constructor gives each of the six scores NaN as its default. Since equals uses
     * Float.compare, NaN counts as equal to NaN, so two records whose scores were never set can
     * still be equal.
     */
    @Json(name = "base_score")
    private float baseScore;
    @Json(name = "sleep_duration_score")
    private float sleepDurationScore;
    @Json(name = "sleep_time_score")
    private float sleepTimeScore;
    @Json(name = "snooze_count_score")
    private float snoozeCountScore;
    @Json(name = "motion_count_score")
    private float motionCountScore;
    @Json(name = "total_score")
    private float totalScore;
    /**
     * createdAt and updatedAt are plain longs with no timestamp qualifier, unlike the Date fields.
     * The mask constructor gives each one -1 as its default.
     */
    @Json(name = "created_at")
    private long createdAt;
    @Json(name = "updated_at")
    private long updatedAt;
    /**
     * The transient keyword keeps this flag out of Moshi's JSON. equals, hashCode and toString
     * still use it, and writeToParcel still writes it.
     */
    private transient boolean debug;
    /**
     * deviceId, clientPlatform and clientVersion start as empty strings and change only through
     * onUpdate, onDismiss and onError respectively. They and version are JSON fields, but equals,
     * hashCode, toString and the parcel all leave them out.
     */
    @Json(name = "device_id")
    private String deviceId;
    @Json(name = "client_platform")
    private String clientPlatform;
    @Json(name = "client_version")
    private String clientVersion;
    /**
     * Every constructor call sets this to 1, and no method in this class changes it afterwards.
     */
    @Json(name = "version")
    private int version;


    public final String getLocalId() {
        return localId;
    }

    /**
     * Android finds this public static CREATOR by reflection when it unparcels a record. Its reads
     * must follow the exact order that writeToParcel uses for its writes.
     */
    public static final Creator CREATOR = new SleepRecordCreator();

    /**
     * Every argument except remoteId goes through Intrinsics.l with a label before any field is
     * assigned. Parameter names differ from field names (recordType feeds type, start feeds
     * startedAt, and so on), and toString uses the parameter names.
     */
    public SleepRecord(String localId, String remoteId, String recordType, Date start, Date lieDown, Date getUp, Date sleep, Date wakeUp, Date alarm, Date end, Date recordedTime, Duration bedRestDuration, Duration sleepDuration, Duration awakeDuration, Duration sleepSoundDuration, Duration fallAsleepDuration, Duration getUpDuration, Duration remDuration, Duration shallowSleepDuration, Duration deepSleepDuration, float baseScore, float sleepDurationScore, float sleepTimeScore, float snoozeCountScore, float motionCountScore, float totalScore, long createdAt, long updatedAt, boolean debug) {
        Intrinsics.checkParameterIsNotNull(localId, "id");
        Intrinsics.checkParameterIsNotNull(recordType, "type");
        Intrinsics.checkParameterIsNotNull(start, "startTime");
        Intrinsics.checkParameterIsNotNull(lieDown, "lieDownTime");
        Intrinsics.checkParameterIsNotNull(getUp, "getupTime");
        Intrinsics.checkParameterIsNotNull(sleep, "sleepTime");
        Intrinsics.checkParameterIsNotNull(wakeUp, "wakeTime");
        Intrinsics.checkParameterIsNotNull(alarm, "alarmTime");
        Intrinsics.checkParameterIsNotNull(end, "endTime");
        Intrinsics.checkParameterIsNotNull(recordedTime, "recordedTime");
        Intrinsics.checkParameterIsNotNull(bedRestDuration, "bedRestDuration");
        Intrinsics.checkParameterIsNotNull(sleepDuration, "sleepDuration");
        Intrinsics.checkParameterIsNotNull(awakeDuration, "awakeDuration");
        Intrinsics.checkParameterIsNotNull(sleepSoundDuration, "sleepSoundDuration");
        Intrinsics.checkParameterIsNotNull(fallAsleepDuration, "fallAsleepDuration");
        Intrinsics.checkParameterIsNotNull(getUpDuration, "getUpDuration");
        Intrinsics.checkParameterIsNotNull(remDuration, "remDuration");
        Intrinsics.checkParameterIsNotNull(shallowSleepDuration, "shallowSleepDuration");
        Intrinsics.checkParameterIsNotNull(deepSleepDuration, "deepSleepDuration");

        this.localId = localId;
        this.remoteId = remoteId;
        this.type = recordType;
        this.startedAt = start;
        this.lieDownAt = lieDown;
        this.getupAt = getUp;
        this.sleepAt = sleep;
        this.wakeupAt = wakeUp;
        this.alarmAt = alarm;
        this.endedAt = end;
        this.recordAt = recordedTime;
        this.bedRestDuration = bedRestDuration;
        this.sleepDuration = sleepDuration;
        this.awakeDuration = awakeDuration;
        this.sleepSoundDuration = sleepSoundDuration;
        this.fallAsleepDuration = fallAsleepDuration;
        this.getupDuration = getUpDuration;
        this.remDuration = remDuration;
        this.shallowSleepDuration = shallowSleepDuration;
        this.deepSleepDuration = deepSleepDuration;
        this.baseScore = baseScore;
        this.sleepDurationScore = sleepDurationScore;
        this.sleepTimeScore = sleepTimeScore;
        this.snoozeCountScore = snoozeCountScore;
        this.motionCountScore = motionCountScore;
        this.totalScore = totalScore;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.debug = debug;
        // None of these four fields is a constructor parameter. A record rebuilt from a Parcel
        // therefore also comes back with empty client strings and version 1, whatever the sender
        // held.
        deviceId = "";
        clientPlatform ="";
        clientVersion = "";
        version = 1;
    }

    /**
     * This setter rejects null with the same check the constructor uses, so localId stays
     * non-null. No setter for remoteId appears here.
     */
    public final void setLocalId(String localId) {
        Intrinsics.checkParameterIsNotNull(localId, "<set-?>");
        this.localId = localId;
    }

    // Each bit set in defaultsMask replaces the matching argument with its default value.
    public SleepRecord(String localId, String remoteId, String recordType, Date start, Date lieDown, Date getUp, Date sleep, Date wakeUp, Date alarm, Date end, Date recordedTime, Duration bedRestDuration, Duration sleepDuration, Duration awakeDuration, Duration sleepSoundDuration, Duration fallAsleepDuration, Duration getUpDuration, Duration remDuration, Duration shallowSleepDuration, Duration deepSleepDuration, float baseScore, float sleepDurationScore, float sleepTimeScore, float snoozeCountScore, float motionCountScore, float totalScore, long createdAt, long updatedAt, boolean debug, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit n of defaultsMask matches parameter n, counting from 0. For example, 2 is bit 1
        // (remoteId), 2048 is bit 11 (bedRestDuration), 1048576 is bit 20 (baseScore) and
        // 268435456 is bit 28 (debug). localId, type and the eight dates have no bit tested, so
        // they pass through as given and still face the null checks. With a mask of 2 | 268435456,
        // remoteId becomes null, debug becomes false and every other argument passes through
        // unchanged. The marker argument is never read.
        this(localId, (defaultsMask & 2) != 0 ? (String)null : remoteId, recordType, start, lieDown, getUp, sleep, wakeUp, alarm, end, recordedTime, (defaultsMask & 2048) != 0 ? Duration.companion.getInvalid() : bedRestDuration, (defaultsMask & 4096) != 0 ? Duration.companion.getInvalid() : sleepDuration, (defaultsMask & 8192) != 0 ? Duration.companion.getInvalid() : awakeDuration, (defaultsMask & 16384) != 0 ? Duration.companion.getInvalid() : sleepSoundDuration, (defaultsMask & '耀') != 0 ? Duration.companion.getInvalid() : fallAsleepDuration, (defaultsMask & 65536) != 0 ? Duration.companion.getInvalid() : getUpDuration, (defaultsMask & 131072) != 0 ? Duration.companion.getInvalid() : remDuration, (defaultsMask & 262144) != 0 ? Duration.companion.getInvalid() : shallowSleepDuration, (defaultsMask & 524288) != 0 ? Duration.companion.getInvalid() : deepSleepDuration, (defaultsMask & 1048576) != 0 ? FloatCompanionObject.INSTANCE.getNaN() : baseScore, (defaultsMask & 2097152) != 0 ? FloatCompanionObject.INSTANCE.getNaN() : sleepDurationScore, (defaultsMask & 4194304) != 0 ? FloatCompanionObject.INSTANCE.getNaN() : sleepTimeScore, (defaultsMask & 8388608) != 0 ? FloatCompanionObject.INSTANCE.getNaN() : snoozeCountScore, (defaultsMask & 16777216) != 0 ? FloatCompanionObject.INSTANCE.getNaN() : motionCountScore, (defaultsMask & 33554432) != 0 ? FloatCompanionObject.INSTANCE.getNaN() : totalScore, (defaultsMask & 67108864) != 0 ? -1L : createdAt, (defaultsMask & 134217728) != 0 ? -1L : updatedAt, (defaultsMask & 268435456) != 0 ? false : debug);
    }
    public final String getRemoteId() {
        return this.remoteId;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * The date getters return the stored Date reference itself. Date is mutable, so a caller who
     * changes the returned object changes this record's equals and hashCode results.
     */
    public final Date getStartedAt() {
        return this.startedAt;
    }

    public final Date getLieDownAt() {
        return this.lieDownAt;
    }

    public final Date getGetupAt() {
        return this.getupAt;
    }

    public final Date getSleepAt() {
        return this.sleepAt;
    }

    public final Date getWakeupAt() {
        return this.wakeupAt;
    }

    public final Date getAlarmAt() {
        return this.alarmAt;
    }

    public final Date getEndedAt() {
        return this.endedAt;
    }

    public final Date getRecordAt() {
        return this.recordAt;
    }

    /**
     * Only bedRestDuration, sleepDuration, sleepSoundDuration and getupDuration have setters. Each
     * setter rejects null, which keeps in place the non-null rule that writeToParcel depends on.
     */
    public final void setBedRestDuration(Duration bedRestDuration) {
        Intrinsics.checkParameterIsNotNull(bedRestDuration, "<set-?>");
        this.bedRestDuration = bedRestDuration;
    }

    public final Duration getBedRestDuration() {
        return this.bedRestDuration;
    }

    public final void setSleepDuration(Duration sleepDuration) {
        Intrinsics.checkParameterIsNotNull(sleepDuration, "<set-?>");
        this.sleepDuration = sleepDuration;
    }

    public final Duration getSleepDuration() {
        return this.sleepDuration;
    }

    public final Duration getAwakeDuration() {
        return this.awakeDuration;
    }

    public final void setSleepSoundDuration(Duration sleepSoundDuration) {
        Intrinsics.checkParameterIsNotNull(sleepSoundDuration, "<set-?>");
        this.sleepSoundDuration = sleepSoundDuration;
    }

    public final Duration getSleepSoundDuration() {
        return this.sleepSoundDuration;
    }

    public final Duration getFallAsleepDuration() {
        return this.fallAsleepDuration;
    }

    public final Duration getGetupDuration() {
        return this.getupDuration;
    }

    public final void setGetupDuration(Duration getupDuration) {
        Intrinsics.checkParameterIsNotNull(getupDuration, "<set-?>");
        this.getupDuration = getupDuration;
    }

    public final Duration getRemDuration() {
        return this.remDuration;
    }

    public final Duration getShallowSleepDuration() {
        return this.shallowSleepDuration;
    }

    public final Duration getDeepSleepDuration() {
        return this.deepSleepDuration;
    }

    /**
     * The score setters accept any float, including NaN, and do no range check.
     */
    public final void setBaseScore(float baseScore) {
        this.baseScore = baseScore;
    }

    public final float getBaseScore() {
        return this.baseScore;
    }

    public final void setSleepDurationScore(float sleepDurationScore) {
        this.sleepDurationScore = sleepDurationScore;
    }

    public final float getSleepDurationScore() {
        return this.sleepDurationScore;
    }

    public final void setSleepTimeScore(float sleepTimeScore) {
        this.sleepTimeScore = sleepTimeScore;
    }

    public final float getSleepTimeScore() {
        return this.sleepTimeScore;
    }

    public final void setSnoozeCountScore(float snoozeCountScore) {
        this.snoozeCountScore = snoozeCountScore;
    }

    public final float getSnoozeCountScore() {
        return this.snoozeCountScore;
    }

    public final void setMotionCountScore(float motionCountScore) {
        this.motionCountScore = motionCountScore;
    }

    public final float getMotionCountScore() {
        return this.motionCountScore;
    }

    public final void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public final float getTotalScore() {
        return this.totalScore;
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

    /**
     * This setter accepts null and stores the list reference as given. It has no effect on equals,
     * hashCode or the parcel.
     */
    public final void setTimeLogs(List<SleepRecordEvent> timeLogs) {
        this.timeLogs = timeLogs;
    }


    /**
     * This callback null-checks its argument and stores it in deviceId. It does nothing else.
     */
    @Override
    public void onUpdate(String deviceId) {
        Intrinsics.checkParameterIsNotNull(deviceId, "<set-?>");
        this.deviceId = deviceId;
    }
    /**
     * This callback null-checks its argument and stores it in clientPlatform.
     */
    @Override
    public void onDismiss(String clientPlatform) {
        Intrinsics.checkParameterIsNotNull(clientPlatform, "<set-?>");
        this.clientPlatform = clientPlatform;
    }
    /**
     * This callback null-checks its argument and stores it in clientVersion.
     */
    @Override
    public void onError(String clientVersion) {
        Intrinsics.checkParameterIsNotNull(clientVersion, "<set-?>");
        this.clientVersion = clientVersion;
    }


    /**
     * Returns whatever DateKt.firstValid picks from wakeupAt, getupAt and endedAt, passed in that
     * order. Changing the order of the array may change which date comes back.
     */
    public final Date getLatestWakeTime() {
        return DateKt.firstValid(new Date[]{this.wakeupAt, this.getupAt, this.endedAt});
    }

    /**
     * DateKt.firstValid chooses from sleepAt and then startedAt. The method keeps that choice only
     * if it falls strictly before endedAt; otherwise it returns startedAt.
     */
    public final Date getEffectiveSleepTime() {
        Date candidate = DateKt.firstValid(new Date[]{this.sleepAt, this.startedAt});
        boolean beforeEnd = false;
        Date result;
        // compareTo is called on the candidate and takes endedAt as its argument, so both must be
        // non-null at this point. A candidate equal to endedAt gives 0, which is not below 0, so
        // it is rejected. For example, if the chosen date and endedAt are both 07:00, startedAt is
        // returned.
        if (candidate.compareTo(this.endedAt) < 0) {
            beforeEnd = true;
        }

        if (beforeEnd) {
            result = candidate;
        } else {
            result = null;
        }

        // result is null here only when the candidate was rejected. startedAt is then returned
        // without being compared with endedAt.
        if (result == null) {
            result = this.startedAt;
        }

        return result;
    }

    /**
     * Intrinsics.areEqual accepts null, so a null type gives false instead of throwing. The match
     * is exact and case-sensitive.
     */
    public final boolean isSleep() {
        return Intrinsics.areEqual(this.type, "sleep");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this != other) {
            // The labelled block lets a full match break out before the result = false line. A
            // mismatch, or an object that is not a SleepRecord, falls through to false.
            compare: {
                if (other instanceof SleepRecord) {
                    SleepRecord record = (SleepRecord)other;
                    // Scores are compared with Float.compare, not ==. So NaN equals NaN, and 0.0f
                    // differs from -0.0f, which agrees with the floatToIntBits values that
                    // hashCode uses.
                    if (Intrinsics.areEqual(this.localId, record.localId) && Intrinsics.areEqual(this.remoteId, record.remoteId) && Intrinsics.areEqual(this.type, record.type) && Intrinsics.areEqual(this.startedAt, record.startedAt) && Intrinsics.areEqual(this.lieDownAt, record.lieDownAt) && Intrinsics.areEqual(this.getupAt, record.getupAt) && Intrinsics.areEqual(this.sleepAt, record.sleepAt) && Intrinsics.areEqual(this.wakeupAt, record.wakeupAt) && Intrinsics.areEqual(this.alarmAt, record.alarmAt) && Intrinsics.areEqual(this.endedAt, record.endedAt) && Intrinsics.areEqual(this.recordAt, record.recordAt) && Intrinsics.areEqual(this.bedRestDuration, record.bedRestDuration) && Intrinsics.areEqual(this.sleepDuration, record.sleepDuration) && Intrinsics.areEqual(this.awakeDuration, record.awakeDuration) && Intrinsics.areEqual(this.sleepSoundDuration, record.sleepSoundDuration) && Intrinsics.areEqual(this.fallAsleepDuration, record.fallAsleepDuration) && Intrinsics.areEqual(this.getupDuration, record.getupDuration) && Intrinsics.areEqual(this.remDuration, record.remDuration) && Intrinsics.areEqual(this.shallowSleepDuration, record.shallowSleepDuration) && Intrinsics.areEqual(this.deepSleepDuration, record.deepSleepDuration) && Float.compare(this.baseScore, record.baseScore) == 0 && Float.compare(this.sleepDurationScore, record.sleepDurationScore) == 0 && Float.compare(this.sleepTimeScore, record.sleepTimeScore) == 0 && Float.compare(this.snoozeCountScore, record.snoozeCountScore) == 0 && Float.compare(this.motionCountScore, record.motionCountScore) == 0 && Float.compare(this.totalScore, record.totalScore) == 0 && this.createdAt == record.createdAt && this.updatedAt == record.updatedAt && this.debug == record.debug) {
                        result = true;
                        break compare;
                    }
                }

                result = false;
            }
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        String textValue = this.localId;
        int result;
        if (textValue != null) {
            result = textValue.hashCode();
        } else {
            result = 0;
        }

        // Each field's hash is added after the running total has been multiplied by 31, so the
        // order of fields matters. Swapping the values of two dates generally changes the result.
        result *= 31;
        textValue = this.remoteId;
        int fieldHash;
        if (textValue != null) {
            fieldHash = textValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        textValue = this.type;
        if (textValue != null) {
            fieldHash = textValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        Date dateValue = this.startedAt;
        if (dateValue != null) {
            fieldHash = dateValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        dateValue = this.lieDownAt;
        if (dateValue != null) {
            fieldHash = dateValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        dateValue = this.getupAt;
        if (dateValue != null) {
            fieldHash = dateValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        dateValue = this.sleepAt;
        if (dateValue != null) {
            fieldHash = dateValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        dateValue = this.wakeupAt;
        if (dateValue != null) {
            fieldHash = dateValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        dateValue = this.alarmAt;
        if (dateValue != null) {
            fieldHash = dateValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        dateValue = this.endedAt;
        if (dateValue != null) {
            fieldHash = dateValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        dateValue = this.recordAt;
        if (dateValue != null) {
            fieldHash = dateValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        Duration durationValue = this.bedRestDuration;
        if (durationValue != null) {
            fieldHash = durationValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        durationValue = this.sleepDuration;
        if (durationValue != null) {
            fieldHash = durationValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        durationValue = this.awakeDuration;
        if (durationValue != null) {
            fieldHash = durationValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        durationValue = this.sleepSoundDuration;
        if (durationValue != null) {
            fieldHash = durationValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        durationValue = this.fallAsleepDuration;
        if (durationValue != null) {
            fieldHash = durationValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        durationValue = this.getupDuration;
        if (durationValue != null) {
            fieldHash = durationValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        durationValue = this.remDuration;
        if (durationValue != null) {
            fieldHash = durationValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        durationValue = this.shallowSleepDuration;
        if (durationValue != null) {
            fieldHash = durationValue.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        durationValue = this.deepSleepDuration;
        if (durationValue != null) {
            fieldHash = durationValue.hashCode();
        } else {
            fieldHash = 0;
        }

        // Each float is added as its floatToIntBits value, so all NaNs hash alike. This agrees
        // with Float.compare in equals.
        result = (((((((result + fieldHash) * 31 + Float.floatToIntBits(this.baseScore)) * 31 + Float.floatToIntBits(this.sleepDurationScore)) * 31 + Float.floatToIntBits(this.sleepTimeScore)) * 31 + Float.floatToIntBits(this.snoozeCountScore)) * 31 + Float.floatToIntBits(this.motionCountScore)) * 31 + Float.floatToIntBits(this.totalScore)) * 31;
        long timeValue = this.createdAt;
        // The 64-bit value is folded into 32 bits by XORing its high half onto its low half, as
        // Long.hashCode does. For createdAt = -1 the fold gives 0.
        result = (result + (int)(timeValue ^ timeValue >>> 32)) * 31;
        timeValue = this.updatedAt;
        result = (result + (int)(timeValue ^ timeValue >>> 32)) * 31;
        // The last field is added without a further multiply by 31, which ends the chain.
        int debugHash = this.debug ? 1 : 0;

        return result + debugHash;
    }

    @Override
    public String toString() {
        // The labels come from the constructor's parameter names, so localId prints as id and
        // startedAt as startTime. Fields outside the constructor are not printed.
        return "SleepRecord(id=" + this.localId + ", remoteId=" + this.remoteId + ", type=" + this.type + ", startTime=" + this.startedAt + ", lieDownTime=" + this.lieDownAt + ", getupTime=" + this.getupAt + ", sleepTime=" + this.sleepAt + ", wakeTime=" + this.wakeupAt + ", alarmTime=" + this.alarmAt + ", endTime=" + this.endedAt + ", recordedTime=" + this.recordAt + ", bedRestDuration=" + this.bedRestDuration + ", sleepDuration=" + this.sleepDuration + ", awakeDuration=" + this.awakeDuration + ", sleepSoundDuration=" + this.sleepSoundDuration + ", fallAsleepDuration=" + this.fallAsleepDuration + ", getUpDuration=" + this.getupDuration + ", remDuration=" + this.remDuration + ", shallowSleepDuration=" + this.shallowSleepDuration + ", deepSleepDuration=" + this.deepSleepDuration + ", baseScore=" + this.baseScore + ", sleepDurationScore=" + this.sleepDurationScore + ", sleepTimeScore=" + this.sleepTimeScore + ", snoozeCountScore=" + this.snoozeCountScore + ", motionCountScore=" + this.motionCountScore + ", totalScore=" + this.totalScore + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ", debug=" + this.debug + ")";
    }
    /**
     * Rebuilds a record through the main constructor. A parcel that holds a null localId or type,
     * or a null date or duration, therefore fails that constructor's null checks.
     */
    public static final class SleepRecordCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Java evaluates arguments from left to right, so the reads run in parameter order:
            // three strings, eight dates, nine durations, six floats, two longs and one int. This
            // order must match writeToParcel exactly, or every field after the first mismatch
            // reads shifted data. Any non-zero int becomes debug = true.
            return new SleepRecord(in.readString(), in.readString(), in.readString(), (Date)in.readSerializable(), (Date)in.readSerializable(), (Date)in.readSerializable(), (Date)in.readSerializable(), (Date)in.readSerializable(), (Date)in.readSerializable(), (Date)in.readSerializable(), (Date)in.readSerializable(), (Duration)Duration.CREATOR.createFromParcel(in), (Duration)Duration.CREATOR.createFromParcel(in), (Duration)Duration.CREATOR.createFromParcel(in), (Duration)Duration.CREATOR.createFromParcel(in), (Duration)Duration.CREATOR.createFromParcel(in), (Duration)Duration.CREATOR.createFromParcel(in), (Duration)Duration.CREATOR.createFromParcel(in), (Duration)Duration.CREATOR.createFromParcel(in), (Duration)Duration.CREATOR.createFromParcel(in), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readLong(), in.readLong(), in.readInt() != 0);
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns a SleepRecord array of the requested size, with every slot null, for
            // Parcel's array reading.
            return new SleepRecord[size];
        }
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Parcel.writeString accepts null, so a null remoteId comes back as null after a parcel
        // round trip.
        parcel.writeString(this.localId);
        parcel.writeString(this.remoteId);
        parcel.writeString(this.type);
        // writeSerializable stores a null marker for a null Date, so the dates may be null here.
        // They come back as null and then reach the constructor's Intrinsics.l checks.
        parcel.writeSerializable(this.startedAt);
        parcel.writeSerializable(this.lieDownAt);
        parcel.writeSerializable(this.getupAt);
        parcel.writeSerializable(this.sleepAt);
        parcel.writeSerializable(this.wakeupAt);
        parcel.writeSerializable(this.alarmAt);
        parcel.writeSerializable(this.endedAt);
        parcel.writeSerializable(this.recordAt);
        // Each Duration writes itself with its own writeToParcel and is read back through
        // Duration.CREATOR, so Duration's write and read layouts must match. A null duration here
        // would throw on the method call.
        this.bedRestDuration.writeToParcel(parcel, 0);
        this.sleepDuration.writeToParcel(parcel, 0);
        this.awakeDuration.writeToParcel(parcel, 0);
        this.sleepSoundDuration.writeToParcel(parcel, 0);
        this.fallAsleepDuration.writeToParcel(parcel, 0);
        this.getupDuration.writeToParcel(parcel, 0);
        this.remDuration.writeToParcel(parcel, 0);
        this.shallowSleepDuration.writeToParcel(parcel, 0);
        this.deepSleepDuration.writeToParcel(parcel, 0);
        parcel.writeFloat(this.baseScore);
        parcel.writeFloat(this.sleepDurationScore);
        parcel.writeFloat(this.sleepTimeScore);
        parcel.writeFloat(this.snoozeCountScore);
        parcel.writeFloat(this.motionCountScore);
        parcel.writeFloat(this.totalScore);
        parcel.writeLong(this.createdAt);
        parcel.writeLong(this.updatedAt);
        // debug is written as 1 or 0, and the read side treats any non-zero int as true.
        parcel.writeInt(this.debug ? 1 : 0);
    }
}
