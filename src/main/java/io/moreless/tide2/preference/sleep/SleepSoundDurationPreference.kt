/*
 * A settings row that shows the saved sleep-sound duration as its summary and, when tapped, opens
 * a nested screen listing the durations to choose from. The row reads its persisted int once on
 * attach and labels it with formatDuration. The nested fragment loads the integer values from a
 * resource array and labels each one with the same formatDuration, so the row and the list use the
 * same wording. It then adds an explanatory summary only for the 0 entry and builds the list
 * items.
 */
package io.moreless.tide2.preference.sleep

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.support.v7.preference.Preference
import android.util.AttributeSet
import io.moreless.tide2.R
import io.moreless.tide2.fragment.BaseTidePreferenceFragment
import io.moreless.tide2.preference.IntListPreferenceGroup
import io.moreless.tide2.util.formatHoursMinutes
import java.util.concurrent.TimeUnit

class SleepSoundDurationPreference(context: Context, attrs: AttributeSet?)
    : Preference(context, attrs) {

    init {
        // Storing the fragment's class name lets the preference screen open
        // SleepSoundDurationFragment when this row is tapped.
        fragment = SleepSoundDurationFragment::class.java.name
    }

    override fun onAttached() {
        super.onAttached()

        // An unset preference reads as 0, so it shows the intelligent label. The summary is set
        // only here, on attach.
        val duration = getPersistedInt(0)
        summary = formatDuration(context.resources, duration.toLong())
    }

    class SleepSoundDurationFragment : BaseTidePreferenceFragment() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences_sleep_sound_duration, rootKey)
            // The cast throws if this key is missing from the XML or names a preference of another
            // type.
            val groupPreference = findPreference("tide.sleep.sound_duration_mins") as IntListPreferenceGroup

            val values = resources.getIntArray(R.array.values_sleep_sound_duration)
            groupPreference.setEntryValues(values)
            // Entries line up by index with values. For example, values 0, -1, 30 give the
            // intelligent label, the infinite label and 30 minutes passed to formatHoursMinutes.
            groupPreference.setEntries(Array(values.size) { i: Int -> formatDuration(resources, values[i].toLong()) })
            // Only the 0 entry gets an explanatory summary; every other entry gets an empty one.
            groupPreference.setSummaries(Array(values.size) { i ->
                if (values[i] == 0) getString(R.string.preference_summary_sleep_sound_duration_intelligent) else ""
            })

            // Called last, after values, entries and summaries have all been set on the group.
            groupPreference.populateItems()
        }
    }

    companion object {
        // 0 stands for the intelligent duration, -1 for no limit, anything else for minutes
        private fun formatDuration(resources: Resources, duration: Long): String {
            if (duration == 0L) {
                return resources.getString(R.string.label_sleep_sound_duration_intelligent)
            }

            if (duration == -1L) {
                return resources.getString(R.string.label_sleep_sound_duration_infinite)
            }

            // Every value other than 0 and -1, including other negatives, is formatted as a count
            // of minutes.
            return TimeUnit.MINUTES.formatHoursMinutes(resources, duration)
        }
    }
}
