/*
 * Background task that loads the announcements the picture DAO returns for the current session
 * user, the present moment and the given announcement dimensions, using the weakly held home
 * activity as context.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.Announcement
import io.moreless.tide2.util.WeakReferenceDelegate
import io.moreless.tide2.playback.AnnouncementDimensions
import java.util.Date
import kotlin.reflect.KProperty

class LoadAnnouncementsTask(
    private val activityRef: WeakReferenceDelegate<HomeActivity>,
    private val property: KProperty<HomeActivity?>,
    private val dimensions: AnnouncementDimensions
): () -> List<Announcement> {
    override fun invoke(): List<Announcement> {
        // A missing activity throws InterruptedException, so the task fails instead of returning
        // an empty list.
        val activity = activityRef.getValue(null, property) ?: throw InterruptedException()
        return TideDatabase.getInstance(activity).picDao
            .fetchAnnouncements(
                activity,
                SessionManager.getInstance(activity).getUser(),
                Date(),
                dimensions
            )
    }
}
