package studio.lorbevex.autorefreshanywebsite;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import c.c.d.b0.t;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Turns an incoming message into a notification that opens Refresh with the message's "key" value
 * as the intent data.
 */
public class MyService extends FirebaseMessagingService {

    @Override
    public void e(t rm) {
        String key = rm.G().get("key");
        Log.d("kpare",String.valueOf(key));
        // The message you sent will be received right here in the logs with the tag msg
        Log.d("msg", "onMessageReceived: " + rm.G().get("message"));
        Intent notificationIntent = new Intent(this, Refresh.class);
        // Without a "key" value in the message data, Refresh opens its default page.
        if (key != null) notificationIntent.setData(Uri.parse(key));
        // These flags clear the existing task, so tapping the notification starts Refresh in a
        // fresh task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and notification id 0 are fixed, so each new message replaces the
        // previous notification.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        // Create notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Default");
        builder.setSmallIcon(R.drawable.harpreetstudio);
        // A data-only message has no notification part.
        if (rm.H() != null) {
            builder.setContentTitle(rm.H().a);
            builder.setContentText(rm.H().b);
        }
        builder.setAutoCancel(true);
        builder.setContentIntent(notificationPendingIntent);
        // Create Notification Manager
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification Channel required for Oreo onwards
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same "Default" id is used for the builder above; creating an existing channel
            // again is allowed.
            String channelId = "Default";
            NotificationChannel channel = new NotificationChannel(channelId, "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel); }
        // To display the notification
        notificationManager.notify(0, builder.build());
    }
}
