/*
 * Layout-change listener that, once a view's bounds actually change, measures the splash ad area
 * and looks up a matching splash in the background. A found splash is both inserted into history
 * and, on the UI thread, shown by the activity; if the lookup fails or finds nothing, the activity
 * sets up its normal content instead. Every step reads the activity through the weak delegate, so
 * a missing activity becomes a failure in the lookup and a no-op in the callbacks.
 */
package io.moreless.tide2.activity

import android.os.Bundle
import android.view.View
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.Splash
import io.moreless.tide2.util.WeakReferenceDelegate
import io.moreless.tide2.util.playback.measureSplashAd
import java.io.FileNotFoundException
import java.util.Date
import kotlin.reflect.KProperty
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class LayoutChangeListener(
    private val activityRef: WeakReferenceDelegate<HomeActivity>,
    private val property: KProperty<HomeActivity?>,
    private val savedState: Bundle?
) : (View, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit {
    override fun invoke(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unchanged bounds return early, so a layout pass with identical edges does not start
        // another lookup.
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return
        }
        // Measured here on the calling thread, so the background task only captures the resulting
        // dimensions, not the view.
        val dimensions = view.measureSplashAd()
        // Runs in a Kovenant task; a missing activity or no matching splash throws, which rejects
        // the promise and routes to setupContent.
        val fetchTask = {
            val activity = activityRef.getValue(null, property) ?: throw InterruptedException()
            val db = TideDatabase.getInstance(activity)
            val splash = db.settingDao
                .findSplash(
                    activity,
                    SessionManager.getInstance(activity).getUser(),
                    Date(),
                    dimensions
                )
                ?: throw FileNotFoundException()
            splash
        }
        val doOnSuccess: (Splash) -> Unit = {
            val activity = activityRef.getValue(null, property)
            if (activity != null) {
                TideDatabase.getInstance(activity).historyDao.insert(it)
            }
        }
        val showSplash: (Splash) -> Unit = {
            val activity = activityRef.getValue(null, property)
            if (activity != null) {
                activity.showSplash(it)
            }
        }
        // Any failure, including the InterruptedException and FileNotFoundException from
        // fetchTask, falls back to the normal content built from the saved state.
        val setupContent = { it: Exception ->
            val activity = activityRef.getValue(null, property)
            if (activity != null) {
                activity.setupContent(savedState)
            }
        }
        // Both success callbacks hang off the same promise, so a resolved splash is inserted and
        // shown; only failUi runs on rejection.
        task(body = fetchTask).success(doOnSuccess).successUi(showSplash).failUi(setupContent)
    }
}
