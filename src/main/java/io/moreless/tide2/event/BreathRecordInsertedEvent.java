/*
 * Immutable pair of an inserted BreathRecord and an int count, with the record required non-null.
 * equals, hashCode and toString cover both fields, so events with the same record but different
 * counts differ.
 */
package io.moreless.tide2.event;

import io.moreless.tide2.model.BreathRecord;

import kotlin.jvm.internal.Intrinsics;

public final class BreathRecordInsertedEvent {
    private final BreathRecord inserted;
    private final int count;

    public final BreathRecord getInserted() {
        return this.inserted;
    }

    public final int getCount() {
        return this.count;
    }

    public BreathRecordInsertedEvent(BreathRecord inserted, int count) {
        // Only the record is checked; count is stored as given, so zero or negative values pass
        // through.
        Intrinsics.checkParameterIsNotNull(inserted, "inserted");
        this.inserted = inserted;
        this.count = count;
    }

    @Override
    public String toString() {
        return "BreathRecordInsertedEvent(inserted=" + this.inserted + ", count=" + this.count + ")";
    }

    @Override
    public int hashCode() {
        BreathRecord inserted = this.inserted;
        // The record hash is multiplied by 31 and the count added; e.g. a record hashing to 2 with
        // count 3 gives 2 * 31 + 3 = 65.
        return (inserted != null ? inserted.hashCode() : 0) * 31 + this.count;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BreathRecordInsertedEvent) {
                BreathRecordInsertedEvent that = (BreathRecordInsertedEvent) other;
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
