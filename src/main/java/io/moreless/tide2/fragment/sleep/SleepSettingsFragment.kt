package io.moreless.tide2.fragment.sleep

import android.os.Bundle
import io.moreless.tide2.R
import io.moreless.tide2.fragment.BaseTidePreferenceFragment

/**
 * The sleep preference screen opened from the settings panel (SleepSettingsFragment2): sleep
 * sound, alarm and wake-up settings, stored under AppPreferences.SleepPreferences' keys, which the
 * sleep service reads when a session begins.
 */
class SleepSettingsFragment : BaseTidePreferenceFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_sleep, rootKey)
    }
}
