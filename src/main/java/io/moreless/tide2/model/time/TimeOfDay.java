/*
 * Represents a clock time as hour, minute and second that can be parcelled, compared, and used as
 * a Number. It can be built from fields or a Calendar, from epoch milliseconds or a Date through a
 * Calendar.getInstance() in the default time zone, or parsed from "H:M" or "H:M:S" text. There are
 * two numeric views. toSeconds counts seconds since midnight and drives comparison. longValue and
 * the other Number conversions go through toMillis, which applies this time to a fresh
 * Calendar.getInstance() via CalendarKt.setTimeOfDay and returns that calendar's epoch
 * milliseconds. The parcel creator reads the three ints in the order writeToParcel writes them.
 */
package io.moreless.tide2.model.time;

import android.os.Parcel;
import android.os.Parcelable;

import io.moreless.tide2.util.CalendarKt;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.StringCompanionObject;

public final class TimeOfDay extends Number implements Parcelable, Comparable {
    public static final TimeOfDayParser companion = new TimeOfDayParser(null);
    public static final Parcelable.Creator<TimeOfDay> CREATOR = new TimeOfDayCreator();

    private final int hour;

    private final int minute;

    private final int second;

    public static final class TimeOfDayCreator implements Parcelable.Creator<TimeOfDay> {
        @Override
        public TimeOfDay createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "");
            return new TimeOfDay(parcel.readInt(), parcel.readInt(), parcel.readInt());
        }

        @Override
        public TimeOfDay[] newArray(int size) {
            return new TimeOfDay[size];
        }
    }

    public static final class TimeOfDayParser {
        private TimeOfDayParser() {
        }

        public /* synthetic */ TimeOfDayParser(DefaultConstructorMarker marker) {
            this();
        }

        public final TimeOfDay parse(String str) {
            TimeOfDay timeOfDay;
            Intrinsics.checkParameterIsNotNull(str, "str");
            // Limit 3 keeps anything after the second colon in the third part, so "1:2:3:4" leaves
            // "3:4" and Integer.parseInt throws NumberFormatException; non-numeric parts also
            // throw rather than return null.
            List split = kotlin.text.StringsKt.split((CharSequence) str, new char[]{':'}, false, 3);
            // Text with no colon gives a single part and a null result.
            if (split.size() < 2) {
                timeOfDay = null;
            } else if (split.size() == 2) {
                // Mask 4 marks the second as defaulted, so it is stored as 0.
                timeOfDay = new TimeOfDay(Integer.parseInt((String) split.get(0)), Integer.parseInt((String) split.get(1)),0,4,null);
            } else {
                timeOfDay = new TimeOfDay(Integer.parseInt((String) split.get(0)), Integer.parseInt((String) split.get(1)), Integer.parseInt((String) split.get(2)));
            }
            return timeOfDay;
        }
    }

    public TimeOfDay(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public final int getHour() {
        return this.hour;
    }

    public final int getMinute() {
        return this.minute;
    }

    public final int getSecond() {
        return this.second;
    }

    public TimeOfDay(int hour, int minute, int second, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of mask selects the default of 0 for second and ignores the value passed in.
        this(hour, minute, (mask & 4) != 0 ? 0 : second);
    }

    public final long toSeconds() {
        // Seconds since midnight, e.g. 01:02:03 is 3600 + 120 + 3 = 3723.
        return TimeUnit.HOURS.toSeconds((long) this.hour) + TimeUnit.MINUTES.toSeconds((long) this.minute) + ((long) this.second);
    }

    public TimeOfDay(Calendar calendar) {
        // HOUR_OF_DAY gives the 0..23 hour, not the 12-hour HOUR field.
        this(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND));
    }

    public TimeOfDay(long millis) {
        // The calendar is adjusted by CalendarKt.setMillis before its fields are read, so hour,
        // minute and second come out in that calendar's default time zone.
        this((CalendarKt.setMillis(Calendar.getInstance(),millis)));
    }

    public TimeOfDay(Date date) {
        this(date.getTime());
    }

    public int compareTo(Object obj) {
        return compareTime((TimeOfDay) obj);
    }

    public final int compareTime(TimeOfDay timeOfDay) {
        Intrinsics.checkParameterIsNotNull(timeOfDay, "other");
        // Returns the difference in seconds since midnight: 10:00:00 against 09:59:00 gives 36000
        // - 35940 = 60. The sign follows which time is later, and differences within a day fit
        // easily in an int.
        return (int) (toSeconds() - timeOfDay.toSeconds());
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TimeOfDay) {
                if ((this.hour == ((TimeOfDay) obj).hour && this.minute == ((TimeOfDay) obj).minute && this.second == ((TimeOfDay) obj).second)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (((this.hour * 31) + this.minute) * 31) + this.second;
    }

    public String toString() {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so 7:5:0 prints as
        // "07:05:00".
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
        Object[] objArr = new Object[3];
        objArr[0] = this.hour;
        objArr[1] = this.minute;
        objArr[2] = this.second;
        String format = String.format(locale,"%02d:%02d:%02d",Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(locale, format, *args)");
        return format;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        parcel.writeInt(this.second);
    }

    @Override
    public final byte byteValue() {
        return toByte();
    }

    @Override
    public final double doubleValue() {
        return toDouble();
    }

    @Override
    public final float floatValue() {
        return toFloat();
    }

    @Override
    public final int intValue() {
        return toInt();
    }

    @Override
    public final long longValue() {
        // longValue is the epoch timestamp from toMillis, not seconds since midnight, and it
        // depends on the Calendar.getInstance() created on each call.
        return toMillis();
    }

    @Override
    public final short shortValue() {
        return toShort();
    }

    public long toMillis() {
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
        return CalendarKt.setTimeOfDay(calendar, this).getTimeInMillis();
    }

    public byte toByte() {
        // Narrowing a millisecond timestamp to byte, short or int keeps only its low bits, so
        // these conversions wrap.
        return (byte) ((int) longValue());
    }

    public double toDouble() {
        return (double) longValue();
    }

    public float toFloat() {
        return (float) longValue();
    }

    public int toInt() {
        return (int) longValue();
    }

    public short toShort() {
        return (short) ((int) longValue());
    }
}
