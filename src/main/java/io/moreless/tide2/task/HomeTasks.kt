package io.moreless.tide2.task

import android.app.Activity
import android.content.Context
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.UpdateAlert
import io.moreless.tide2.model.User
import nl.komponents.kovenant.Promise

/**
 * The background work the home screen starts.
 */
object HomeTasks {

    /**
     * Refreshes the signed-in account (membership and favourites) from the server.
     */
    fun syncSubscription(context: Context): Promise<Unit, Exception> =
            SessionManager.getInstance(context).refreshAccount()

    fun syncUser(context: Context): Promise<User, Exception> =
            SessionManager.getInstance(context).fetchUser()

    /**
     * Fetches the recent announcements into the database (keeping their read flags) and caches
     * their pictures, for the announcements dialog.
     */
    fun checkUpdate(activity: Activity) {
        AnnouncementTask.loadBanners(activity)
    }

    /**
     * The first update alert from the server that targets this region, channel and version.
     * Fails when there is none.
     */
    fun fetchAlert(context: Context): Promise<UpdateAlert, Exception> =
            AnnouncementTask.fetchAdItem(context)
}
