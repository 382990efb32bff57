/*
 * Drives the whole game headless through HeadlessGame. Every test calls startNew, performs its
 * clicks and checks through HeadlessGame.run, and lets game time pass with advance or waitFor;
 * some stop the game, edit the saved preferences directly and restart to see what the reload
 * keeps. The first tests click footer tabs, creature cards, prestige panels and dialogs found in
 * the stage; the later ones check upgrade costs, incomes, multipliers, unlocks and retirement
 * against their formulas. The helpers at the end find actors by type or private field.
 */
package lv.yarr.idlepac.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import org.junit.AfterClass;
import org.junit.Test;

import java.util.List;

import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.screens.Footer;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.PrestigeConfirmDialog;
import lv.yarr.idlepac.game.screens.PrestigeScreen;
import lv.yarr.idlepac.game.screens.elements.PacButton;
import lv.yarr.idlepac.game.screens.elements.PrestigeButton;
import lv.yarr.idlepac.game.screens.elements.PrestigePanel;
import lv.yarr.idlepac.game.screens.elements.TabCategory;
import lv.yarr.idlepac.game.screens.elements.TabManager;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.screens.elements.menu.WatchAdButton;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;
import lv.yarr.idlepac.game.services.AccountService;
import lv.yarr.idlepac.game.services.Earnings;

import static lv.yarr.idlepac.game.HeadlessGame.account;
import static lv.yarr.idlepac.game.HeadlessGame.click;
import static lv.yarr.idlepac.game.HeadlessGame.field;
import static lv.yarr.idlepac.game.HeadlessGame.find;
import static lv.yarr.idlepac.game.HeadlessGame.logic;
import static lv.yarr.idlepac.game.HeadlessGame.me;
import static lv.yarr.idlepac.game.HeadlessGame.pacman;
import static lv.yarr.idlepac.game.HeadlessGame.stage;
import static lv.yarr.idlepac.game.HeadlessGame.startNew;
import static lv.yarr.idlepac.game.HeadlessGame.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Footer tabs and their badges, buying creatures, unlocking specials, the Info/Prestige screen and
 * buying a prestige; then the rules they rest on.
 */
public class CreatureJobsTest {
    /**
     * The delta of each frame that advance runs, so game time moves in 0.05 s steps.
     */
    private static final float STEP = 0.05f;

    @AfterClass
    public static void close() {
        // The game is stopped once for the whole class; each test's startNew gives it a fresh one.
        HeadlessGame.stop();
    }

