/*
 * Builds the ongoing notification used by foreground services. On Android 8 and later, which
 * require a channel, it first creates a low-importance channel.
 */
package com.drabefen.manager.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * 前台服务的通知
 */
public final class ServiceNotificationUtils {

    private static final String CHANNEL_ID = "fsmeeting_service";

    private ServiceNotificationUtils() {
    }

    public static Notification buildNotify(Context context, int smallIcon, int largeIcon, String title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Creating a channel that already exists only updates its name, so this can run on
                // every call. The title also serves as the channel's user-visible name.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                        NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true);
        return builder.build();
    }
}
