package lv.yarr.idlepac.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseSystem;

import lv.yarr.idlepac.billing.UnpaidPurchaseManager;
import lv.yarr.idlepac.game.ActionResolver;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.gdpr.GdprUtil;

/**
 * Desktop start: an LWJGL3 window in portrait, at phone proportions. It hands the game the
 * stand-ins for the platform's ads, reminders, leaderboards and analytics, built once per launcher.
 * The getters return the stand-ins' own types, so what they recorded can be read.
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
        new Lwjgl3Application(new IdlePac(new DesktopLauncher()), config);
    }

    @Override
    public DesktopGameEvents getGameEvents() {
        return gameEvents;
    }

    @Override
    public DesktopNativeAds getNativeAds() {
        return nativeAds;
    }

    @Override
    public DesktopCloudServices getCloudServices() {
        return cloudServices;
    }

    @Override
    public DesktopNotificationHandler getNotificationHandler() {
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
