/*
 * Shows a dialog for the given update alert on the activity it is invoked with, under the
 * update_alert fragment tag.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.fragment.dialog.UpdateAlertDialog
import io.moreless.tide2.model.UpdateAlert

class UpdateAlertHandler(
    private val alert: UpdateAlert
): (BaseActivity) -> Unit {
    override fun invoke(it: BaseActivity) {
        UpdateAlertDialog.newInstance(alert)
            .show(it.supportFragmentManager, "update_alert")
    }

}
