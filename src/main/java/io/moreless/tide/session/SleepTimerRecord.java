/*
 * Records the timeline of one sleep timer session: a type string and seven long timestamps, from
 * start through end. type, startTime and lieDownTime are fixed once the record is built. The
 * getup, sleep, wake, alarm and end times have setters and can be filled in later, and the masked
 * constructor can start them at -1. equals and hashCode use all eight fields, so setting a time on
 * a record already used as a hash key changes its hash.
 */
package io.moreless.tide.session;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SleepTimerRecord {
    private String type;
    private long startTime;
    private long lieDownTime;
    private long getupTime;
    private long sleepTime;
    private long wakeTime;
    private long alarmTime;
    private long endTime;

    // Uses -1 for each of the last five times whose bit is set in the mask.
    public SleepTimerRecord(String type, long startTime, long lieDownTime, long getupTime, long sleepTime, long wakeTime, long alarmTime, long endTime, int mask, DefaultConstructorMarker marker) {
        // Only the bits 8 through 0x80 are tested, and bits 1, 2 and 4 have no effect, so type,
        // startTime and lieDownTime are always taken as passed. Example: mask 0xF8 (248) sets
        // getupTime, sleepTime, wakeTime, alarmTime and endTime all to -1.
        this(type, startTime, lieDownTime,
                (mask & 8) != 0 ? -1L : getupTime,
                (mask & 0x10) != 0 ? -1L : sleepTime,
                (mask & 0x20) != 0 ? -1L : wakeTime,
                (mask & 0x40) != 0 ? -1L : alarmTime,
                (mask & 0x80) != 0 ? -1L : endTime);
    }

    public SleepTimerRecord(String type, long startTime, long lieDownTime, long getupTime, long sleepTime, long wakeTime, long alarmTime, long endTime) {
        // A null type throws here, so a record from either constructor always holds a non-null
        // type.
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
        this.startTime = startTime;
        this.lieDownTime = lieDownTime;
        this.getupTime = getupTime;
        this.sleepTime = sleepTime;
        this.wakeTime = wakeTime;
        this.alarmTime = alarmTime;
        this.endTime = endTime;
    }

    public final String getType() {
        return this.type;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getLieDownTime() {
        return this.lieDownTime;
    }

    /**
     * Each of these setters changes the result of equals and hashCode.
     */
    public final void setGetupTime(long getupTime) {
        this.getupTime = getupTime;
    }

    public final long getGetupTime() {
        return this.getupTime;
    }

    public final void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public final long getSleepTime() {
        return this.sleepTime;
    }

    public final void setWakeTime(long wakeTime) {
        this.wakeTime = wakeTime;
    }

    public final long getWakeTime() {
        return this.wakeTime;
    }

    public final void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public final long getAlarmTime() {
        return this.alarmTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SleepTimerRecord) {
                SleepTimerRecord other = (SleepTimerRecord) o;
                // True only when the types match through areEqual and all seven times are
                // identical.
                if (Intrinsics.areEqual((Object) this.type, (Object) other.type) && this.startTime == other.startTime
                        && this.lieDownTime == other.lieDownTime && this.getupTime == other.getupTime
                        && this.sleepTime == other.sleepTime && this.wakeTime == other.wakeTime
                        && this.alarmTime == other.alarmTime && this.endTime == other.endTime) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String type = this.type;
        // Starts from the type's hash, then folds each of the seven longs into the total in field
        // order, xoring the high 32 bits into the low 32 and multiplying by 31 at each step.
        int result = (type != null ? type.hashCode() : 0) * 31;
        long startTime = this.startTime;
        long lieDownTime = this.lieDownTime;
        long getupTime = this.getupTime;
        long sleepTime = this.sleepTime;
        long wakeTime = this.wakeTime;
        long alarmTime = this.alarmTime;
        long endTime = this.endTime;
        return ((((((result + (int) (startTime ^ startTime >>> 32)) * 31 + (int) (lieDownTime ^ lieDownTime >>> 32)) * 31
                + (int) (getupTime ^ getupTime >>> 32)) * 31 + (int) (sleepTime ^ sleepTime >>> 32)) * 31
                + (int) (wakeTime ^ wakeTime >>> 32)) * 31 + (int) (alarmTime ^ alarmTime >>> 32)) * 31
                + (int) (endTime ^ endTime >>> 32);
    }

    @Override
    public String toString() {
        // Lists every field by name in declaration order, including any -1 values.
        return "SleepTimerRecord(type=" + this.type + ", startTime=" + this.startTime + ", lieDownTime=" + this.lieDownTime
                + ", getupTime=" + this.getupTime + ", sleepTime=" + this.sleepTime + ", wakeTime=" + this.wakeTime
                + ", alarmTime=" + this.alarmTime + ", endTime=" + this.endTime + ")";
    }
}
