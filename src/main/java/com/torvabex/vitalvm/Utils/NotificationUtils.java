/*
 * Shows an incoming Firebase Cloud Messaging notification's title and body as a system
 * notification, and can clear all of the app's notifications. showNotification builds the
 * notification with a channel-aware builder on API 23 and up and a plain builder below that. It
 * registers the channel on API 26 and up, then posts the notification. The builder and the channel
 * read the same channel id string resource, and on API 26 and up a notification is shown only if
 * its channel id matches a registered channel.
 */
package com.torvabex.vitalvm.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torvabex.vitalvm.R;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationUtils {
    /**
     * Name and description the user sees for the channel in system settings on API 26 and up.
     */
    private static final String CHANNEL_NAME = "FCM";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";

    public static void showNotification(Context context, RemoteMessage.Notification message) {

        NotificationCompat.Builder notificationBuilder;

        // Context.getColor needs API 23. Older devices take the reduced builder below, which sets
        // no sound, lights, vibration or auto-cancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id))
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getBody())
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify))
                    .setColor(context.getColor(R.color.colorAccent))
                    .setLights(Color.RED, 1000, 300)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.ic_notify);
        }
        else {
            // Uses the resources-based getColor because Context.getColor is unavailable here. No
            // channel is attached, since channels do not exist before API 26.
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getBody())
                    .setColor(context.getResources().getColor(R.color.colorAccent))
                    .setSmallIcon(R.drawable.ic_notify);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 the channel's importance, lights and vibration govern the notification,
        // overriding the builder's sound, lights and defaults. Creating a channel with an existing
        // id does not reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    context.getString(R.string.notification_channel_id),
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            notificationChannel.setDescription(CHANNEL_DESC);
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Durations alternate off and on in milliseconds, starting with a 100 ms delay before
            // the first vibration.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 makes each new message replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Removes every notification this app has posted, not only those from showNotification.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
