package io.moreless.tide2.preference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.preference.DropDownPreference;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public final class IntDropDownPreference extends DropDownPreference {
	public IntDropDownPreference(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
	}

	@Override
	protected String getPersistedString(String value) {
		// A null value, or a null result from kotlin.text.StringsKt.toIntOrNull, becomes 0 before reaching the
		// superclass. The result is turned back into text with String.valueOf.
		Integer integer=value != null ? kotlin.text.StringsKt.toIntOrNull(value):null;
		return String.valueOf(super.getPersistedInt(integer!=null?integer:0));
	}

	@Override
	protected boolean persistString(String value) {
		Integer integer=value != null ? kotlin.text.StringsKt.toIntOrNull(value):null;
		return super.persistInt(integer!=null?integer:0);
	}
}
