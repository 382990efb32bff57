/*
 * Robolectric test of the Android reminder path: a handler built on a test Activity schedules
 * alarms, the saved broadcast of one alarm is delivered by hand to NotificationBroadcastReceiver,
 * and the posted notification and the cleanup are checked through the shadow AlarmManager and
 * NotificationManager.
 */
package lv.yarr.idlepac.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import lv.yarr.idlepac.game.AndroidLauncher;
import lv.yarr.idlepac.game.NotificationHandler.Type;

@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationHandlerTest {
    private Activity activity;
    private AndroidNotificationHandler handler;

    @Before
    public void setUp() {
        // Set to a Mockito mock before the handler is built, so any Gdx.app call during the test
        // returns defaults instead of failing on null.
        Gdx.app = mock(Application.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new AndroidNotificationHandler(activity);
    }

    @Test
    public void reminderAlarmPostsNotificationThatOpensLauncherAndClearCancelsAll() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE));

        // Taken before scheduling, so it is a lower bound for every trigger time.
        long start = System.currentTimeMillis();
        handler.showNotification(60, "old daily", Type.DAILY);
        handler.showNotification(86400, "daily", Type.DAILY);
        handler.showNotification(30, "challenge", Type.CHALLENGE);

        // One alarm per type: the second DAILY replaced the first.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm daily = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // The DAILY alarm is due 86,400,000 ms after start and the CHALLENGE one about 30,000
            // ms after it, so only DAILY passes.
            if (alarm.getTriggerAtMs() >= start + 86400 * 1000L) daily = alarm;
        }
        // RTC is wall-clock time without waking the device.
        assertEquals(AlarmManager.RTC, daily.getType());

        // The alarm is not waited for; its stored intent is handed straight to the receiver.
        Intent broadcast = shadowOf(daily.operation).getSavedIntent();
        new NotificationBroadcastReceiver().onReceive(activity, broadcast);

        // The posted notification is looked up by the type's id.
        Notification posted = notifications.getNotification(Type.DAILY.id);
        assertEquals("IdlePac", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("daily", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(AndroidNotificationHandler.CHANNEL_ID, posted.getChannelId());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        // Tapping the notification opens AndroidLauncher.
        assertEquals(AndroidLauncher.class.getName(), open.getComponent().getClassName());

        // Clearing removes both the posted notification and the remaining alarm.
        handler.clearLocalNotifications();
        assertEquals(0, notifications.size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
