package lv.yarr.idlepac.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.AfterClass;
import org.junit.Test;

import java.util.Date;

import lv.yarr.idlepac.billing.UnpaidPurchaseManager;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.purchases.PurchaseKey;
import lv.yarr.idlepac.game.screens.AwayScreen;
import lv.yarr.idlepac.game.screens.elements.menu.BuyCoinsButton;
import lv.yarr.idlepac.game.screens.elements.menu.NoAdsButton;

import static lv.yarr.idlepac.game.HeadlessGame.account;
import static lv.yarr.idlepac.game.HeadlessGame.click;
import static lv.yarr.idlepac.game.HeadlessGame.find;
import static lv.yarr.idlepac.game.HeadlessGame.stage;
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
        /**
         * Set only by install; purchase and purchaseRestore dereference it, so calling either
         * before install throws a NullPointerException.
         */
        private PurchaseObserver observer;

        @Override
        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
            this.observer = observer;
            super.install(observer, config, autoFetchInformation);
        }

        @Override
        public void purchase(String identifier) {
            // The observer is called directly inside the click, with no wait, so the test's
            // assertions right after the click already see the purchase.
            observer.handlePurchase(transaction(identifier));
        }

        @Override
        public void purchaseRestore() {
            // A product this game no longer sells is not restored.
            observer.handleRestore(new Transaction[]{transaction("retired_sku"), transaction(PurchaseKey.NO_ADS.sku)});
        }

        /**
         * Only the identifier and purchase time are set; every other transaction field keeps its
         * default.
         */
        private static Transaction transaction(String sku) {
            Transaction transaction = new Transaction();
            transaction.setIdentifier(sku);
            transaction.setPurchaseTime(new Date());
            return transaction;
        }
    }

    @AfterClass
    public static void close() {
        // Stops the game shared by every test here, so a later test class starts from a closed
        // game.
        HeadlessGame.stop();
    }

    @Test
    public void unpaidPurchasesAndRestoreGiveNothing() {
        startConsentedWith(null);
        HeadlessGame.run(() -> {
            double money = account().getMoney();
            click(coinPack(PurchaseKey.COINS_TIER_1));
            click(noAdsButton());
            click(restoreButton());

            assertEquals(money, account().getMoney(), 0);
            assertNull(popup());
            assertFalse(account().isNoAdsPurchased());
            assertTrue(HeadlessGame.bannerShown());
            assertNotNull(noAdsButton().getStage());
        });
    }

    @Test
    public void paidAdsFreeHidesBannerAndButtonAndStaysBought() {
        startConsentedWith(new PaidPurchaseManager());
        HeadlessGame.run(() -> {
            assertTrue(HeadlessGame.bannerShown());
            NoAdsButton button = noAdsButton();
            click(button);

            assertTrue(account().isNoAdsPurchased());
            assertFalse(HeadlessGame.bannerShown());
            // A null stage means the button was detached from the stage, not only hidden.
            assertNull(button.getStage());
        });

        // Restarting over the saved prefs checks that the purchase was stored. Afterwards the
        // button is not built at all, so the search returns null.
        HeadlessGame.restart();
        HeadlessGame.run(() -> {
            assertTrue(account().isNoAdsPurchased());
            assertFalse(HeadlessGame.bannerShown());
            assertNull(noAdsButton());
        });
    }

    @Test
    public void paidCoinPackPaysItsShownCoinsThroughRewardPopup() {
        startConsentedWith(new PaidPurchaseManager());
        // Returns the formatted gain so it can be checked twice: against the pack's "Get …" label
        // now, and against the popup text after the frames below.
        final String paid = HeadlessGame.call(() -> {
            double money = account().getMoney();
            BuyCoinsButton button = coinPack(PurchaseKey.COINS_TIER_3);
            click(button);

            String coins = Currency.formatMoney(account().getMoney() - money);
            // What the pack's label offered.
            assertNotNull(label(button, "Get " + coins));
            return coins;
        });
        // One second of 0.1 s frames, so the popup can appear before it is looked for.
        HeadlessGame.advance(1, 0.1f);
        HeadlessGame.run(() -> assertNotNull(label(popup(), paid)));
    }

    @Test
    public void paidRestoreGrantsNoAds() {
        startConsentedWith(new PaidPurchaseManager());
        HeadlessGame.run(() -> {
            // Found before the restore, because once the button is detached, a search from the
            // stage can no longer reach it.
            NoAdsButton button = noAdsButton();
            click(restoreButton());

            assertTrue(account().isNoAdsPurchased());
            assertFalse(HeadlessGame.bannerShown());
            assertNull(button.getStage());
        });
    }

    /**
     * A new user who accepted the consent overlay; the game is restarted with F8 so that it builds
     * its PurchaseController over the given billing manager (null: the desktop's stand-in).
     */
    private static void startConsentedWith(final UnpaidPurchaseManager manager) {
        // start wipes the prefs directory, so each test begins as a fresh user.
        HeadlessGame.start();
        HeadlessGame.run(() -> {
            Gdx.app.getPreferences("gdpr.xml").putBoolean("first_time_shown", true).flush();
            if (manager != null) {
                // Must be set before the F8 press so that the controller built on restart picks up
                // this manager.
                PurchaseSystem.setManager(manager);
            }
            // Only keyDown is sent; the F8 handling is reached without a matching keyUp.
            IdlePac.game.getInput().keyDown(Input.Keys.F8);
        });
        // Renders one second of 0.1 s frames before the tests look at the stage.
        HeadlessGame.advance(1, 0.1f);
    }

    private static AwayScreen popup() {
        return (AwayScreen) find(stage(), a -> a instanceof AwayScreen);
    }

    private static NoAdsButton noAdsButton() {
        return (NoAdsButton) find(stage(), a -> a instanceof NoAdsButton);
    }

    private static BuyCoinsButton coinPack(PurchaseKey key) {
        return (BuyCoinsButton) find(stage(), a -> a instanceof BuyCoinsButton && ((BuyCoinsButton) a).getPurchaseKey() == key);
    }

    /** The Menu tab's tile titled "Restore purchases". */
    private static Actor restoreButton() {
        // Found by its exact text; the label's parent is the tile that takes the click. With no
        // such label, find gives null and getParent throws.
        return label(stage(), "Restore purchases").getParent();
    }

    private static Label label(Actor root, String text) {
        return (Label) find(root, a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
    }
}
