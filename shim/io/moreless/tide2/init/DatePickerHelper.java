package io.moreless.tide2.init;

import android.view.View;

import io.moreless.tide2.model.time.GregorianDate;

/**
 * TEMPORARY shim: the real init/DatePickerHelper is in the build on branch home (with its
 * number-picker dependency, io.github.ShawnLin013:number-picker 2.4.13). The members BirthdayPreference calls.
 */
public final class DatePickerHelper {
    public static final DatePickerHelper INSTANCE = new DatePickerHelper();

    public final GregorianDate readDate(View view) {
        throw new UnsupportedOperationException("shim");
    }

    public final void writeDate(View view, GregorianDate date) {
        throw new UnsupportedOperationException("shim");
    }

    public final void bindPickers(View view) {
        throw new UnsupportedOperationException("shim");
    }
}
