/*
 * A dialog preference that, once the user confirms, deletes every stored shared preference whose
 * key starts with a configured prefix, so those settings read back as their defaults. The
 * constructor fixes the title, message and button texts, and the prefix is a required attribute.
 * After the removals, the fragment pops the fragment manager's back stack.
 */
package io.moreless.tide2.preference

import android.content.Context
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.util.AttributeSet
import io.moreless.tide2.R
import io.moreless.tide2.fragment.PreferenceViewFragment

class ResetDefaultPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
	: BaseDialogPreference(context, attrs) {

	private val keyPrefix: String

	private var resourceId: Int

	init {
		setDialogTitle(null as CharSequence?)
		setTitle(R.string.label_reset_to_default)
		setDialogMessage(R.string.message_reset_default_confirm)
		setPositiveButtonText(R.string.action_reset_settings)
		setNegativeButtonText(R.string.action_cancel)

		val a = context.obtainStyledAttributes(attrs,
			R.styleable.ResetDefaultPreference)
		// A missing prefix attribute throws during inflation.
		keyPrefix = a.getString(0)!!
		resourceId = a.getResourceId(1, 0)
		a.recycle()
	}

	override fun createDialogFragment(): PreferenceDialogFragmentCompat {
		return newDialogFragment()
	}

	open fun newDialogFragment(): ResetDefaultDialogFragment {
		return ResetDefaultDialogFragment()
	}

	class ResetDefaultDialogFragment : PreferenceViewFragment() {
		override fun onDialogClosed(positiveResult: Boolean) {
			if (!positiveResult) {
				return
			}
			val pref = preference as ResetDefaultPreference
			val preferences = pref.sharedPreferences

			// Removes every stored preference whose key starts with the prefix
			val prefix = pref.keyPrefix
			// The matching keys are collected into a separate list before any edit begins.
			val keys = preferences.all.keys.filterTo(mutableListOf()) {
				it.startsWith(prefix)
			}
			// All removals go into one editor and are committed together by the trailing apply().
			preferences.edit().apply {
				for (key in keys) {
					remove(key)
				}
			}.apply()

			// Leaves the current screen after the reset; a null fragmentManager skips this.
			fragmentManager?.popBackStack()
		}
	}
}
