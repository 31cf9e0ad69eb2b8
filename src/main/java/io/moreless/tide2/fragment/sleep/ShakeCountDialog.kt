/*
 * Shows a dialog with an integer picker for the wake shake count. When shown, the picker is filled
 * from the wakeShakeCount preference. OK saves the picked value and asks the target fragment, if
 * it is a SleepWakeTasksFragment, to refresh its tasks, while Cancel closes without saving.
 */
package io.moreless.tide2.fragment.sleep

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import io.moreless.tide2.R
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.view.IntValuePicker
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set

class ShakeCountDialog : PermissionFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!)
        // The layout is passed as a resource id, so both listeners look the picker up from the
        // dialog instead of holding a view reference.
        builder.setView(R.layout.dialog_wake_task_shake_settings)
        builder.setTitle(R.string.dialog_title_shake_count)
        builder.setNegativeButton(R.string.action_cancel, null)
        builder.setPositiveButton(R.string.action_ok) { di, _ ->
            val dialog = di as Dialog
            val picker = dialog.findViewById<IntValuePicker>(R.id.timesPicker)!!
            // The count is saved before the refresh, so the list reads the new value.
            DefaultPreferences.INSTANCE.getInstance(context!!)[AppPreferences.SleepPreferences.INSTANCE.wakeShakeCount] = picker.intValue
            // SleepWakeTask.configureFragment makes the list its target, not its parent.
            (targetFragment as? SleepWakeTasksFragment)?.refreshTasks()
        }
        val dialog = builder.create()
        // Filling the picker on every show means a reopened dialog starts from the stored count,
        // not from an unsaved earlier pick.
        dialog.setOnShowListener { di ->
            val dialog = di as Dialog
            val picker = dialog.findViewById<IntValuePicker>(R.id.timesPicker)!!
            val prefs = DefaultPreferences.INSTANCE.getInstance(context!!)
            picker.intValue = prefs[AppPreferences.SleepPreferences.INSTANCE.wakeShakeCount]
        }
        return dialog
    }
}
