/*
 * Robolectric tests check the FCM message service and NotificationUtils through the shadow of the
 * notification manager. deliver builds a RemoteMessage from a Bundle carrying the notification
 * keys the Firebase library reads and hands it to onMessageReceived on a newly set-up service. The
 * fields give every test the application context and the shadow whose posted notifications it
 * inspects.
 */
package com.torvabex.vitalvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.torvabex.vitalvm.Fcm.MyAndroidFirebaseMsgService;
import com.torvabex.vitalvm.Utils.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** Hands the service a message with a notification payload, as FCM delivers it. */
    private static void deliver(String title, String body) {
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", title);
        payload.putString("gcm.n.body", body);
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onMessageReceived(new RemoteMessage(payload));
    }

    @Test
    public void messageShowsANotificationThatTheNextReplaces() {
        // Resolving the MESSAGING_EVENT action within this package must find the service, which
        // shows the manifest routes incoming FCM messages to it.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals(MyAndroidFirebaseMsgService.class.getName(),
                context.getPackageManager().resolveService(event, 0).serviceInfo.name);

        deliver("Iron", "Spinach holds it too");
        deliver("Zinc", "Seeds hold it too");
        Bundle dataOnly = new Bundle();
        dataOnly.putString("vital", "Iron");
        // This message has data only and no notification keys, so it must not post anything. After
        // the three deliveries exactly one notification remains, and it shows the second message,
        // which replaced the first.
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onMessageReceived(new RemoteMessage(dataOnly));

        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Zinc", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Seeds hold it too", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The notification must use the channel id from resources, and that channel must exist in
        // the manager.
        String channel = context.getString(R.string.notification_channel_id);
        assertEquals(channel, shown.get(0).getChannelId());
        assertNotNull(manager.getNotificationChannel(channel));
        assertEquals(R.drawable.ic_notify, shown.get(0).getSmallIcon().getResId());
    }

    @Test
    public void clearNotificationsRemovesThem() {
        deliver("Iron", "Spinach holds it too");

        NotificationUtils.clearNotifications(context);

        // After one delivery, clearNotifications must leave the manager with no notifications
        // posted.
        assertEquals(0, notifications.size());
    }
}
