/*
 * Holds one record of an id, a date string and a launch count, with equality, hashing and toString
 * over all three fields.
 */
package io.moreless.tide2.model;

import kotlin.jvm.internal.Intrinsics;

public final class DailyRecord {
    private long id;

    public final long getId() {
        return this.id;
    }

    private String date;

    public final String getDate() {
        return this.date;
    }

    /**
     * The only field with a setter; because hashCode includes it, changing it changes the hash of
     * a record already held in a hash-based set or used as a map key.
     */
    private int launchCount;

    public final void setLaunchCount(int i) {
        this.launchCount = i;
    }

    public final int getLaunchCount() {
        return this.launchCount;
    }

    public DailyRecord(long j, String str, int i) {
        Intrinsics.checkParameterIsNotNull(str, "date");
        this.id = j;
        this.date = str;
        this.launchCount = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DailyRecord)) {
            return false;
        }
        DailyRecord dailyRecord = (DailyRecord) obj;
        if (!(this.id == dailyRecord.id) || !Intrinsics.areEqual(this.date, dailyRecord.date) || this.launchCount != dailyRecord.launchCount) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long j = this.id;
        String str = this.date;
        // The long id is folded into an int by xoring its high and low halves, then combined with
        // the date's hash through the usual multiply-by-31 chain.
        int result = (((int) (j ^ (j >>> 32))) * 31) + (str != null ? str.hashCode() : 0);
        return (result * 31) + this.launchCount;
    }

    @Override
    public String toString() {
        return "DailyRecord(id=" + this.id + ", date=" + this.date + ", launchCount=" + this.launchCount + ")";
    }
}