    @Test
    public void tabsSwitchAndSpecialPowerUpAndShopGetBadges() throws Exception {
        startNew();
        HeadlessGame.run(() -> {
            // Clicking a tab's button enables that tab, shows its content and hides the content of
            // the others.
            click(tabs().getTab(TabCategory.SPECIAL).getButton());
            assertSame(tabs().getTab(TabCategory.SPECIAL), tabs().getEnabledTab());
            assertTrue(tabs().getTab(TabCategory.SPECIAL).getContent().isVisible());
            assertFalse(tabs().getTab(TabCategory.CREATURES).getContent().isVisible());
            click(tabs().getTab(TabCategory.BOOSTERS).getButton());
        });
        // Boost cards are enabled every 2 s while a video is ready; the stand-in video pays.
        HeadlessGame.advance(2.1f, STEP);
        // Once the card is enabled, clicking it plays the video, and 0.2 s later the speed booster
        // is running.
        HeadlessGame.run(() -> click(footer().getBoostButtons().get(0)));
        HeadlessGame.advance(0.2f, STEP);
        HeadlessGame.run(() -> {
            assertEquals(BoostType.speed_booster, footer().getBoostButtons().get(0).getBoostType());
            assertTrue(IdlePac.game.boostService().isActive(BoostType.speed_booster));
            click(tabs().getTab(TabCategory.CREATURES).getButton());
        });

        // Ghost's prestige makes it free to unlock; the 5 s check badges Special.
        Prestige.PRICE_OFF_GHOST.setOwned(true);
        HeadlessGame.waitFor(() -> badge(TabCategory.SPECIAL));

        // Coins for an ad: a 15 min cooldown.
        HeadlessGame.run(() -> {
            WatchAdButton watch = (WatchAdButton) find(stage(), a -> a instanceof WatchAdButton);
            click(watch);
            // The button disables itself as soon as it has been clicked.
            assertFalse(watch.isEnabled());
        });
        // Both the boost and the cooldown are kept over a restart; 10 s are left of each.
        HeadlessGame.stop();
        long now = System.currentTimeMillis();
        // 900000 ms is the 15 min cooldown, so a click 890000 ms ago leaves 10000 ms of it.
        Gdx.app.getPreferences("watch_ad_btn").putLong("time", now - 890000).flush();
        Preferences prefs = Gdx.app.getPreferences("idle-pac");
        // boost.state is a JSON map from booster name to seconds left; this reads what is left of
        // speed_booster.
        float left = (Float) new Json().fromJson(ObjectMap.class, prefs.getString("boost.state")).get("speed_booster");
        // The cast truncates left minus 10 before multiplying, so between 10 and 11 s remain; with
        // 60.4 s left, the save time moves 50 s back and 10.4 s remain.
        prefs.putLong("boost.save.time", now - (long) (left - 10) * 1000).flush();
        HeadlessGame.restart();
        // Right after the restart the booster is still running and the cooldown is not over, so
        // neither badge shows.
        HeadlessGame.run(() -> assertFalse(badge(TabCategory.BOOSTERS) || badge(TabCategory.SHOP)));
        // 11 s outlasts both the cooldown's 10 s and the booster's at most 11 s.
        HeadlessGame.advance(11, STEP);
        HeadlessGame.run(() -> {
            assertFalse(IdlePac.game.boostService().isActive(BoostType.speed_booster));
            assertTrue(badge(TabCategory.BOOSTERS));
            assertTrue(badge(TabCategory.SHOP));
            assertTrue(((WatchAdButton) find(stage(), a -> a instanceof WatchAdButton)).isEnabled());
            click(tabs().getTab(TabCategory.SHOP).getButton());
            // Opening the Shop tab clears its badge.
            assertFalse(badge(TabCategory.SHOP));
        });
    }

    @Test
    public void tapOrHoldACardBuysAndUpgradesWhileMoneyLasts() {
        startNew();
        HeadlessGame.run(() -> {
            account().addMoney(20);
            // With 20 money, N2's first level costs 12 and leaves 8; buying it also makes N2 the
            // player's creature.
            click(card(PacmanType.N2));
            assertEquals(1, pacman(PacmanType.N2).getLevel());
            assertSame(pacman(PacmanType.N2), me());
            assertEquals(8, account().getMoney(), 1e-6);
            // Only touchDown is sent, so the card counts as held until the touchUp below.
            touch(card(PacmanType.N1), InputEvent.Type.touchDown);
        });
        // Held: upgrades repeat, faster and faster, until the money runs out.
        HeadlessGame.advance(2, STEP);
        HeadlessGame.run(() -> {
            touch(card(PacmanType.N1), InputEvent.Type.touchUp);
            assertEquals(5, pacman(PacmanType.N1).getLevel());
            // N1 goes from level 1 to 5 at 1.5 times 1.1 to the power of the level reached, a
            // total of about 7.658, leaving about 0.342, which is less than the next cost of about
            // 2.416.
            assertEquals(8 - 1.5 * (1.1 + 1.21 + 1.331 + 1.4641), account().getMoney(), 1e-4);
            // Not enough money: a tap does nothing.
            double money = account().getMoney();
            // N3's first level costs 100, far above what is left, so neither click changes a level
            // or the money.
            click(card(PacmanType.N3));
            click(card(PacmanType.N1));
            assertEquals(0, pacman(PacmanType.N3).getLevel());
            assertEquals(5, pacman(PacmanType.N1).getLevel());
            assertEquals(money, account().getMoney(), 0);
        });
    }

