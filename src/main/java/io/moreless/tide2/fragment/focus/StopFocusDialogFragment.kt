/*
 * Builds the confirmation dialog for stopping the focus timer. Quitting hides the activity's
 * content with animation, stops the service timer and finishes the activity. It uses the
 * transition finish when the arguments carry the navigate-up flag. Cancel only dismisses the
 * dialog.
 */
package io.moreless.tide2.fragment.focus

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import io.moreless.tide2.R
import io.moreless.tide2.activity.FocusActivity
import io.moreless.tide2.bundle.TideBundleKt

class StopFocusDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context!!
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.message_stop_focus_confirm)
        // Quitting does nothing if the host is not a FocusActivity or has no service yet.
        builder.setPositiveButton(R.string.action_quit) { _, _ ->
            val activity = activity as? FocusActivity ?: return@setPositiveButton
            val service = activity.service ?: return@setPositiveButton
            activity.setVisibleAnimated(false)
            service.stopTimer()
            val args = arguments
            // Missing arguments fall back to a plain finish.
            if (args != null && TideBundleKt.getNavigateUp(args)) {
                activity.finishWithTransition()
            } else {
                activity.finish()
            }
        }
        builder.setNegativeButton(R.string.action_cancel, null)
        return builder.create()
    }
}
