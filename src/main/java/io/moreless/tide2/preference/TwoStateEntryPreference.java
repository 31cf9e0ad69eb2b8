/*
 * A two-state preference used as a display entry. It shows a summary for each state, ignores
 * clicks, and loads its checked state from storage when attached.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.preference.TwoStatePreference;
import android.util.AttributeSet;

import io.moreless.tide2.R;

import kotlin.jvm.internal.Intrinsics;

public final class TwoStateEntryPreference extends TwoStatePreference {

    private final boolean defaultChecked;

    public TwoStateEntryPreference(Context context, AttributeSet attrs) {
        // R.attr.preferenceStyle is passed as the default style, so the entry is styled like a
        // plain preference rather than a switch.
        super(context, attrs, R.attr.preferenceStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoStateEntryPreference);
        // Styleable indexes 1 and 2 give the on and off summaries, and index 0 holds the default
        // value.
        setSummaryOn(a.getString(1));
        setSummaryOff(a.getString(2));
        // defaultChecked is true only when the default value equals Boolean true; a missing or any
        // other value leaves it false.
        defaultChecked = Intrinsics.areEqual(onGetDefaultValue(a, 0), Boolean.valueOf(true));
        a.recycle();
    }

    // Clicking the entry does not toggle its state.
    @Override protected void onClick() {
    }

    @Override public void onAttached() {
        super.onAttached();
        // Uses the default fixed at construction, and runs after the superclass's onAttached().
        setChecked(getPersistedBoolean(defaultChecked));
    }

    @Override public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // syncSummaryView shows the on or off summary to match the current checked state.
        syncSummaryView(holder);
    }
}