    @Test
    public void lockedSpecialOpensPrestigeScreenUnlockedOneIsFree() {
        startNew();
        HeadlessGame.run(() -> {
            // PRESTIGE2 is locked, so its card opens the prestige screen instead of buying.
            click(card(PacmanType.PRESTIGE2));
            assertNotNull(find(stage(), a -> a instanceof PrestigeScreen));
            assertEquals(0, pacman(PacmanType.PRESTIGE2).getLevel());

            // Owning Ghost's prestige unlocks PRESTIGE2 at no cost, so the 5 money stays
            // untouched.
            Prestige.PRICE_OFF_GHOST.setOwned(true);
            account().addMoney(5);
            click(card(PacmanType.PRESTIGE2));
            assertEquals(1, pacman(PacmanType.PRESTIGE2).getLevel());
            assertSame(pacman(PacmanType.PRESTIGE2), me());
            assertEquals(5, account().getMoney(), 0);
        });
    }

    @Test
    public void infoButtonOpensPrestigeScreenAndItClosesAgain() {
        startNew();
        HeadlessGame.run(() -> {
            click(find(stage(), a -> a instanceof PrestigeButton));
            PrestigeScreen screen = (PrestigeScreen) find(stage(), a -> a instanceof PrestigeScreen);
            assertEquals(4, ((List<?>) field(screen, "prestigePanels")).size());
            assertTrue(HeadlessGame.logged("GameEvents").contains("screen_view Prestige"));
            // The close control is found by its HideOnClickListener rather than by its type.
            click(find(screen, a -> hasListener(a, ShadowPopup.HideOnClickListener.class)));
        });
        // The prestige screen leaves the stage only after some game time has passed.
        HeadlessGame.advance(1, STEP);
        HeadlessGame.run(() -> assertNull(find(stage(), a -> a instanceof PrestigeScreen)));
    }

    @Test
    public void prestigeNeedsItsLevelResetsTheRunAndKeepsSpecialsAndPrestiges() {
        startNew();
        HeadlessGame.run(() -> {
            // 119 increases raise the money level from 1 to 120.
            for (int level = 1; level < 120; level++) {
                account().increaseMoneyLevel();
            }
            account().addMoney(500);
            account().increaseScreensCleared();
            pacman(PacmanType.N2).setLevel(3);
            pacman(PacmanType.PRESTIGE2).setLevel(2);
            logic().setMe(pacman(PacmanType.N2));
        });
        // The run is saved and reloaded before the prestige screen is opened.
        HeadlessGame.restart();
        HeadlessGame.run(() -> {
            click(find(stage(), a -> a instanceof PrestigeButton));
            // Stage 150 is not reached: its button does nothing.
            click(field(panel(Prestige.AI_PERFORMANCE_ZOMBIE), "button"));
            assertNull(find(stage(), a -> a instanceof PrestigeConfirmDialog));
            click(field(panel(Prestige.PRICE_OFF_GHOST), "button"));
            Actor dialog = find(stage(), a -> a instanceof PrestigeConfirmDialog);
            // The YES button is the Group that holds a "YES" label; the dialog itself also holds
            // that label and is excluded.
            click(find(dialog, a -> a instanceof Group && find(a, l -> isLabel(l, "YES")) != null
                    && !(a instanceof PrestigeConfirmDialog)));

            assertTrue(Prestige.PRICE_OFF_GHOST.isOwned());
            assertTrue(account().prefs().getBoolean("prestige-prices-off-ghost"));
            // The prestige resets money to 0 and the money level to 1, keeps the screens cleared,
            // brings the regular creatures back to N1 at level 1 as the player's creature, and
            // leaves the special creatures' levels as they were.
            assertEquals(0, account().getMoney(), 0);
            assertEquals(1, account().getMoneyLevel());
            assertEquals(2, account().getScreensCleared());
            assertSame(pacman(PacmanType.N1), me());
            assertEquals(1, pacman(PacmanType.N1).getLevel());
            assertEquals(0, pacman(PacmanType.N2).getLevel());
            assertEquals(2, pacman(PacmanType.PRESTIGE2).getLevel());
            // The new bonus at once: others' prices halved, mine not.
            assertEquals(1.5 * 1.1f, pacman(PacmanType.N1).getUpgradeCost(), 1e-6);
            // N2's price at level 0 is 12, halved to 6.
            assertEquals(12 / 2.0, pacman(PacmanType.N2).getUpgradeCost(), 1e-6);
            assertTrue(HeadlessGame.logged("GameEvents").contains("prestige_purchased prices-off-ghost"));
        });
    }

