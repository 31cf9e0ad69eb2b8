/*
 * Moves a GregorianDate in and out of three NumberPickers found by id under one view, and keeps
 * the day picker's range matching the chosen year and month. readDate and writeDate pass the
 * picker values straight through, so the month stays 1-based, as the listener expects. bindPickers
 * attaches one shared DateChangeListener to the year and month pickers only. After each change the
 * listener recomputes the month length and clamps the current day into it.
 */
package io.moreless.tide2.init;

import android.view.View;

import com.shawnlin.numberpicker.NumberPicker;

import io.moreless.tide2.R;
import io.moreless.tide2.model.time.GregorianDate;

import java.util.GregorianCalendar;

public final class DatePickerHelper {
    public static final DatePickerHelper INSTANCE = new DatePickerHelper();

    private DatePickerHelper() {
        super();
    }

    /**
     * Does no range check of its own: the result holds whatever the pickers show, within each
     * picker's min and max.
     */
    public final GregorianDate readDate(View view) {
        var y = ((NumberPicker) view.findViewById(R.id.yearPicker)).getValue();
        var m = ((NumberPicker) view.findViewById(R.id.monthPicker)).getValue();
        var d = ((NumberPicker) view.findViewById(R.id.dayPicker)).getValue();
        return new GregorianDate(y, m, d);
    }

    public final void writeDate(View view, GregorianDate date) {
        ((NumberPicker) view.findViewById(R.id.yearPicker)).setValue(date.getYear());
        ((NumberPicker) view.findViewById(R.id.monthPicker)).setValue(date.getMonth());
        ((NumberPicker) view.findViewById(R.id.dayPicker)).setValue(date.getDay());
    }

    public final void bindPickers(View view) {
        var listener = new DateChangeListener(view);
        ((NumberPicker) view.findViewById(R.id.yearPicker)).setOnValueChangedListener(listener);
        ((NumberPicker) view.findViewById(R.id.monthPicker)).setOnValueChangedListener(listener);
    }

    private static final class DateChangeListener implements NumberPicker.OnValueChangeListener {
        private final View view;
        private final GregorianCalendar calendar;

        public DateChangeListener(View view) {
            super();
            this.view = view;
            // The calendar starts at the current date and time. Each change reads both pickers,
            // with the day held at 1 so that a shorter month does not roll into the next one.
            this.calendar = new GregorianCalendar();
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.yearPicker);
            NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.monthPicker);
            boolean isYearChanged = picker.equals(yearPicker);
            boolean isMonthChanged = picker.equals(monthPicker);

            calendar.set(GregorianCalendar.DAY_OF_MONTH, 1);
            calendar.set(GregorianCalendar.YEAR, yearPicker.getValue());
            // Picker month 2 gives MONTH = 2 + JANUARY - 1 = 1, which is February because JANUARY
            // is 0.
            calendar.set(GregorianCalendar.MONTH, monthPicker.getValue() + GregorianCalendar.JANUARY - 1);
            // newVal overrides the value just read for whichever picker fired, so the calendar
            // uses the reported new value for that picker.
            if (isYearChanged) {
                calendar.set(GregorianCalendar.YEAR, newVal);
            } else if (isMonthChanged) {
                // The month picker is 1-based
                calendar.set(GregorianCalendar.MONTH, newVal + GregorianCalendar.JANUARY - 1);
            }

            // Forces the calendar to recompute its fields
            calendar.get(GregorianCalendar.YEAR);
            calendar.get(GregorianCalendar.MONTH);

            NumberPicker dayPicker = (NumberPicker) view.findViewById(R.id.dayPicker);
            dayPicker.setMinValue(calendar.getActualMinimum(GregorianCalendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
            // Moving the month picker to 2 in a leap year sets the range to 1..29, so a day of 31
            // is coerced to 29. Moving back to 3 widens the range to 1..31 but leaves the day at
            // 29.
            dayPicker.setValue(kotlin.ranges.RangesKt.coerceIn(dayPicker.getValue(), dayPicker.getMinValue(), dayPicker.getMaxValue()));
        }
    }
}
