// Stand-in for the device's local notifications (NotificationHandler) on the desktop, which has
// none. It logs the scheduled reminders and shows none.
package lv.yarr.idlepac.desktop;

import com.badlogic.gdx.Gdx;

import lv.yarr.idlepac.game.NotificationHandler;

/**
 * Permission is always granted. Each reminder is logged with its delay, type and text.
 */
public class DesktopNotificationHandler implements NotificationHandler {
    private static final String TAG = "Notifications";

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
        Gdx.app.log(TAG, "Reminder " + type + " in " + seconds + " s: " + text);
    }

    @Override
    public void clearLocalNotifications() {
        Gdx.app.log(TAG, "Reminders cleared");
    }
}
