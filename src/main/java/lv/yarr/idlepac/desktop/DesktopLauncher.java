package lv.yarr.idlepac.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.badlogic.gdx.pay.PurchaseSystem;

import lv.yarr.idlepac.billing.UnpaidPurchaseManager;
import lv.yarr.idlepac.game.ActionResolver;
import lv.yarr.idlepac.game.GameEvents;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.NativeAds;
import lv.yarr.idlepac.game.NotificationHandler;
import lv.yarr.idlepac.game.cloud.CloudServices;
import lv.yarr.idlepac.game.gdpr.GdprUtil;

/**
 * Desktop start: an LWJGL3 window in portrait, at phone proportions. It hands the game the
 * stand-ins for the platform's ads, reminders, leaderboards and analytics, built once per launcher.
 */
public class DesktopLauncher implements ActionResolver {
    private static final int WIDTH = 540;
    private static final int HEIGHT = 960;

    private final DesktopGameEvents gameEvents = new DesktopGameEvents();
    private final DesktopNativeAds nativeAds = new DesktopNativeAds();
    private final DesktopCloudServices cloudServices = new DesktopCloudServices();
    private final DesktopNotificationHandler notificationHandler = new DesktopNotificationHandler();

    public DesktopLauncher() {
        // Billing goes through gdx-pay; the desktop has no store, so the stand-in answers unpaid.
        PurchaseSystem.setManager(new UnpaidPurchaseManager());
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("IdlePac");
        config.setWindowedMode(WIDTH, HEIGHT);
        config.useVsync(true);
        config.setForegroundFPS(60);
        // LWJGL3 pauses on iconify but keeps rendering. Rendering stops until the window is restored,
        // as the away popup pays for that time.
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void iconified(boolean isIconified) {
                Gdx.graphics.setContinuousRendering(!isIconified);
            }
        });
        new Lwjgl3Application(new IdlePac(new DesktopLauncher()), config);
    }

    @Override
    public GameEvents getGameEvents() {
        return gameEvents;
    }

    @Override
    public NativeAds getNativeAds() {
        return nativeAds;
    }

    @Override
    public CloudServices getCloudServices() {
        return cloudServices;
    }

    @Override
    public NotificationHandler getNotificationHandler() {
        return notificationHandler;
    }

    /**
     * The desktop has no ad framework to decide, so GdprUtil's rule does.
     */
    @Override
    public boolean isGdprApplicable() {
        return GdprUtil.isGdprApplicableIfFrameworkCantDecide();
    }
}
