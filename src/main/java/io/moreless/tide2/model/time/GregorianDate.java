/*
 * Holds a calendar date as year, month and day and converts it to and from two outside forms: a
 * "year-MM-dd" string and a packed integer laid out as yyyyMMdd. The factory's parse returns null,
 * rather than throwing, for strings that don't split into exactly three dash-separated integers,
 * or whose day is outside 1..31 or month outside 1..12. fromNumber unpacks the integer that
 * toNumber produces. Neither path checks that the day exists in its month, so a day of 31 in month
 * 2 is accepted. Equality and hashing use all three fields.
 */
package io.moreless.tide2.model.time;

import java.util.List;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GregorianDate {
    public static final GregorianDateFactory companion = new GregorianDateFactory(null);

    private final int day;

    private final int month;

    private final int year;

    public static final class GregorianDateFactory {
        private GregorianDateFactory() {
        }

        public /* synthetic */ GregorianDateFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final GregorianDate parse(String str) {
            int dayValue;
            int dayInRange;
            int monthValue;
            int monthInRange;
            GregorianDate gregorianDate;
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "str");
            // No limit is given, so every dash splits; a leading minus sign, as in "-5-01-02",
            // gives four parts and the string is rejected.
            List split = StringsKt.split((CharSequence) str, new char[]{'-'}, false, 0);
            if (split.size() != 3) {
                gregorianDate = null;
            } else {
                // The day is the third part; an unparsable value becomes 0 so the range check
                // below fails it.
                Integer intOrNull = StringsKt.toIntOrNull((String) split.get(2));
                if (intOrNull == null) {
                    dayValue = 0;
                } else {
                    dayValue = intOrNull.intValue();
                }
                // dayInRange works as a flag: 1 when 1 <= day <= 31, otherwise 0.
                if (1 > dayValue) {
                    dayInRange = 0;
                } else {
                    dayInRange = 31;
                    if (dayInRange < dayValue) {
                        dayInRange = 0;
                    } else {
                        dayInRange = 1;
                    }
                }
                // Clearing intOrNull folds an out-of-range day into the same null check as a parse
                // failure.
                if (dayInRange == 0) {
                    intOrNull = null;
                }
                if (intOrNull == null) {
                    gregorianDate = null;
                } else {
                    int day = intOrNull.intValue();
                    // The month goes through the same parse, flag and clear steps as the day, with
                    // the range 1..12.
                    Integer intOrNull2 = StringsKt.toIntOrNull((String) split.get(1));
                    if (intOrNull2 == null) {
                        monthValue = 0;
                    } else {
                        monthValue = intOrNull2.intValue();
                    }
                    if (1 > monthValue) {
                        monthInRange = 0;
                    } else {
                        monthInRange = 12;
                        if (monthInRange < monthValue) {
                            monthInRange = 0;
                        } else {
                            monthInRange = 1;
                        }
                    }
                    if (monthInRange == 0) {
                        intOrNull2 = null;
                    }
                    if (intOrNull2 == null) {
                        gregorianDate = null;
                    } else {
                        int month = intOrNull2.intValue();
                        // The year is not range-checked, so any integer, including 0 as in
                        // "0-1-1", is accepted.
                        Integer intOrNull3 = StringsKt.toIntOrNull((String) split.get(0));
                        if (intOrNull3 == null) {
                            gregorianDate = null;
                        } else {
                            gregorianDate = new GregorianDate(intOrNull3.intValue(), month, day);
                        }
                    }
                }
            }
            return gregorianDate;
        }

        public final GregorianDate fromNumber(int number) {
            // Zero and negatives give null. Positive numbers are not validated: 123456 yields year
            // 12, month 34, day 56.
            if (number <= 0) {
                return null;
            }
            return new GregorianDate(number / 10000, (number / 100) % 100, number % 100);
        }
    }

    public GregorianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public final int getYear() {
        return this.year;
    }

    public final int getMonth() {
        return this.month;
    }

    public final int getDay() {
        return this.day;
    }

    public final String formatIso() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.year);
        sb.append("-");
        // Month and day are zero-padded to two digits but the year is not, so year 7, month 3, day
        // 9 formats as "7-03-09".
        sb.append(StringsKt.padStart(String.valueOf(this.month),2,'0'));
        sb.append("-");
        sb.append(StringsKt.padStart(String.valueOf(this.day),2,'0'));
        return sb.toString();
    }

    public final int toNumber() {
        // This is the inverse of fromNumber only while month and day stay within 0..99; e.g. year
        // 2, month 3, day 4 packs to 20304.
        return (this.year * 10000) + (this.month * 100) + this.day;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GregorianDate) {
                if ((this.year == ((GregorianDate) obj).year && this.month == ((GregorianDate) obj).month && this.day == ((GregorianDate) obj).day)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (((this.year * 31) + this.month) * 31) + this.day;
    }

    public String toString() {
        int year = this.year;
        int month = this.month;
        int day = this.day;
        return "GregorianDate(year=" + year + ", month=" + month + ", day=" + day + ")";
    }
}
