// Stand-in for the device's local notifications (NotificationHandler) on the desktop, which has
// none. It keeps the scheduled reminders and shows none.
package lv.yarr.idlepac.desktop;

import com.badlogic.gdx.Gdx;

import java.util.EnumMap;

import lv.yarr.idlepac.game.NotificationHandler;

/**
 * Permission is always granted. Each type holds one pending reminder: scheduling a type again
 * replaces the earlier one, and clearing drops them all.
 */
public class DesktopNotificationHandler implements NotificationHandler {
    private static final String TAG = "Notifications";

    private final EnumMap<Type, Reminder> pendingReminders = new EnumMap<>(Type.class);

    @Override
    public boolean hasPushPermissions() {
        return true;
    }

    @Override
    public void askForPermission() {
        Gdx.app.log(TAG, "Permission granted");
    }

    /**
     * The delay is in seconds, as the callers and the Android handler take it.
     */
    @Override
    public void showNotification(long seconds, String text, Type type) {
        pendingReminders.put(type, new Reminder(seconds, text, type));
        Gdx.app.log(TAG, "Reminder " + type + " in " + seconds + " s: " + text);
    }

    @Override
    public void clearLocalNotifications() {
        pendingReminders.clear();
        Gdx.app.log(TAG, "Reminders cleared");
    }

    public EnumMap<Type, Reminder> getPendingReminders() {
        return pendingReminders;
    }

    /**
     * One scheduled reminder.
     */
    public static class Reminder {
        public final long delaySeconds;
        public final String text;
        public final Type type;

        Reminder(long delaySeconds, String text, Type type) {
            this.delaySeconds = delaySeconds;
            this.text = text;
            this.type = type;
        }
    }
}
