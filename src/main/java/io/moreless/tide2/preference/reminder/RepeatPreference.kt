/*
 * Lets the user pick days of the week and stores each day as its Calendar day number in string
 * form. At construction the entries are filled with localized day names and the entry values with
 * the matching numbers. The summary turns the stored strings back into sorted ints for
 * ReminderLabelsKt.daysLabel. attachDialog shows the nested dialog fragment. That fragment copies
 * the preference's values into its own set on first creation, restores the set from its saved
 * state after recreation, and writes it back only when the dialog is confirmed after a change.
 */
package io.moreless.tide2.preference.reminder

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v14.preference.MultiSelectListPreference
import android.support.v7.app.AlertDialog
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.support.v7.preference.PreferenceFragmentCompat
import android.util.AttributeSet
import io.moreless.tide2.card.ReminderLabelsKt
import io.moreless.tide2.preference.DialogAttachable
import java.util.Calendar
import java.util.Locale

class RepeatPreference(context: Context, attrs: AttributeSet?) : MultiSelectListPreference(context, attrs),
        DialogAttachable {

    init {
        val calendar = Calendar.getInstance()
        // The range runs from Calendar's minimum to its maximum DAY_OF_WEEK (1 to 7 on a
        // GregorianCalendar), so entries and entryValues get the same length and order.
        val days = calendar.getMinimum(Calendar.DAY_OF_WEEK)..calendar.getMaximum(Calendar.DAY_OF_WEEK)
        entries = days.map { day ->
            calendar.set(Calendar.DAY_OF_WEEK, day)
            calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
        }.toTypedArray()
        // Each value is the day number as a string, for example "2" for Calendar.MONDAY, which
        // getSummary parses back with toInt.
        entryValues = days.map { it.toString() }.toTypedArray()
    }

    override fun setValues(values: MutableSet<String>?) {
        super.setValues(values)
        // The summary is computed from values, so notifying after the store makes the shown
        // summary follow the new selection.
        notifyChanged()
    }

    override fun getSummary(): CharSequence? {
        val values = values ?: emptySet()
        // A null set counts as no days; for example {"6", "2"} becomes [2, 6] before it is
        // labelled.
        val days = values.map { it.toInt() }.sorted().toIntArray()
        return ReminderLabelsKt.daysLabel(context, days)
    }

    override fun attachDialog(fragment: PreferenceFragmentCompat) {
        val preference = RepeatDialogFragment()
        val args = Bundle()
        // The key goes into the arguments so getPreference() can look this preference up again
        // after the fragment is recreated.
        // "key" is PreferenceDialogFragmentCompat.ARG_KEY (protected there).
        args.putString("key", key)
        preference.arguments = args
        preference.setTargetFragment(fragment, 0)
        preference.show(fragment.fragmentManager, "tide.dialog.fragment.$key")
    }

    class RepeatDialogFragment : PreferenceDialogFragmentCompat() {
        /**
         * This is the dialog's working copy of the selection; the preference itself is touched
         * only in onDialogClosed.
         */
        private val selectedValues = HashSet<String>()
        private var changed = false
        private var entries: Array<CharSequence>? = null
        private var entryValues: Array<CharSequence>? = null

        private val repeatPreference: RepeatPreference
            get() = getPreference() as RepeatPreference

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // On first creation the state comes from the preference; after recreation it comes
            // from the bundle written by onSaveInstanceState under the same keys.
            if (savedInstanceState == null) {
                val preference = repeatPreference
                if (preference.entries == null || preference.entryValues == null) {
                    throw java.lang.IllegalStateException("MultiSelectListPreference requires an entries array and an entryValues array.")
                }
                selectedValues.clear()
                selectedValues.addAll(preference.values)
                changed = false
                entries = preference.entries
                entryValues = preference.entryValues
            } else {
                selectedValues.clear()
                selectedValues.addAll(savedInstanceState.getStringArrayList(
                    "MultiSelectListPreferenceDialogFragmentCompat.values"
                )!!)
                changed = savedInstanceState.getBoolean("MultiSelectListPreferenceDialogFragmentCompat.changed", false)
                entries = savedInstanceState.getCharSequenceArray(
                    "MultiSelectListPreferenceDialogFragmentCompat.entries"
                )
                entryValues = savedInstanceState.getCharSequenceArray(
                    "MultiSelectListPreferenceDialogFragmentCompat.entryValues")
            }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putStringArrayList(
                "MultiSelectListPreferenceDialogFragmentCompat.values",
                ArrayList(selectedValues)
            )
            outState.putBoolean("MultiSelectListPreferenceDialogFragmentCompat.changed", changed)
            outState.putCharSequenceArray(
                "MultiSelectListPreferenceDialogFragmentCompat.entries",
                entries
            )
            outState.putCharSequenceArray(
                "MultiSelectListPreferenceDialogFragmentCompat.entryValues",
                entryValues
            )
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = super.onCreateDialog(savedInstanceState)
            // The button can be fetched only once the dialog is showing, so the initial selection
            // already decides whether confirming is possible.
            dialog.setOnShowListener { updatePositiveButton(it) }
            return dialog
        }

        override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
            super.onPrepareDialogBuilder(builder)
            val entryValues = entryValues!!

            // checkedItems is indexed like entryValues, and therefore like entries, so each day
            // name gets its own checked state.
            val checkedItems = BooleanArray(entryValues.size)
            entryValues.forEachIndexed { index, value ->
                val id = value.toString()
                checkedItems[index] = selectedValues.contains(id)
            }

            builder.setMultiChoiceItems(entries, checkedItems) { dialog, which, checked ->
                val value = entryValues[which].toString()
                // add and remove return true only when the set really changes, and the or keeps
                // changed true once any click has altered the set.
                changed = changed or if (checked) {
                    selectedValues.add(value)
                } else {
                    selectedValues.remove(value)
                }
                updatePositiveButton(dialog)
            }
        }

        override fun onDialogClosed(positiveResult: Boolean) {
            val preference = repeatPreference
            if (positiveResult && changed) {
                val value = selectedValues
                // The change listener can veto; in that case the preference keeps its old values.
                if (preference.callChangeListener(value)) {
                    preference.values = value
                }
            }
            // Resetting the flag means a later close without edits writes nothing.
            changed = false
        }

        // At least one day has to be selected before the dialog can be confirmed.
        private fun updatePositiveButton(di: DialogInterface) {
            (di as AlertDialog).run {
                getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = selectedValues.isNotEmpty()
            }
        }

        companion object
    }
}
