/*
 * Sets a NotificationCompat.Builder's title and text from string resource ids, resolved through
 * the builder's own context, then builds the notification; set the texts before assemble so they
 * appear in it.
 */
package io.moreless.tide2.util;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

/**
 * Fills a notification's texts from string resources and builds it.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void setTitle(NotificationCompat.Builder builder, int title) {
        // Uses the builder's own context field, so callers need not pass a Context.
        builder.setContentTitle(builder.mContext.getString(title));
    }

    public static void setContent(NotificationCompat.Builder builder, int content) {
        builder.setContentText(builder.mContext.getString(content));
    }

    public static Notification assemble(NotificationCompat.Builder builder) {
        return builder.build();
    }
}
