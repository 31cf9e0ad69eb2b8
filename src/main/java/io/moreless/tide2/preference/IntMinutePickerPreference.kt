/*
 * A dialog preference that stores a number of minutes as an int picked from a fixed list of
 * allowed values. The list comes from an explicit int array attribute or, failing that, an
 * inclusive range. The dialog fragment fills a ValuePicker with the values as text and preselects
 * the current one. On confirm it writes the picked entry back through the value setter, which runs
 * the change listener, persists and notifies. When a summary format is set, it is filled with a
 * localized minute count.
 */
package io.moreless.tide2.preference

import android.content.Context
import android.content.res.TypedArray
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.util.AttributeSet
import android.view.View
import io.moreless.tide2.R
import io.moreless.tide2.fragment.PreferenceViewFragment
import io.moreless.tide2.util.TypedArrays
import io.moreless.tide2.view.ValuePicker

class IntMinutePickerPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : BaseDialogPreference(context, attrs) {

    /**
     * False until the first accepted assignment, so the first write persists even if it equals the
     * initial 0.
     */
    private var valueSet: Boolean = false

    var value: Int = 0
        set(value) {
            val changed = value != this.value
            if (changed || !valueSet) {
                if (callChangeListener(value)) {
                    field = value
                    valueSet = true
                    persistInt(value)
                    if (changed) {
                        notifyChanged()
                    }
                }
            }
        }

    private val values: IntArray

    private var summaryFormat: String? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.IntMinutePickerPreference)

        // An explicit array wins; otherwise the ints at indices 3 and 0 bound an inclusive range,
        // e.g. 5 and 8 give [5, 6, 7, 8], and a start above the end gives an empty list.
        values = if (a.hasValue(2)) {
            TypedArrays.getIntArray2(a, 2)!!
        } else {
            val from = a.getInt(3, 0)
            val to = a.getInt(0, 0)
            (from .. to).toList().toIntArray()
        }

        summaryFormat = a.getString(1)
        a.recycle()

        dialogLayoutResource = R.layout.dialog_minute_picker_preference
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        return readDefaultInt(a, index)
    }

    fun formatValueText(): String {
        // The value serves both as the plural quantity and as the number formatted into the chosen
        // string.
        return context.resources.getQuantityString(R.plurals.label_num_minutes, value, value)
    }

    protected open fun readDefaultInt(a: TypedArray, index: Int): Int {
        return a.getInt(index, 0)
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // Falls back to the XML default or 0 when nothing is stored, and goes through the setter
        // so the listener and persistence apply.
        value = getPersistedInt(defaultValue as? Int ?: 0)
    }

    override fun createDialogFragment(): PreferenceDialogFragmentCompat {
        return IntMinutePickerDialogFragment()
    }

    override fun getSummary(): CharSequence {
        // With a format present, the summary is rebuilt from the current value on every call, so
        // it tracks changes without being set again.
        summaryFormat?.let {
            return String.format(it, formatValueText())
        }
        return super.getSummary()
    }

    override fun setSummary(summary: CharSequence?) {
        super.setSummary(summary)
        // Any non-null summary becomes the new format for getSummary; null clears the format so
        // the plain summary is used.
        if (summary == null && summaryFormat != null) {
            summaryFormat = null
        } else if (summary != null) {
            val summaryString = summary.toString()
            if (summaryString != summaryFormat) {
                summaryFormat = summaryString
            }
        }
    }

    class IntMinutePickerDialogFragment : PreferenceViewFragment() {

        private lateinit var durationPicker: ValuePicker

        override fun onBindDialogView(view: View) {
            super.onBindDialogView(view)

            val preference = preference as IntMinutePickerPreference
            val inputValues = preference.values

            durationPicker = view.findViewById<ValuePicker>(R.id.durationPicker)!!
            durationPicker.entries = Array(inputValues.size, { i -> inputValues[i].toString() })
            // The picker works with positions, so the stored minutes are mapped to their index in
            // the list.
            durationPicker.value = inputValues.indexOf(preference.value)
        }

        override fun onDialogClosed(positiveResult: Boolean) {
            if (!positiveResult) {
                return
            }
            val preference = preference as IntMinutePickerPreference
            val inputValues = preference.values
            // Maps the picker's position back to the minutes at that position before assigning it.
            preference.value = inputValues[durationPicker.value]
        }
    }
}
