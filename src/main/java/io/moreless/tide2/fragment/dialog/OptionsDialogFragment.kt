package io.moreless.tide2.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v7.app.AlertDialog
import io.moreless.tide2.fragment.PermissionFragment

/**
 * A dialog with a title and a list of options; tapping an option runs its action (which dismisses
 * the dialog when it is done). Subclasses give the title and the options.
 */
abstract class OptionsDialogFragment : PermissionFragment() {

    /**
     * One entry: an icon (0 for none), its label and what a tap does.
     */
    class Option(@DrawableRes val icon: Int, val label: CharSequence, val action: () -> Unit)

    abstract fun getTitle(): CharSequence

    abstract fun getOptions(): List<Option>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val options = getOptions()
        return AlertDialog.Builder(context!!)
                .setTitle(getTitle())
                .setItems(options.map { it.label }.toTypedArray()) { _, which ->
                    options[which].action()
                }
                .create()
    }
}
