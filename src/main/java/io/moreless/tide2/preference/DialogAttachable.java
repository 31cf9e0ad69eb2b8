package io.moreless.tide2.preference;

import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Preference that shows its own dialog fragment from a preference fragment
 */
public interface DialogAttachable {
	/**
	 * Called with the preference fragment that hosts the dialog.
	 */
	void attachDialog(PreferenceFragmentCompat fragment);
}
