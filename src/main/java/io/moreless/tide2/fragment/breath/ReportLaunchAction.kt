/*
 * Adds a BreathReportFragment with the given arguments under the tag "tide.breath.report", fading
 * in on R.id.modeReportLayout with no shared views.
 */
package io.moreless.tide2.fragment.breath

import android.os.Bundle
import io.moreless.tide2.R
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.model.TransitionConfig
import io.moreless.tide2.util.addFragmentOfClass

class ReportLaunchAction(private val args: Bundle): (TideFragment) -> Unit {

    override fun invoke(fragment: TideFragment) {
        fragment.addFragmentOfClass(BreathReportFragment::class.java,
                "tide.breath.report", args,
                TransitionConfig.FACTORY.fadeConfig(R.id.modeReportLayout, intArrayOf(), false))
    }
}
