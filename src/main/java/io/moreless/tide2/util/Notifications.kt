package io.moreless.tide2.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat

/**
 * A builder for a notification on the given channel. From Android 8 on a notification is only shown
 * on a channel that exists, so the channel is made (named by its id) when it is missing.
 */
fun notificationBuilder(context: Context, channelId: String): NotificationCompat.Builder {
    if (Build.VERSION.SDK_INT >= 26) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
    return NotificationCompat.Builder(context, channelId)
}
