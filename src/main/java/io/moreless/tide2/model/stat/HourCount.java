/*
 * An immutable pair of an hour and a count with value equality over both; getHourValue and
 * getCountValue return the same fields as getHour and getCount.
 */
package io.moreless.tide2.model.stat;

public final class HourCount {
    private final int hour;
    private final int count;

    public HourCount(int hour, int count) {
        this.hour = hour;
        this.count = count;
    }

    public final int getHour() {
        return this.hour;
    }

    public final int getCount() {
        return this.count;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HourCount) {
                HourCount other = (HourCount) o;
                if (this.hour == other.hour && this.count == other.count) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Example: hour 3 and count 5 give 3 * 31 + 5 = 98; (0, 31) and (1, 0) both give 31, so
        // equal hashes don't mean equal pairs.
        return this.hour * 31 + this.count;
    }

    public final int getHourValue() {
        return this.hour;
    }

    public final int getCountValue() {
        return this.count;
    }

    public String toString() {
        return "HourCount(hour=" + this.hour + ", count=" + this.count + ")";
    }
}
