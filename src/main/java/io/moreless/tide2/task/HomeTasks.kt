package io.moreless.tide2.task

import android.content.Context
import io.moreless.tide2.api.ResourceApi
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.UpdateAlert
import io.moreless.tide2.model.User
import io.moreless.tide2.network.CallExtensionsKt.execute
import io.moreless.tide2.playback.isReadyToDownload
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import org.wellatra.kpreferences.set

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
     * Fetches the update alerts in the background and keeps the one meant for this app.
     */
    fun checkUpdate(context: Context) {
        fetchAlert(context)
    }

    /**
     * The first update alert from the server that targets this region, channel and version; stored
     * in updateAlert (null when none). Fails when there is none.
     */
    fun fetchAlert(context: Context): Promise<UpdateAlert, Exception> {
        val appContext = context.applicationContext
        return task {
            val api = ResourceApi.factory.create(appContext)
            execute(api.getUpdateAlerts()).firstOrNull { it.isReadyToDownload(appContext) }
        }.then { alert ->
            DefaultPreferences.INSTANCE.getInstance(appContext)[AppPreferences.StatePreferences.INSTANCE.updateAlert] = alert
            alert ?: throw NoSuchElementException("No update alert")
        }
    }
}
