/*
 * Platform local notifications and permission handling; each Type carries a fixed numeric id from
 * 100 to 103.
 */
package lv.yarr.idlepac.game;

public interface NotificationHandler {

    boolean hasPushPermissions();
    void askForPermission();

    void showNotification(long delaySeconds, String text, Type type);
    void clearLocalNotifications();

    public enum Type {

        ZOMBIE(100),
        DAILY(101),
        BUY_NEW_CHAR(102),
        CHALLENGE(103);

        public final int id;

        Type(int id) {
            this.id = id;
        }
    }
}
