/*
 * Shows a divider row in a preference list using its own layout. It asks the list not to add its
 * automatic dividers above or below the row.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import io.moreless.tide2.R;

import kotlin.jvm.internal.Intrinsics;

public final class DividerPreference extends Preference {
	public DividerPreference(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.setLayoutResource(R.layout.preference_divider);
        // Not selectable, so tapping the row does nothing.
        this.setSelectable(false);
	}

    @Override
    public void onBindViewHolder(@NonNull final PreferenceViewHolder holder) {
        Intrinsics.checkParameterIsNotNull((Object) holder, "holder");
        super.onBindViewHolder(holder);
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
    }
}
