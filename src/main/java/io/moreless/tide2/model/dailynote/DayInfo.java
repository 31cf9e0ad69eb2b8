/*
 * Describes one calendar day for display: a non-null Date, two ints epochWeek and epochDay, an
 * optional DailyPic and an animated flag. The picture and the flag can be changed after
 * construction through setters. isToday asks DateKt whether the stored date falls on the current
 * day. equals and hashCode cover all five fields, including the mutable ones.
 */
package io.moreless.tide2.model.dailynote;

import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.util.DateKt;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DayInfo {
    private final Date date;
    private final int epochWeek;
    private final int epochDay;
    private DailyPic dailyPic;
    private boolean animated;

    public final Date getDate() {
        return this.date;
    }

    public final int getEpochWeek() {
        return this.epochWeek;
    }

    public final int getEpochDay() {
        return this.epochDay;
    }

    /**
     * epochWeek and epochDay are stored as given, without being checked against date.
     */
    public DayInfo(Date date, int epochWeek, int epochDay, DailyPic dailyPic, boolean animated) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        this.date = date;
        this.epochWeek = epochWeek;
        this.epochDay = epochDay;
        this.dailyPic = dailyPic;
        this.animated = animated;
    }

    // Default-argument constructor: bit 8 of the mask defaults dailyPic to null, bit 16 defaults animated to false.
    public DayInfo(Date date, int epochWeek, int epochDay, DailyPic dailyPic, boolean animated, int mask, DefaultConstructorMarker marker) {
        // Mask bits 1, 2 and 4 have no effect, so date and both ints always come from the
        // arguments; e.g. mask 24 yields no picture and animated false.
        this(date, epochWeek, epochDay, (mask & 8) != 0 ? (DailyPic) null : dailyPic, (mask & 16) != 0 ? false : animated);
    }

    /**
     * Changing dailyPic or animated changes equals and hashCode, so an instance used as a hash-set
     * entry or map key may no longer be found after a setter call.
     */
    public final void setDailyPic(DailyPic dailyPic) {
        this.dailyPic = dailyPic;
    }

    public final DailyPic getDailyPic() {
        return this.dailyPic;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public final boolean getAnimated() {
        return this.animated;
    }

    public final boolean isToday() {
        return DateKt.isToday(this.date);
    }

    @Override
    public String toString() {
        return "DayInfo(date=" + this.date + ", epochWeek=" + this.epochWeek + ", epochDay=" + this.epochDay + ", dailyPic=" + this.dailyPic + ", animated=" + this.animated + ")";
    }

    @Override
    public int hashCode() {
        Date date = this.date;
        // Starts from the date hash, then adds epochWeek and epochDay, multiplying by 31 before
        // each next field.
        int result = (((date != null ? date.hashCode() : 0) * 31 + this.epochWeek) * 31 + this.epochDay) * 31;
        DailyPic dailyPic = this.dailyPic;
        result = (result + (dailyPic != null ? dailyPic.hashCode() : 0)) * 31;
        boolean animated = this.animated;
        return result + (animated ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DayInfo) {
                DayInfo that = (DayInfo) other;
                if (Intrinsics.areEqual(this.date, that.date) && this.epochWeek == that.epochWeek && this.epochDay == that.epochDay && Intrinsics.areEqual(this.dailyPic, that.dailyPic) && this.animated == that.animated) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
