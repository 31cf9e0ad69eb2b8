package io.moreless.tide2.preference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.preference.Preference;
import android.support.v7.preference.lIll;
import android.util.AttributeSet;

import io.moreless.tide2.R;

import kotlin.jvm.internal.Intrinsics;

public final class DividerPreference extends Preference {
	public DividerPreference(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		// Uses R.layout.preference_divider as the only content of this row.
		this.lII(R.layout.preference_divider);
        this.l(false);
	}

    @Override
    public void I(@NonNull final lIll holder) {
        Intrinsics.checkParameterIsNotNull((Object) holder, "holder");
        // The superclass bind runs first, so it cannot overwrite the two false settings that
        // follow.
        super.I(holder);
        holder.I(false);
        holder.l(false);
    }
}
