/*
 * Intercepts each incoming Firebase Cloud Messaging intent before the library's own dispatch and
 * logs it. For a receive broadcast that carries a notification title or body, it posts a system
 * notification itself, and tapping that notification opens MainActivity. A receive broadcast with
 * neither key goes to the base handleIntent, which delivers it to onMessageReceived, where the
 * payload data is only logged. Any other action is logged and then dropped.
 */
package zenlabex.vilo.im.logic.thirdparty.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cartooncam.vilo.im.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import zenlabex.vilo.im.android.MainActivity;

import re.vilo.framework.log.Logger2;

public class MyFirebaseMessagingService extends FirebaseMessagingService{

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Builds the notification straight from the raw intent extras; data-only messages go to the base dispatch.
     * Every incoming intent is logged first.
     */
    @Override
    public void handleIntent(Intent intent) {
        Logger2.verbose(TAG, "handleIntent, intent:" + intent.toString());
        if (intent.getExtras() != null){
            Logger2.verbose(TAG, "handleIntent, extra:" + intent.getExtras().toString());
        }else{
            Logger2.verbose(TAG, "handleIntent, extra is null");
        }

        // Only this action is handled; for any other action nothing runs after the logging, and
        // the base class is not called.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            String title = "";
            String body = "";
            Bundle extras = intent.getExtras();
            // With null extras the data-only check is skipped, so a notification with an empty
            // title and an empty body is still posted.
            if(extras != null){
                // The early return after base dispatch keeps an extra, empty notification from
                // also being posted for a data-only message.
                if (!extras.containsKey("gcm.notification.title") && !extras.containsKey("gcm.notification.body")) {
                    super.handleIntent(intent);
                    return;
                }
                // Either key may be absent; the "" default lets a message with only a body, or
                // only a title, still show the text it has.
                title = extras.getString("gcm.notification.title", "");
                body = extras.getString("gcm.notification.body", "");
            }

            Intent launchIntent = new Intent(this.getApplication(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, so each tap launches the same MainActivity intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Auto-cancel removes the notification once it is tapped.
            Notification notification = new NotificationCompat.Builder(this)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

            // The id passed to notify is the low 32 bits of the current time, so messages that
            // arrive in different milliseconds get separate notifications instead of replacing one
            // another.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // 必须是int
            notificationManager.notify((int)System.currentTimeMillis(), notification);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Display is done in handleIntent; here the data map is only logged after the base call.
        super.onMessageReceived(remoteMessage);
        Logger2.verbose(TAG, "onMessageReceived, data:" + remoteMessage.getData());
    }

}