    // - - - the rules the jobs rest on - - -

    @Test
    public void costsGrowByTheMultiplierAndExactlyThePriceIsEnough() {
        startNew();
        HeadlessGame.run(() -> {
            Pacman n3 = pacman(PacmanType.N3);
            Pacman n20 = pacman(PacmanType.N20);
            n3.setLevel(4);
            n20.setLevel(2);
            // Cost is base times multiplier to the power of the level: N3 starts at 100 with 1.1,
            // N20 at 2e17 with 1.17; the delta of 1e3 is small for a value near 2.7e17.
            assertEquals(100 * Math.pow(1.1f, 4), n3.getUpgradeCost(), 1e-9);
            assertEquals(2e17 * Math.pow(1.17f, 2), n20.getUpgradeCost(), 1e3);
            // Exactly the price is enough.
            account().addMoney(me().getUpgradeCost() - account().getMoney());
            me().upgradeLevel();
            assertEquals(2, me().getLevel());
            assertEquals(0, account().getMoney(), 1e-9);
        });
    }

    /** With Ghost's prestige a card buys at the halved price it shows; the old me is halved then. */
    @Test
    public void ghostPrestigeCardBuysAtTheHalvedPriceAndTheOldMeIsHalved() {
        startNew();
        HeadlessGame.stop();
        // The prestige flag and the money, stored as the string "10", are written straight into
        // the saved preferences.
        Gdx.app.getPreferences("idle-pac").putBoolean("prestige-prices-off-ghost", true)
                .putString("money", "10").flush();
        HeadlessGame.restart();
        HeadlessGame.run(() -> {
            Pacman old = me();
            // With Ghost's prestige, N2's price of 12 is shown halved.
            assertEquals(6, pacman(PacmanType.N2).getUpgradeCost(), 1e-9);
            click(card(PacmanType.N2));
            assertSame(pacman(PacmanType.N2), me());
            assertEquals(1, pacman(PacmanType.N2).getLevel());
            // 10 minus the halved price of 6 leaves 4.
            assertEquals(4, account().getMoney(), 1e-9);
            // N2, now the player's creature, loses the discount: its level 1 price is 12 times
            // 1.1.
            assertEquals(12 * 1.1f, me().getUpgradeCost(), 1e-6);
            // The old creature, N1 at level 1, now gets the discount: 1.5 times 1.1, halved.
            assertEquals(0.75 * 1.1f, old.getUpgradeCost(), 1e-9);
        });
    }

