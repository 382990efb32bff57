/*
 * Schedules local game notifications on Android by setting an AlarmManager alarm that fires a
 * broadcast to NotificationBroadcastReceiver, carrying the message and an id taken from the
 * notification type. On Android O and later, the constructor first registers the channel that the
 * receiver posts to. Clearing removes notifications already shown and cancels the pending alarm of
 * every type, rebuilding intents that match those used when scheduling.
 */
package lv.yarr.idlepac.notifications;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.idlepac.game.NotificationHandler;

public class AndroidNotificationHandler implements NotificationHandler {

    /**
     * The receiver reads these extra keys back from the alarm intent, and CHANNEL_ID must name the
     * channel registered here.
     */
    public static final String KEY_MSG = "msg";
    public static final String KEY_NOT_ID = "notid";
    public static final String CHANNEL_ID = "notifications";

    private static final String CHANNEL_NAME = "Notifications";
    private static final String CHANNEL_DESC = "Game notifications";
    private static final String TAG = AndroidNotificationHandler.class.getSimpleName();

    private final Activity ctx;


    public AndroidNotificationHandler(Activity ctx) {
        this.ctx = ctx;

        // Notification channels exist only from API 26; on older versions the channel id is
        // unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerChannel() {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
        channel.setDescription(CHANNEL_DESC);
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void showNotification(long seconds, String message, Type type) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
        Intent intent = new Intent(ctx, NotificationBroadcastReceiver.class);
        intent.putExtra(KEY_MSG, message);
        intent.putExtra(KEY_NOT_ID, type.id);

        // The type id as request code keeps one alarm per type, and FLAG_CANCEL_CURRENT drops an
        // earlier one, so scheduling a type twice keeps only the latest message and time.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, type.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The trigger is wall-clock milliseconds, e.g. seconds = 60 fires at now + 60000; an RTC
        // alarm does not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, TimeUtils.millis() + 1000 * seconds, alarmIntent);
    }

    private NotificationManagerCompat getManager() {
        return NotificationManagerCompat.from(ctx);
    }

    @Override
    public void askForPermission() {
        // we have it by default
    }

    @Override
    public boolean hasPushPermissions() {
        // Always reported as granted, consistent with askForPermission doing nothing.
        return true;
    }

    @Override
    public void clearLocalNotifications() {
        try {
            getManager().cancelAll();
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
            Intent intent = new Intent(ctx, NotificationBroadcastReceiver.class);
            for (Type t : Type.values()) {
                // Intent matching ignores extras, so this bare intent with the same request code
                // finds the scheduled alarm to cancel.
                PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, t.id, intent, 0);
                alarmManager.cancel(alarmIntent);
            }
        } catch (Exception e) {
            // Errors are only logged, so clearing never throws to the caller.
            Gdx.app.debug(TAG, "Error while clearing notifications", e);
        }
    }
}
