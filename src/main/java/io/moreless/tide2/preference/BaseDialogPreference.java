package io.moreless.tide2.preference;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.lIIl;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.lIl_2;
import android.support.v7.preference.llI_2;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialogPreference extends DialogPreference implements DialogAttachable {

	public BaseDialogPreference(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
	}

	// Passes this preference's key to the dialog and shows it with the given fragment as target
	@Override
	public void attachDialog(@NonNull llI_2 fragment) {
		Intrinsics.checkParameterIsNotNull(fragment, "fragment");

		final lIl_2 dialogFragment = createDialogFragment();

		// A new Bundle is set only when none exists, so arguments already on the dialog are kept.
		if (dialogFragment.lllI() == null) {
			dialogFragment.llI(new Bundle());
		}
		final Bundle bundle = dialogFragment.lllI();
		if (bundle != null) {
			bundle.putString(android.support.v7.preference.llII.I(), llllI());
		}

		dialogFragment.I((lIIl) fragment, 0);
		// The tag ends with the same value that was put in the bundle, so preferences with
		// different values get different tags.
		dialogFragment.I(fragment.lIllI(), "tide.dialog.fragment." + llllI());
	}

	/**
	 * Supplies the dialog that attachDialog shows.
	 */
	abstract public lIl_2 createDialogFragment();
}
