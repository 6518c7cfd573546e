/*
 * Logs the title of each incoming Firebase message that carries a notification payload, then shows
 * that payload as a notification.
 */
package com.torvabex.vitalvm.Fcm;

import android.util.Log;

import com.torvabex.vitalvm.Utils.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // getNotification() returns null for data-only messages, which carry nothing to show.
        if (remoteMessage.getNotification() == null)
            return;
        // Concatenating with "" turns a null title into the text "null", so Log.i always gets a
        // non-null message.
        Log.i("MyMessage",""+remoteMessage.getNotification().getTitle());
        NotificationUtils.showNotification(getApplicationContext(),remoteMessage.getNotification());
    }
}
