/*
 * Posts the notification when a scheduled alarm broadcast arrives, taking the text and id from the
 * intent's extras and using the channel registered by AndroidNotificationHandler. Tapping it
 * brings the game's launcher activity forward.
 */
package lv.yarr.idlepac.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import lv.yarr.idlepac.game.AndroidLauncher;
import lv.yarr.idlepac.game.R;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(AndroidNotificationHandler.KEY_MSG);
        // A missing id falls back to 1, and notifying with an id already shown replaces that
        // notification, so each type shows at most one.
        int notId = intent.getIntExtra(AndroidNotificationHandler.KEY_NOT_ID, 1);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AndroidNotificationHandler.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle("IdlePac")
            .setContentText(msg)
            .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(msg))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(createNotificationIntent(context))
            .setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notId, builder.build());
    }

    private PendingIntent createNotificationIntent(Context context) {
        Intent notificationIntent = new Intent(context, AndroidLauncher.class);
        // SINGLE_TOP reuses the activity if it is already on top instead of stacking a new
        // instance.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and no flags mean every notification shares this one matching
        // PendingIntent.
        return PendingIntent.getActivity(context, 0, notificationIntent, 0);
    }
}
