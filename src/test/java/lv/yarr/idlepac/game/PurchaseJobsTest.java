package lv.yarr.idlepac.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.AfterClass;
import org.junit.Test;

import java.util.Date;

import lv.yarr.idlepac.billing.UnpaidPurchaseManager;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.purchases.PurchaseKey;
import lv.yarr.idlepac.game.screens.AwayScreen;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.elements.menu.BuyCoinsButton;
import lv.yarr.idlepac.game.screens.elements.menu.NoAdsButton;

import static lv.yarr.idlepac.game.HeadlessGame.click;
import static lv.yarr.idlepac.game.HeadlessGame.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job: in-app purchases from the Shop's coin packs and the Menu's "Ads free" and "Restore
 * purchases", through PurchaseController and the billing stand-in.
 */
public class PurchaseJobsTest {

    /** The billing stand-in made to answer paid: every purchase goes through, restore owns NO_ADS. */
    private static class PaidPurchaseManager extends UnpaidPurchaseManager {
        private PurchaseObserver observer;

        @Override
        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
            this.observer = observer;
            super.install(observer, config, autoFetchInformation);
        }

        @Override
        public void purchase(String identifier) {
            observer.handlePurchase(transaction(identifier));
        }

        @Override
        public void purchaseRestore() {
            // A product this game no longer sells is not restored.
            observer.handleRestore(new Transaction[]{transaction("retired_sku"), transaction(PurchaseKey.NO_ADS.sku)});
        }

        private static Transaction transaction(String sku) {
            Transaction transaction = new Transaction();
            transaction.setIdentifier(sku);
            transaction.setPurchaseTime(new Date());
            return transaction;
        }
    }

    @AfterClass
    public static void close() {
        HeadlessGame.stop();
    }

    @Test
    public void unpaidPurchasesAndRestoreGiveNothing() {
        startConsentedWith(null);
        HeadlessGame.run(() -> {
            double money = IdlePac.game.accountService().getMoney();
            click(coinPack(PurchaseKey.COINS_TIER_1));
            click(noAdsButton());
            click(restoreButton());

            assertEquals(money, IdlePac.game.accountService().getMoney(), 0);
            assertNull(popup());
            assertFalse(IdlePac.game.accountService().isNoAdsPurchased());
            assertTrue(HeadlessGame.launcher.getNativeAds().isBannerShown());
            assertNotNull(noAdsButton().getStage());
        });
    }

    @Test
    public void paidAdsFreeHidesBannerAndButtonAndStaysBought() {
        startConsentedWith(new PaidPurchaseManager());
        HeadlessGame.run(() -> {
            assertTrue(HeadlessGame.launcher.getNativeAds().isBannerShown());
            NoAdsButton button = noAdsButton();
            click(button);

            assertTrue(IdlePac.game.accountService().isNoAdsPurchased());
            assertFalse(HeadlessGame.launcher.getNativeAds().isBannerShown());
            assertNull(button.getStage());
        });

        HeadlessGame.restart();
        HeadlessGame.run(() -> {
            assertTrue(IdlePac.game.accountService().isNoAdsPurchased());
            assertFalse(HeadlessGame.launcher.getNativeAds().isBannerShown());
            assertNull(noAdsButton());
        });
    }

    @Test
    public void paidCoinPackPaysItsShownCoinsThroughRewardPopup() {
        startConsentedWith(new PaidPurchaseManager());
        final String paid = HeadlessGame.call(() -> {
            double money = IdlePac.game.accountService().getMoney();
            BuyCoinsButton button = coinPack(PurchaseKey.COINS_TIER_3);
            click(button);

            String coins = Currency.formatMoney(IdlePac.game.accountService().getMoney() - money);
            // What the pack's label offered.
            assertNotNull(label(button, "Get " + coins));
            return coins;
        });
        HeadlessGame.advance(1, 0.1f);
        HeadlessGame.run(() -> assertNotNull(label(popup(), paid)));
    }

    @Test
    public void paidRestoreGrantsNoAds() {
        startConsentedWith(new PaidPurchaseManager());
        HeadlessGame.run(() -> {
            NoAdsButton button = noAdsButton();
            click(restoreButton());

            assertTrue(IdlePac.game.accountService().isNoAdsPurchased());
            assertFalse(HeadlessGame.launcher.getNativeAds().isBannerShown());
            assertNull(button.getStage());
        });
    }

    /**
     * A new user who accepted the consent overlay; the game is restarted with F8 so that it builds
     * its PurchaseController over the given billing manager (null: the desktop's stand-in).
     */
    private static void startConsentedWith(final UnpaidPurchaseManager manager) {
        HeadlessGame.start();
        HeadlessGame.run(() -> {
            Gdx.app.getPreferences("gdpr.xml").putBoolean("first_time_shown", true).flush();
            if (manager != null) {
                PurchaseSystem.setManager(manager);
            }
            IdlePac.game.getInput().keyDown(Input.Keys.F8);
        });
        HeadlessGame.advance(1, 0.1f);
    }

    private static Stage stage() {
        return ((GameScreen) IdlePac.game.getScreen()).getStage();
    }

    private static AwayScreen popup() {
        return (AwayScreen) find(stage().getRoot(), a -> a instanceof AwayScreen);
    }

    private static NoAdsButton noAdsButton() {
        return (NoAdsButton) find(stage().getRoot(), a -> a instanceof NoAdsButton);
    }

    private static BuyCoinsButton coinPack(PurchaseKey key) {
        return (BuyCoinsButton) find(stage().getRoot(), a -> a instanceof BuyCoinsButton && ((BuyCoinsButton) a).getPurchaseKey() == key);
    }

    /** The Menu tab's tile titled "Restore purchases". */
    private static Actor restoreButton() {
        return label(stage().getRoot(), "Restore purchases").getParent();
    }

    private static Label label(Actor root, String text) {
        return (Label) find(root, a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
    }
}
