package io.moreless.tide2.fragment.sleep

import io.moreless.tide2.fragment.dialog.PanelDialogFragment

// TEMPORARY shim (part "sleepB" owns the real SleepSettingsFragment2, the settings panel).
class SleepSettingsFragment2 : PanelDialogFragment()
