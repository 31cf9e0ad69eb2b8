/*
 * Opens the report screen for one sleep record. The record goes into a new argument bundle, a fade
 * transition is built for the report layout, and both are passed to addFragmentOfClass with the
 * tag "tide.sleep.report".
 */
package io.moreless.tide2.fragment.sleep

import android.os.Bundle
import android.support.v4.app.Fragment
import io.moreless.tide2.R
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.model.SleepRecord
import io.moreless.tide2.model.TransitionConfig
import io.moreless.tide2.util.addFragmentOfClass

internal class ShowSleepReport(private val record: SleepRecord) : (TideFragment) -> Unit {

    override fun invoke(fragment: TideFragment) {
        val args = Bundle()
        TideBundleKt.setSleepRecord(args, record)
        val transitionOptions = TransitionConfig.FACTORY.fadeConfig(R.id.modeReportLayout)
        (fragment as Fragment).addFragmentOfClass(SleepReportFragment::class.java, "tide.sleep.report", args, transitionOptions)
    }

}
