/*
 * A settings row for wake duration that opens a nested screen listing the choices. It follows the
 * same pattern as the sleep-sound row, with one difference: any value of zero or below counts as
 * the intelligent duration, both in the row's summary and in the list labels. The fragment builds
 * entry labels and summaries parallel to the integer values from a resource array, then populates
 * the group.
 */
package io.moreless.tide2.preference.sleep

import android.content.Context
import android.os.Bundle
import android.support.v7.preference.Preference
import android.util.AttributeSet
import io.moreless.tide2.R
import io.moreless.tide2.fragment.BaseTidePreferenceFragment
import io.moreless.tide2.preference.IntListPreferenceGroup
import io.moreless.tide2.util.formatHoursMinutes
import java.util.concurrent.TimeUnit

class WakeDurationPreference(context: Context, attrs: AttributeSet?)
    : Preference(context, attrs) {

    init {
        // The class name lets the preference screen open WakeDurationFragment when this row is
        // tapped.
        fragment = WakeDurationFragment::class.java.name
    }

    override fun onAttached() {
        super.onAttached()

        val duration = getPersistedInt(0)
        // The check uses <= 0, so an unset value (read as 0) and any negative value both show the
        // intelligent label.
        if (duration <= 0) {
            setSummary(R.string.label_sleep_wake_duration_intelligent)
        } else {
            summary = TimeUnit.MINUTES.formatHoursMinutes(context.resources, duration.toLong())
        }
    }

    class WakeDurationFragment : BaseTidePreferenceFragment() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences_sleep_wake_duration, rootKey)

            // The cast throws if the XML lacks this key or it names a preference of another type.
            val groupPreference = findPreference("tide.sleep.wake_duration_mins") as IntListPreferenceGroup

            val values = resources.getIntArray(R.array.values_wake_duration)
            groupPreference.setEntryValues(values)
            // For example, values -1, 0 and 15 give the intelligent label twice, then 15 minutes
            // passed to formatHoursMinutes.
            groupPreference.setEntries(Array(values.size) { i: Int ->
                if (values[i] <= 0) {
                    getString(R.string.label_sleep_wake_duration_intelligent)
                } else {
                    TimeUnit.MINUTES.formatHoursMinutes(resources, values[i].toLong())
                }
            })
            // Only entries of zero or below get the intelligent explanation; all others get an
            // empty summary.
            groupPreference.setSummaries(Array(values.size) { i: Int ->
                if (values[i] <= 0) getString(R.string.preference_summary_sleep_wake_duration_intelligent) else ""
            })

            groupPreference.populateItems()
        }
    }
}
