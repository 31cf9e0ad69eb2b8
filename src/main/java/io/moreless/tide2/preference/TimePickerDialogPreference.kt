/*
 * A dialog preference that stores a time of day as a string, written with TimeOfDay's toString and
 * read back with TimeOfDay.companion.parse. The initial value is the stored string, else the XML
 * default, else the field's starting TimeOfDay(0, 0, 0). The dialog fragment loads it into a
 * TimePicker and writes the picked time back through the setter, which runs the change listener
 * and persists. The plain summary acts as a format string for the formatted clock time.
 */
package io.moreless.tide2.preference

import android.content.Context
import android.content.res.TypedArray
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.util.AttributeSet
import android.view.View
import io.moreless.tide2.R
import io.moreless.tide2.fragment.PreferenceViewFragment
import io.moreless.tide2.model.time.TimeOfDay
import io.moreless.tide2.playback.ClockTimeKt
import io.moreless.tide2.view.TimePicker

class TimePickerDialogPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
	: BaseDialogPreference(context, attrs) {

	/**
	 * False until the first accepted assignment, so the first write persists even when it equals
	 * the starting value.
	 */
	private var valueSet: Boolean = false

	var value: TimeOfDay = TimeOfDay(0, 0, 0)
		set(value) {
			val changed = value != field
			if (changed || !valueSet) {
				if (callChangeListener(value)) {
					field = value
					valueSet = true
					// Stored as text; onSetInitialValue reads it back with parse, so the two must
					// round-trip.
					persistString(value.toString())
					if (changed) {
						notifyChanged()
					}
				}
			}
		}

	init {
		dialogLayoutResource = R.layout.dialog_time_picker
	}

	override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
		return readDefaultValue(a, index)
	}

	protected open fun readDefaultValue(a: TypedArray, index: Int): TimeOfDay? {
		// A missing default attribute yields null, so onSetInitialValue falls through to the
		// current value.
		val valueStr = a.getString(index)
		return valueStr?.let { TimeOfDay.companion.parse(it) }
	}

	override fun onSetInitialValue(defaultValue: Any?) {
		// Priority is the stored string, then the XML default, then the field's current value.
		value = (getPersistedString(null)?.let { TimeOfDay.companion.parse(it) }
		         ?: defaultValue as? TimeOfDay ?: value)
	}

	override fun createDialogFragment(): PreferenceDialogFragmentCompat {
		return TimePickerDialogFragment()
	}

	override fun getSummary(): CharSequence? {
		// The static summary is used as a format and the clock text is substituted into it; with
		// no summary, the result is null.
		return super.getSummary()?.toString()?.format(ClockTimeKt.formatClockTime(value, context, false, 2, null))
	}

	class TimePickerDialogFragment : PreferenceViewFragment() {

		private lateinit var timePicker: TimePicker

		override fun onBindDialogView(view: View) {
			super.onBindDialogView(view)

			timePicker = view.findViewById<TimePicker>(R.id.timePicker)!!
			val pref = preference as TimePickerDialogPreference
			// Starts the picker at the stored time, so cancelling leaves the preference unchanged.
			timePicker.time = pref.value
		}

		override fun onDialogClosed(positiveResult: Boolean) {
			val preference = preference as TimePickerDialogPreference
			// The picker's time is assigned only when the dialog is confirmed.
			if (positiveResult) {
				preference.value = timePicker.time
			}
		}
	}
}
