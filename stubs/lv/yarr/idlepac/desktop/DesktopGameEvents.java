// Stand-in for the analytics service (GameEvents), which has no served client. Used by the desktop
// start and by the Android start; it logs each event instead of sending it.
package lv.yarr.idlepac.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Transaction;

import lv.yarr.idlepac.game.GameEvents;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;

/**
 * Logs each event with its values while analytics consent is on. While consent is off, events are
 * dropped. Consent is on until onGdprSettingChanged() says otherwise, as the game reads a missing
 * consent as given.
 */
public class DesktopGameEvents implements GameEvents {
    private static final String TAG = "GameEvents";

    private boolean analyticsAllowed = true;

    @Override
    public void sendAdEvent(AdType type, AdAction action) {
        log("ad " + type.value + " " + action.value);
    }

    @Override
    public void sendPacmanUpgraded(String imageName, int level) {
        log("pacman_upgraded " + imageName + " level=" + level);
    }

    @Override
    public void sendRevenueEvent(String sku, int quantity, Transaction transaction) {
        log("revenue " + sku + " quantity=" + quantity + " order=" + transaction.getOrderId()
                + " cost=" + transaction.getPurchaseCost() + " " + transaction.getPurchaseCostCurrency());
    }

    @Override
    public void sendUserRetention(int day) {
        log("user_retention day=" + day);
    }

    @Override
    public void sendTimePlayed(int minutes) {
        log("time_played minutes=" + minutes);
    }

    @Override
    public void onGdprSettingChanged(boolean allowAnalytics) {
        analyticsAllowed = allowAnalytics;
        Gdx.app.log(TAG, "Analytics consent " + (allowAnalytics ? "on" : "off"));
    }

    @Override
    public void sendSimpleEvent(String name) {
        log(name);
    }

    @Override
    public void sendBoostTaken(String boostName) {
        log("boost_taken " + boostName);
    }

    @Override
    public void sendScreenView(String name) {
        log("screen_view " + name);
    }

    @Override
    public void sendChallengePassed(int round) {
        log("challenge_passed round=" + round);
    }

    @Override
    public void sendChallengeFinished(int round) {
        log("challenge_finished round=" + round);
    }

    @Override
    public void sendYouWereAway(double earned) {
        log("you_were_away earned=" + earned);
    }

    @Override
    public void sendPrestigePurchased(String prestigeId) {
        log("prestige_purchased " + prestigeId);
    }

    @Override
    public void sendLevelCleared(int screensCleared, int moneyLevel) {
        log("level_cleared screens=" + screensCleared + " money_level=" + moneyLevel);
    }

    /**
     * Synchronized, as on Android the ad handlers send events from the UI thread.
     */
    private synchronized void log(String event) {
        if (analyticsAllowed) {
            Gdx.app.log(TAG, event);
        }
    }
}
