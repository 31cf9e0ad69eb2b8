package io.moreless.tide2.util

import android.content.Context
import android.support.v4.app.NotificationCompat

/**
 * A notification builder on the given channel ("main" for the app's own notifications).
 */
fun createNotificationBuilder(context: Context, channelId: String): NotificationCompat.Builder {
    return NotificationCompat.Builder(context, channelId)
}
