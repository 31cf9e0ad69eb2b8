/*
 * Shows all the given announcements together in one dialog on the activity it is invoked with,
 * under a fixed fragment tag.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.fragment.dialog.AnnouncementsDialog
import io.moreless.tide2.model.Announcement

class AnnouncementsDisplayer(
    private val announcements: List<Announcement>
): (BaseActivity) -> Unit {
    override fun invoke(it: BaseActivity) {
        AnnouncementsDialog.newInstance(it, *announcements.toTypedArray())
            .show(it.supportFragmentManager, "tide.home.announcements")
    }

}
