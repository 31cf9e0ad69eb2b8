/*
 * A drop-down preference that uses a custom item layout for its entries.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.support.v7.preference.DropDownPreference;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import io.moreless.tide2.R;

public final class TideDropDownPreference extends DropDownPreference {

    public TideDropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected ArrayAdapter<?> createAdapter() {
        // The adapter is created empty; DropDownPreference fills it with its entries.
        return new ArrayAdapter(getContext(), R.layout.item_preference_dropdown);
    }
}