    @Test
    public void incomesGrowSevenPercentALevelAndPrestigesAndBoostsMultiplyThem() {
        startNew();
        HeadlessGame.run(() -> {
            Pacman n1 = me();
            Pacman n3 = pacman(PacmanType.N3);
            n3.setLevel(3);
            n1.setLevel(10);
            // Income is base times 1.07 to the power of the level: N3 starts at 1.6.
            assertEquals(1.6f * Math.pow(1.07f, 3), n3.getCurrentIncome(), 1e-9);
            // N1 and N2 take the linear income when it is larger.
            assertEquals(0.1f * 10, n1.getCurrentIncome(), 1e-6);
            // Idle rate: others' income times eats per second; me only with Your creature.
            assertEquals(3 * n3.getCurrentIncome(), Earnings.calculateRates(logic()).getTotalEarningRate(), 1e-9);

            Prestige.YOUR_CREATURE.setOwned(true);
            Prestige.AI_PERFORMANCE_ZOMBIE.setOwned(true);
            // Owning YOUR_CREATURE and AI_PERFORMANCE_ZOMBIE gives N1 a multiplier of 5 and N3 one
            // of 2.
            assertEquals(5, n1.getIncomeMultiplier());
            assertEquals(2, n3.getIncomeMultiplier());
            // Current incomes are recalculated so that they take in the new multipliers before the
            // rate is compared.
            n1.recalculateCurrentIncome();
            n3.recalculateCurrentIncome();
            assertEquals(3 * (n1.getCurrentIncome() + n3.getCurrentIncome()),
                    Earnings.calculateRates(logic()).getTotalEarningRate(), 1e-9);
            Prestige.AI_PERFRORMANCE_4_SAMURAI.setOwned(true);
            // Owning AI_PERFRORMANCE_4_SAMURAI as well raises N3's multiplier from 2 to 4.
            assertEquals(4, n3.getIncomeMultiplier());

            // A boost multiplies a plain income and adds to a prestige's.
            IdlePac.game.boostService().continueBoost(BoostType.self_booster);
            IdlePac.game.boostService().continueBoost(BoostType.revenue_booster);
            assertEquals(5 + 5, n1.getIncomeMultiplier());
            assertEquals(4 + 2, n3.getIncomeMultiplier());
            for (Prestige prestige : Prestige.values()) {
                prestige.setOwned(false);
            }
            // With every prestige gone only the boosts remain: 5 from self_booster for the
            // player's creature and 2 from revenue_booster for N3.
            assertEquals(5, n1.getIncomeMultiplier());
            assertEquals(2, n3.getIncomeMultiplier());
        });
    }

    @Test
    public void prestigesNeedTheirLevelsAndUnlockTheirCreatures() {
        startNew();
        HeadlessGame.run(() -> {
            for (int level = 1; level < 74; level++) {
                account().increaseMoneyLevel();
            }
            // 73 increases reach money level 74, where no prestige is available, so the purchase
            // is ignored; one more increase makes it available.
            assertFalse(IdlePac.game.prestieges().isPrestigeAvailable());
            IdlePac.game.prestieges().prestigePurchased(Prestige.YOUR_CREATURE);
            assertFalse(Prestige.YOUR_CREATURE.isOwned());
            account().increaseMoneyLevel();
            assertTrue(IdlePac.game.prestieges().isPrestigeAvailable());
            IdlePac.game.prestieges().prestigePurchased(Prestige.YOUR_CREATURE);
            assertTrue(Prestige.YOUR_CREATURE.isOwned());
            assertTrue(IdlePac.game.prestieges().hasAtLeastOnePrestige());
            // Owned already: a second purchase resets nothing.
            account().addMoney(10);
            IdlePac.game.prestieges().prestigePurchased(Prestige.YOUR_CREATURE);
            // The money stays at 10, so the repeat purchase did not reset the run.
            assertEquals(10, account().getMoney(), 0);

            PacmanType[] specials = {PacmanType.PRESTIGE3, PacmanType.PRESTIGE4};
            Prestige[] unlocks = {Prestige.AI_PERFORMANCE_ZOMBIE, Prestige.AI_PERFRORMANCE_4_SAMURAI};
            for (int i = 0; i < specials.length; i++) {
                // Each special creature stays locked until its own prestige is owned.
                assertFalse(pacman(specials[i]).isPacmanUnlocked());
                unlocks[i].setOwned(true);
                assertTrue(pacman(specials[i]).isPacmanUnlocked());
            }
            assertFalse(pacman(PacmanType.DAY7).isPacmanUnlocked());
        });
        // Zombi unlocks 7 days after the first start.
        HeadlessGame.stop();
        // The first launch is set seven days and one more second back, so DAY7 is unlocked after
        // the restart.
        Gdx.app.getPreferences("idle-pac").putLong("first-time-launched-time",
                System.currentTimeMillis() - AccountService.SEVEN_DAYS_IN_SEC * 1000L - 1000).flush();
        HeadlessGame.restart();
        HeadlessGame.run(() -> assertTrue(pacman(PacmanType.DAY7).isPacmanUnlocked()));
    }

