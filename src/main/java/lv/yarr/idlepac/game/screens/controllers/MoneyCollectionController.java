/*
 * Handles taps on the header collect button: an enabled tap plays a sound, collects money through
 * the account service, zeroes and disables the button for two seconds, and may show an
 * interstitial. Both timers advance only through update, so the owner must call it every frame, or
 * the button never re-enables and the ad cap never ends.
 */
package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.soldatix.common.timer.Timer;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;
import lv.yarr.idlepac.game.services.UXListener;

public class MoneyCollectionController extends ClickListener {

    private static final float DISABLE_DURATION = 2f;
    /**
     * Minimum seconds between interstitials, counted from the last one shown.
     */
    private static final float AD_FREQUENCY_CAP = 45;

    private final HeaderCollectButton collectButton;
    private final UXListener uxListener;
    private final Timer disableTimer = new Timer();
    private final Timer adLimiterTimer = new Timer();

    private final EnableButtonAction enableButtonAction = new EnableButtonAction();

    /**
     * The first collect in this controller's lifetime never shows an ad.
     */
    private boolean freeCollectUsed;

    public MoneyCollectionController(HeaderCollectButton collectButton, UXListener uxListener) {
        this.collectButton = collectButton;
        this.uxListener = uxListener;

        collectButton.addListener(this);
    }

    public void update(float delta) {
        disableTimer.update(delta);
        adLimiterTimer.update(delta);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (collectButton.isEnabled()) {
            IdlePac.game.sounds().play("sfx_sounds_pause6_in");
            collectButton.disable();
            collectButton.setMoney(0.0);
            disableTimer.start(DISABLE_DURATION, enableButtonAction);
            IdlePac.game.accountService().collectMoney();

            // Notify UX listener
            uxListener.onCollectMoneyClicked();

            tryShowAd();
        }
    }

    private void tryShowAd() {
        if (!freeCollectUsed) {
            // No ad on the first collect.
            freeCollectUsed = true;
        } else if (!adLimiterTimer.isRunning()) {
            IdlePac app = IdlePac.game;
            // The cap timer starts only when an ad is actually shown, so a skipped ad (no-ads
            // purchased or none loaded) leaves the next collect free to try again.
            if (!app.accountService().isNoAdsPurchased() && app.nativeAds().isInterstitialLoaded()) {
                adLimiterTimer.start(AD_FREQUENCY_CAP);
                app.nativeAds().showInterstitial();
            }
        }
    }

    private class EnableButtonAction implements Timer.Listener {
        @Override
        public void onTimeUp() {
            collectButton.enable();
        }
    }
}
