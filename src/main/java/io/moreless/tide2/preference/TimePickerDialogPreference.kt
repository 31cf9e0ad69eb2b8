package io.moreless.tide2.preference

import android.content.Context
import android.content.res.TypedArray
import android.support.v7.preference.lIl_2
import android.util.AttributeSet
import android.view.View
import io.moreless.tide2.R
import io.moreless.tide2.fragment.PreferenceViewFragment
import io.moreless.tide2.model.time.TimeOfDay
import io.moreless.tide2.util.time.formatClockTime
import io.moreless.tide2.view.TimePicker

class TimePickerDialogPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
	: BaseDialogPreference(context, attrs) {

	private var valueSet: Boolean = false

	var value: TimeOfDay = TimeOfDay(0, 0)
		set(value) {
			val changed = value != field
			if (changed || !valueSet) {
				if (callChangeListener(value)) {
					field = value
					valueSet = true
					// Stored as TimeOfDay.toString() and read back with TimeOfDay.parse, so both
					// must use the same format.
					persistString(value.toString())
					if (changed) {
						b_()
					}
				}
			}
		}

	init {
		ll(R.layout.dialog_time_picker)
	}

	override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
		return readDefaultValue(a, index)
	}

	protected open fun readDefaultValue(a: TypedArray, index: Int): TimeOfDay? {
		val valueStr = a.getString(index)
		return valueStr?.let { TimeOfDay.parse(it) }
	}

	override fun onSetInitialValue(defaultValue: Any?) {
		// Order: the persisted string, then an explicit TimeOfDay default, then the current value,
		// which starts as 00:00.
		value = (getPersistedString(null)?.let { TimeOfDay.parse(it) }
		         ?: defaultValue as? TimeOfDay ?: value)
	}

	override fun createDialogFragment(): lIl_2 {
		return TimePickerDialogFragment()
	}

	override fun getSummary(): CharSequence? {
		// The summary is treated as a format string filled with the clock time; a null summary
		// stays null.
		return super.getSummary()?.toString()?.format(value.formatClockTime(context))
	}

	class TimePickerDialogFragment : PreferenceViewFragment() {

		private lateinit var timePicker: TimePicker

		override fun onBindDialogView(view: View) {
			super.onBindDialogView(view)

			timePicker = view.findViewById(R.id.timePicker) as TimePicker
			val pref = preference as TimePickerDialogPreference
			timePicker.time = pref.value
		}

		override fun lllI(positiveResult: Boolean) {
			val preference = preference as TimePickerDialogPreference
			// positiveResult is not checked, so the picker's time is assigned however the dialog
			// closes.
			preference.value = timePicker.time
		}
	}
}