    @Test
    public void creaturesFarBehindMeRetireAndASpecialMeKeepsItsPlace() {
        startNew();
        HeadlessGame.run(() -> {
            for (PacmanType type : new PacmanType[]{PacmanType.N2, PacmanType.N3, PacmanType.N8}) {
                pacman(type).setLevel(1);
            }
            logic().setMe(pacman(PacmanType.N8));
            // More than 5 places behind me: off the field, still working.
            assertTrue(logic().isRetired(pacman(PacmanType.N2)));
            assertFalse(logic().isEnabled(pacman(PacmanType.N2)));
            assertTrue(logic().isWorking(pacman(PacmanType.N2)));
            assertFalse(logic().isRetired(pacman(PacmanType.N3)));
            // Of the creatures with a level, only two stay on the field.
            assertEquals(2, logic().getNumberOfActivePacmans());

            Pacman ghost = pacman(PacmanType.PRESTIGE2);
            Pacman n9 = pacman(PacmanType.N9);
            // An unbought N9, above N8, would replace it, N4 below it would not, and Ghost's
            // special creature would replace it even at level 0.
            assertTrue(logic().shouldChangeMyPac(n9, me()));
            assertFalse(logic().shouldChangeMyPac(pacman(PacmanType.N4), me()));
            assertTrue(logic().shouldChangeMyPac(ghost, me()));
            ghost.setLevel(1);
            n9.setLevel(1);
            // A regular creature replaces a special me only if it earns more.
            assertFalse(logic().shouldChangeMyPac(n9, ghost));
            n9.setLevel(70);
            assertTrue(logic().shouldChangeMyPac(n9, ghost));
        });
    }

    // - - - helpers - - -

    private static Footer footer() {
        // The current screen is the GameScreen, which owns the footer.
        return ((GameScreen) IdlePac.game.getScreen()).getFooter();
    }

    private static TabManager tabs() {
        // Reads the footer's private tabManager field by name.
        return field(footer(), "tabManager");
    }

    private static boolean badge(TabCategory category) {
        // A tab counts as badged while the notification image on its button is visible.
        return ((Actor) field(tabs().getTab(category).getButton(), "notificationImage")).isVisible();
    }

    private static PacButton card(PacmanType type) {
        // The card is the PacButton whose creature has the given type.
        return (PacButton) find(stage(), a -> a instanceof PacButton && ((PacButton) a).getPacman().getPacmanType() == type);
    }

    private static PrestigePanel panel(Prestige prestige) {
        // The panel is matched by its private prestige field, compared by identity.
        return (PrestigePanel) find(stage(), a -> a instanceof PrestigePanel && field(a, "prestige") == prestige);
    }

    private static boolean isLabel(Actor actor, String text) {
        return actor instanceof Label && ((Label) actor).getText().toString().equals(text);
    }

    /**
     * True when any of the actor's listeners is an instance of the given class.
     */
    private static boolean hasListener(Actor actor, Class<?> type) {
        for (Object listener : actor.getListeners()) {
            if (type.isInstance(listener)) {
                return true;
            }
        }
        return false;
    }
}
