package lv.yarr.idlepac.game;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseSystem;

import lv.yarr.idlepac.ads.AndroidAdsManager;
import lv.yarr.idlepac.billing.UnpaidPurchaseManager;
import lv.yarr.idlepac.desktop.DesktopCloudServices;
import lv.yarr.idlepac.desktop.DesktopGameEvents;
import lv.yarr.idlepac.game.cloud.CloudServices;
import lv.yarr.idlepac.notifications.AndroidNotificationHandler;

/**
 * The Android start. The game view fills a RelativeLayout root, and the banner is pinned over its
 * top strip by AndroidBannerAdHandler. Ads and reminders are the Android ones; leaderboards,
 * analytics and billing are the stand-ins the desktop start uses.
 */
public class AndroidLauncher extends AndroidApplication implements ActionResolver {
    private final GameEvents gameEvents = new DesktopGameEvents();
    private final CloudServices cloudServices = new DesktopCloudServices();

    private AndroidAdsManager adsManager;
    private AndroidNotificationHandler notificationHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout rootLayout = new RelativeLayout(this);
        // Both are built before the game's create() runs on the GL thread, which uses them at once.
        adsManager = new AndroidAdsManager(this, rootLayout);
        notificationHandler = new AndroidNotificationHandler(this);
        PurchaseSystem.setManager(new UnpaidPurchaseManager());

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        View gameView = initializeForView(new IdlePac(this), config);
        rootLayout.addView(gameView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adsManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adsManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume();
        // Back in front: reminders already shown and those still pending are no longer needed.
        notificationHandler.clearLocalNotifications();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adsManager.onStop();
    }

    @Override
    protected void onDestroy() {
        adsManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        adsManager.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public GameEvents getGameEvents() {
        return gameEvents;
    }

    @Override
    public NativeAds getNativeAds() {
        return adsManager;
    }

    @Override
    public CloudServices getCloudServices() {
        return cloudServices;
    }

    @Override
    public NotificationHandler getNotificationHandler() {
        return notificationHandler;
    }

    @Override
    public boolean isGdprApplicable() {
        return adsManager.isGDPRApplicable();
    }
}
