/*
 * Task that marks one announcement as read in the picture DAO, using the weakly held home activity
 * only as the database context.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.model.Announcement
import io.moreless.tide2.util.WeakReferenceDelegate
import kotlin.reflect.KProperty

class AnnouncementReadTask(
    private val activityRef: WeakReferenceDelegate<HomeActivity>,
    private val property: KProperty<HomeActivity?>,
    private val announcement: Announcement
): () -> Unit {
    override fun invoke() {
        // If the delegate yields no activity, nothing is written.
        activityRef.getValue(null, property)?.let {
            TideDatabase.getInstance(it).picDao.setRead(announcement.id, true)
        }
    }

}
