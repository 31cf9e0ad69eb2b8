/*
 * Shows the stop-focus confirmation dialog with the navigate-up choice stored in its arguments.
 */
package io.moreless.tide2.fragment.focus

import android.os.Bundle
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.fragment.TideFragment

class StopFocusConfirmAction(private val navigateUp: Boolean) {

    fun showStopConfirm(it: TideFragment) {
        val strp = StopFocusDialogFragment().apply {
            arguments = Bundle().apply {
                TideBundleKt.setNavigateUp(this, navigateUp)
            }
            // With the caller set as target and request code 0, the dialog can reach the caller
            // through getTargetFragment.
            setTargetFragment(it, 0)
        }
        // Uses the caller's own fragment manager rather than its child manager.
        strp.show(it.fragmentManager, "stop_focus_confirm")
    }

}
