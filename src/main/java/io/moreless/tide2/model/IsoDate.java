package io.moreless.tide2.model;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * A local date and time in ISO form ("2019-02-05T08:30:00") where any field may be "*", standing
 * for every value, as a splash's cron_local: "*-*-*T08:*:*" matches every day from 08:00 to 08:59.
 * The time part may be left out ("2019-02-05"), and then matches all day.
 */
public final class IsoDate {
    public static final Companion companion = new Companion();

    private static final int[] CALENDAR_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {0, 1, 1, 0, 0, 0};
    private static final int[] MAX = {9999, 12, 31, 23, 59, 59};

    /**
     * Year, month (1 to 12), day, hour, minute and second; null where any value matches.
     */
    private final Integer[] fields;

    public static final class Companion {
        private Companion() {
        }

        public final IsoDate parse(String text) throws ParseException {
            String[] dateAndTime = text.trim().split("T", -1);
            if (dateAndTime.length > 2) {
                throw new ParseException("Unparseable date: \"" + text + "\"", 0);
            }
            String[] date = dateAndTime[0].split("-", -1);
            String[] time = dateAndTime.length == 2 ? dateAndTime[1].split(":", -1) : new String[0];
            if (date.length != 3 || (dateAndTime.length == 2 && time.length != 2 && time.length != 3)) {
                throw new ParseException("Unparseable date: \"" + text + "\"", 0);
            }
            Integer[] fields = new Integer[6];
            for (int i = 0; i < 6; i++) {
                String part = i < 3 ? date[i] : i - 3 < time.length ? time[i - 3] : "*";
                if (part.equals("*")) {
                    continue;
                }
                int value;
                try {
                    value = Integer.parseInt(part);
                } catch (NumberFormatException e) {
                    throw new ParseException("Unparseable date: \"" + text + "\"", 0);
                }
                if (value < MIN[i] || value > MAX[i]) {
                    throw new ParseException("Unparseable date: \"" + text + "\"", 0);
                }
                fields[i] = value;
            }
            return new IsoDate(fields);
        }
    }

    private IsoDate(Integer[] fields) {
        this.fields = fields;
    }

    /**
     * True when every field that is not "*" equals the calendar's, in the calendar's time zone.
     */
    public final boolean matches(Calendar calendar) {
        for (int i = 0; i < 6; i++) {
            if (fields[i] == null) {
                continue;
            }
            int value = calendar.get(CALENDAR_FIELDS[i]) + (CALENDAR_FIELDS[i] == Calendar.MONTH ? 1 : 0);
            if (value != fields[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The full form, "yyyy-MM-ddTHH:mm:ss" with "*" for any field, which parse reads back.
     */
    public final String format() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                sb.append(i < 3 ? "-" : i == 3 ? "T" : ":");
            }
            sb.append(fields[i] == null ? "*" : i == 0 ? String.format(Locale.US, "%04d", fields[i]) : String.format(Locale.US, "%02d", fields[i]));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof IsoDate && Arrays.equals(fields, ((IsoDate) obj).fields));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields);
    }

    @Override
    public String toString() {
        return format();
    }
}
