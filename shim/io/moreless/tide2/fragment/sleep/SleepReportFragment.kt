package io.moreless.tide2.fragment.sleep

import android.support.v4.app.Fragment

// TEMPORARY shim (part "sleepB" owns the real SleepReportFragment; args: sleepRecord).
class SleepReportFragment : Fragment()
