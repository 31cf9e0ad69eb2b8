/*
 * Lists the sleep sound durations from a resource array as single choices. A tap writes that value
 * straight to the sleep preferences and closes the dialog. The stored minutes are read once, when
 * the dialog is built, to check the matching row.
 */
package io.moreless.tide2.fragment.sleep

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import io.moreless.tide2.R
import io.moreless.tide2.bundle.AppPreferences.SleepPreferences
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.util.formatHoursMinutes
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.concurrent.TimeUnit

/** Picks how long the sleep sound plays (minutes; 0 intelligent, -1 no limit) and saves it. */
class SleepSoundDurationDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val preferences = DefaultPreferences.INSTANCE.getInstance(context)
        val values = resources.getIntArray(R.array.values_sleep_sound_duration)
        // Labels follow the values index by index, so the tapped position maps back to its value:
        // 0 and -1 get their own words, and a value such as 90 is formatted as hours and minutes.
        val labels = Array(values.size) { i ->
            when (values[i]) {
                0 -> getString(R.string.label_sleep_sound_duration_intelligent)
                -1 -> getString(R.string.label_sleep_sound_duration_infinite)
                else -> TimeUnit.MINUTES.formatHoursMinutes(resources, values[i].toLong())
            }
        }
        // If the stored value is not in the array, indexOf gives -1 and no row starts checked.
        val selected = values.indexOf(preferences[SleepPreferences.INSTANCE.soundDurationMins])
        return AlertDialog.Builder(context)
                .setTitle(R.string.preference_title_sleep_sound_duration)
                .setSingleChoiceItems(labels, selected) { dialog, which ->
                    preferences[SleepPreferences.INSTANCE.soundDurationMins] = values[which]
                    dialog.dismiss()
                }
                .create()
    }
}
