/*
 * Shows a TimePicker inside the preference row and keeps the chosen time as a persisted string.
 * The initial value is the persisted string or the XML default. Binding parses the string into a
 * TimeOfDay, or uses midnight when there is none. Every picker change goes through updateTime,
 * which asks the change listener, then stores and persists the new string, and notifies only on a
 * real difference.
 */
package io.moreless.tide2.preference.reminder

import android.content.Context
import android.content.res.TypedArray
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceViewHolder
import android.util.AttributeSet
import io.moreless.tide2.R
import io.moreless.tide2.model.time.TimeOfDay
import io.moreless.tide2.view.TimePicker

class TimePreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    private lateinit var timePicker: TimePicker
    private var value: String? = null
    private var valueSet: Boolean = false

    override fun onGetDefaultValue(a: TypedArray, index: Int): String? {
        return a.getString(index)
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        updateTime(getPersistedString(defaultValue as? String))
    }

    private fun updateTime(newValue: String) {
        val changed = value != newValue
        // valueSet makes the first call apply even when the new string equals the current field.
        if (changed || !valueSet) {
            if (callChangeListener(newValue)) {
                value = newValue
                valueSet = true
                persistString(newValue)

                // notifyChanged() runs only when the string differs, so re-applying the same time does not
                // trigger it.
                if (changed) {
                    notifyChanged()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        timePicker = holder.findViewById(co.springtech.mindmate.R.id.timePicker) as TimePicker
        // With no value yet, the picker shows 00:00:00.
        val time = value?.let { TimeOfDay.companion.parse(it) } ?: TimeOfDay(0, 0, 0)
        timePicker.time = time
        // Every change on the picker goes through updateTime, so a veto by the change listener
        // keeps the old stored value.
        timePicker.listener =
                object : TimePicker.OnTimeChangedListener {
                    override fun onTimeChanged(time: TimeOfDay) {
                        updateTime(time.toString())
                    }

                    override fun onScrollStateChanged(scrollState: Int) {
                    }
                }
    }

    init {
        // The layout has to contain a TimePicker with the id timePicker, or the cast in
        // onBindViewHolder fails.
        layoutResource = R.layout.preference_reminder_editor_time
    }
}
