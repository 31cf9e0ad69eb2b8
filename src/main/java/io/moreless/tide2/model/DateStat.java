/*
 * An immutable record of one date and up to four optional summaries (focus, nap, sleep, breath)
 * that can be passed between Android components as a Parcelable. writeToParcel writes the date
 * first, then each summary after a presence flag in a fixed order, and Creator reads them back in
 * that same order, so the two sequences must stay in step. equals and hashCode compare all five
 * fields.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.moreless.tide2.model.stat.StatSummary;

import java.util.Date;
import java.util.Objects;

public final class DateStat implements Parcelable {
    private final Date time;
    private final StatSummary focus;
    private final StatSummary nap;
    private final StatSummary sleep;
    private final StatSummary breath;

    public DateStat(Date time, StatSummary focus, StatSummary nap, StatSummary sleep, StatSummary breath) {
        // Only time is required; any summary may be null, which the parcel format records as
        // absent.
        this.time = Objects.requireNonNull(time, "time");
        this.focus = focus;
        this.nap = nap;
        this.sleep = sleep;
        this.breath = breath;
    }

    public final Date getTime() {
        return time;
    }

    public final StatSummary getFocus() {
        return focus;
    }

    public final StatSummary getNap() {
        return nap;
    }

    public final StatSummary getSleep() {
        return sleep;
    }

    public final StatSummary getBreath() {
        return breath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Objects.requireNonNull(dest, "parcel");
        // The Date goes through Java serialization, so createFromParcel must cast readSerializable
        // back to Date at this same position.
        dest.writeSerializable(this.time);
        // Each summary is preceded by 1 when present, 0 when absent.
        if (this.focus != null) {
            dest.writeInt(1);
            this.focus.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
        if (this.nap != null) {
            dest.writeInt(1);
            this.nap.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
        if (this.sleep != null) {
            dest.writeInt(1);
            this.sleep.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
        if (this.breath != null) {
            dest.writeInt(1);
            this.breath.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof DateStat) {
            final DateStat that = (DateStat) other;
            return Objects.equals(this.time, that.time) &&
                    Objects.equals(this.focus, that.focus) &&
                    Objects.equals(this.nap, that.nap) &&
                    Objects.equals(this.sleep, that.sleep) &&
                    Objects.equals(this.breath, that.breath);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fields are folded with multiplier 31 in the same order equals compares them, so
        // instances that are equal always hash equally.
        int result = time != null ? time.hashCode() : 0;
        result = 31 * result + (focus != null ? focus.hashCode() : 0);
        result = 31 * result + (nap != null ? nap.hashCode() : 0);
        result = 31 * result + (sleep != null ? sleep.hashCode() : 0);
        result = 31 * result + (breath != null ? breath.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DateStat(time=" + time + ", focus=" + focus + ", nap=" + nap + ", sleep=" + sleep +
                ", breath=" + breath + ')';
    }

    /**
     * Android's Parcelable machinery finds the creator through this static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each flag is read just before its
            // summary. For example, flags 1, 0, 0, 1 give a present focus, null nap and sleep, and
            // a present breath. A 0 flag skips createFromParcel, so nothing is consumed for that
            // summary.
            return new DateStat((Date) in.readSerializable(),
                    in.readInt() != 0 ? (StatSummary) StatSummary.CREATOR.createFromParcel(in) : null,
                    in.readInt() != 0 ? (StatSummary) StatSummary.CREATOR.createFromParcel(in) : null,
                    in.readInt() != 0 ? (StatSummary) StatSummary.CREATOR.createFromParcel(in) : null,
                    in.readInt() != 0 ? (StatSummary) StatSummary.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new DateStat[size];
        }
    }
}
