/*
 * Downloads one scene per intent on the IntentService worker thread, and shows an ongoing progress
 * notification until the download settles.
 */
package io.moreless.tide2.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.moreless.tide2.R
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.init.TaskManager
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.util.notificationBuilder

class SceneDownloaderService : IntentService("tide.scene.downloader") {

    companion object {
        /**
         * The scene id travels in the intent's extras, where onHandleIntent reads it back through
         * TideBundleKt.
         */
        fun start(context: Context, id: String) {
            val bundle = Bundle()
            TideBundleKt.setSceneId(bundle, id)
            context.startService(Intent(context, SceneDownloaderService::class.java)
                    .putExtras(bundle))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val tm = TaskManager.FACTORY.getInstance(this)
        // An intent without extras or a scene id is dropped, and so is a scene already
        // downloading, before any notification is shown.
        val id = intent?.extras?.let { TideBundleKt.getSceneId(it) } ?: return
        if (tm.isDownloading(id)) return
        val builder = notificationBuilder(this, "main").apply {
            setSmallIcon(R.drawable.ic_stat_tide)
            setPriority(Notification.PRIORITY_LOW)
            setContentTitle(getString(R.string.stat_title_scene_downloading))
            setOngoing(true)
        }
        notificationManager.notify(2, builder.build())
        try {
            tm.download(id, false) {
                // The progress fraction is scaled to the bar's 1000 steps; for example, 0.25 shows
                // as 250.
                builder.setProgress(1000, (it.value * 1000).toInt(), false)
                notificationManager.notify(2, builder.build())
            }.always {
                // get blocks the worker until the download settles. The notification is cancelled
                // whether the download succeeded or failed, and a failure is only logged.
                notificationManager.cancel(2)
            }.get()
        } catch (e: Exception) {
            TideLog.INSTANCE.warn("Tide", null, e)
        }
    }
}
