/*
 * Shows the AM/PM marker for the current time in a separate TextView each time the watched text
 * changes, and blanks it when the device uses a 24-hour clock. The before and after callbacks
 * forward to the EditWatcher defaults, so only onTextChanged does any work here.
 */
package io.moreless.tide2.init;

import android.text.Editable;
import android.widget.TextView;

import io.moreless.tide2.scroll.EditWatcher;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AmPmTextWatcher implements EditWatcher {
    
    private final TextView amPmView;
    private final SimpleDateFormat timeFormat;
    
    public AmPmTextWatcher(TextView amPmView) {
        this.amPmView = amPmView;
        // Pattern "a" formats only the day-period marker, in the locale that is default when the
        // watcher is built.
        this.timeFormat =
                new SimpleDateFormat("a", Locale.getDefault());
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        EditWatcher.EditWatcherDefaults.afterTextChangedDefault(this, s);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        EditWatcher.EditWatcherDefaults.beforeTextChangedDefault(this, s, start, count, after);
    }
    
    private boolean is12HourClock() {
        return !android.text.format.DateFormat.is24HourFormat(amPmView.getContext());
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        updateText();
    }
    
    private void updateText() {
        // The marker comes from the system clock at the moment of the change; the edited text
        // itself is never read.
        amPmView.setText(is12HourClock() ? timeFormat.format(System.currentTimeMillis()) : "");
    }
}
