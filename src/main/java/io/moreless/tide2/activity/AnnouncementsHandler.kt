/*
 * Receives loaded announcements and, when there are any, asks the home activity to show them
 * through AnnouncementsDisplayer once its fragments have resumed.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.model.Announcement
import io.moreless.tide2.util.WeakReferenceDelegate
import kotlin.reflect.KProperty

class AnnouncementsHandler(
    private val activityRef: WeakReferenceDelegate<HomeActivity>,
    private val property: KProperty<HomeActivity?>
): (List<Announcement>) -> Unit {
    override fun invoke(announcements: List<Announcement>) {
        if (announcements.isEmpty()) {
            return
        }
        // If the delegate yields no activity, the announcements are dropped without being shown.
        activityRef.getValue(null, property)?.let {
            it.executeAfterFragmentResumed(task = AnnouncementsDisplayer(announcements))
        }
    }

}
