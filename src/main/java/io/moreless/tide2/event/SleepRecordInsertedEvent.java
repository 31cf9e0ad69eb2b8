/*
 * Immutable pairing of a non-null inserted SleepRecord with an int count. equals requires both the
 * record and the count to match, and hashCode mixes the two the same way.
 */
package io.moreless.tide2.event;

import io.moreless.tide2.model.SleepRecord;

import kotlin.jvm.internal.Intrinsics;

public final class SleepRecordInsertedEvent {
    private final SleepRecord inserted;
    private final int count;

    public final SleepRecord getInserted() {
        return this.inserted;
    }

    public final int getCount() {
        return this.count;
    }

    public SleepRecordInsertedEvent(SleepRecord inserted, int count) {
        // Only the record is checked; count may be any int.
        Intrinsics.checkParameterIsNotNull(inserted, "inserted");
        this.inserted = inserted;
        this.count = count;
    }

    @Override
    public String toString() {
        return "SleepRecordInsertedEvent(inserted=" + this.inserted + ", count=" + this.count + ")";
    }

    @Override
    public int hashCode() {
        SleepRecord inserted = this.inserted;
        // The record hash is scaled by 31 and the count added; e.g. a record hash of 1 with count
        // 5 gives 36.
        return (inserted != null ? inserted.hashCode() : 0) * 31 + this.count;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SleepRecordInsertedEvent) {
                SleepRecordInsertedEvent that = (SleepRecordInsertedEvent) other;
                if (Intrinsics.areEqual(this.inserted, that.inserted) && this.count == that.count) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
