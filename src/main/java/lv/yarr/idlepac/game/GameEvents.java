package lv.yarr.idlepac.game;

import com.badlogic.gdx.pay.Transaction;

import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;

/**
 * Analytics sink of the platform. Called from the render thread and, by the ad handlers, from the
 * platform's UI thread.
 */
public interface GameEvents {
    void sendAdEvent(AdType type, AdAction action);

    void sendPacmanUpgraded(String imageName, int level);

    void sendRevenueEvent(String sku, int quantity, Transaction transaction);

    /**
     * Sent once for each of the days 1, 3 and 7 after the first launch.
     */
    void sendUserRetention(int day);

    void sendTimePlayed(int minutes);

    void onGdprSettingChanged(boolean allowAnalytics);

    void sendSimpleEvent(String name);

    void sendBoostTaken(String boostName);

    void sendScreenView(String name);

    void sendChallengePassed(int round);

    void sendChallengeFinished(int round);

    void sendYouWereAway(double earned);

    void sendPrestigePurchased(String prestigeId);

    void sendLevelCleared(int screensCleared, int moneyLevel);
}
