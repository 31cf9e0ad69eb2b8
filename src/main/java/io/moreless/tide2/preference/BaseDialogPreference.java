package io.moreless.tide2.preference;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialogPreference extends DialogPreference implements DialogAttachable {

	public BaseDialogPreference(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
	}

	// Passes this preference's key to the dialog and shows it with the given fragment as target
	@Override
	public void attachDialog(@NonNull PreferenceFragmentCompat fragment) {
		Intrinsics.checkParameterIsNotNull(fragment, "fragment");

		final PreferenceDialogFragmentCompat dialogFragment = createDialogFragment();

		// A new Bundle is set only when none exists, so arguments already on the dialog are kept.
		if (dialogFragment.getArguments() == null) {
			dialogFragment.setArguments(new Bundle());
		}
		final Bundle bundle = dialogFragment.getArguments();
		if (bundle != null) {
			bundle.putString(ARG_KEY, getKey());
		}

		dialogFragment.setTargetFragment((Fragment) fragment, 0);
		// The tag ends with the same value that was put in the bundle, so preferences with
		// different values get different tags.
		dialogFragment.show(fragment.getFragmentManager(), "tide.dialog.fragment." + getKey());
	}

	/**
	 * Supplies the dialog that attachDialog shows.
	 */
	abstract public PreferenceDialogFragmentCompat createDialogFragment();

	/**
	 * The argument key PreferenceDialogFragmentCompat reads its preference key from (its ARG_KEY,
	 * which is protected there).
	 */
	private static final String ARG_KEY = "key";
}
