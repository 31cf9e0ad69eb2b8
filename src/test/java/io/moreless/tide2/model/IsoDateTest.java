/*
 * Checks IsoDate parsing, matching and formatting. Star fields match any value, and number fields
 * match only their own value. Formatting fills omitted time fields with stars and parses back to
 * an equal value. Out-of-range or incomplete text throws ParseException.
 */
package io.moreless.tide2.model;

import static org.junit.Assert.*;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class IsoDateTest {
    /**
     * Takes a one-based month and subtracts one, because GregorianCalendar months start at zero;
     * seconds are always 30.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute, 30);
    }

    @Test
    public void starsMatchEveryValueAndNumbersOnlyTheirOwn() throws ParseException {
        IsoDate eightOClock = IsoDate.companion.parse("*-*-*T08:*:*");
        assertTrue(eightOClock.matches(at(2019, 2, 5, 8, 0)));
        assertTrue(eightOClock.matches(at(2023, 12, 31, 8, 59)));
        assertFalse(eightOClock.matches(at(2019, 2, 5, 9, 0)));

        IsoDate day = IsoDate.companion.parse("2019-02-05");
        assertTrue(day.matches(at(2019, 2, 5, 23, 59)));
        assertFalse(day.matches(at(2019, 2, 6, 0, 0)));
        assertFalse(day.matches(at(2020, 2, 5, 12, 0)));

        assertEquals("2019-02-05T*:*:*", day.format());
        assertEquals(day, IsoDate.companion.parse(day.format()));
    }

    @Test
    public void malformedTextIsRefused() {
        // Covers a thirteenth month, a missing day, hour 25, a letter in place of an hour, and a
        // time with no minutes.
        for (String text : new String[]{"2019-13-01", "2019-02", "2019-02-05T25:00", "*-*-*Tx:*", "2019-02-05T08"}) {
            try {
                IsoDate.companion.parse(text);
                fail(text);
            } catch (ParseException expected) {
            }
        }
    }
}
