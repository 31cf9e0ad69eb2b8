/*
 * A switch preference with its own layout that copies the checked state onto the row view's
 * activated state, so the layout can style checked rows differently.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;

import io.moreless.tide2.R;

import kotlin.jvm.internal.Intrinsics;

public final class IndividualSwitchPreference extends SwitchPreferenceCompat {
	public IndividualSwitchPreference(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		// Set in the constructor, before the preference is bound, so the list inflates this layout
		// for the row.
		setLayoutResource(R.layout.preference_switch_individual);
	}

	@Override
	public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
		Intrinsics.checkParameterIsNotNull((Object) holder, "holder");
		super.onBindViewHolder(holder);

		View view = holder.itemView;
		Intrinsics.checkExpressionValueIsNotNull((Object) view, "holder.itemView");
		// Sets the row's activated state from isChecked() on every bind, so a reused view does not keep
		// another row's state.
		view.setActivated(isChecked());
	}
}
