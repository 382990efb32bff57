/*
 * Exercises the reward and boost jobs on the headless game, then the rules beneath them. Most
 * tests start a new user with startNew and set state through game objects and private fields read
 * by HeadlessGame.field. They move time with advance in STEP frames, then check money, the current
 * screen, boost seconds and "GameEvents" log lines. Taps go through tap, which hits the first
 * actor under a target that carries a ClickListener. awayFor writes lastPlay and boost state into
 * the prefs between stop and restart, so the next start sees time spent away.
 */
package lv.yarr.idlepac.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import org.junit.AfterClass;
import org.junit.Test;

import java.util.List;
import java.util.function.Predicate;

import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.events.CoinsRewardedAdWatchedEvent;
import lv.yarr.idlepac.game.helper.ChallengeHelper;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.AwayScreen;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.challenge.ChallengePanel;
import lv.yarr.idlepac.game.screens.challenge.ChallengeScreen;
import lv.yarr.idlepac.game.screens.challenge.ConfirmExitDialog;
import lv.yarr.idlepac.game.screens.controllers.ChestBoostButton;
import lv.yarr.idlepac.game.screens.elements.CollectButton;
import lv.yarr.idlepac.game.screens.elements.PrestigeButton;
import lv.yarr.idlepac.game.screens.elements.boost.BoostButton;
import lv.yarr.idlepac.game.screens.elements.boost.BoostService;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.screens.elements.menu.WatchAdButton;
import lv.yarr.idlepac.game.screens.popups.ContentPopup;
import lv.yarr.idlepac.game.services.AiMovement;
import lv.yarr.idlepac.game.services.DotsLogic;
import lv.yarr.idlepac.game.services.Earnings;
import lv.yarr.idlepac.game.services.IntersectionService;

import static lv.yarr.idlepac.game.HeadlessGame.account;
import static lv.yarr.idlepac.game.HeadlessGame.field;
import static lv.yarr.idlepac.game.HeadlessGame.find;
import static lv.yarr.idlepac.game.HeadlessGame.pacman;
import static lv.yarr.idlepac.game.HeadlessGame.stage;
import static lv.yarr.idlepac.game.HeadlessGame.startNew;
import static lv.yarr.idlepac.game.HeadlessGame.touch;
import static lv.yarr.idlepac.game.HeadlessGame.logic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The hourly challenge (enter, duel rounds, its reward), a boost by video, a chest, away earnings,
 * a coin reward popup and coins for an ad; then the rules they rest on.
 */
public class RewardJobsTest {
    /**
     * Frame length in seconds for every advance here, so that timers move in steps of 1/20 s.
     */
    private static final float STEP = 0.05f;

    @AfterClass
    public static void close() {
        HeadlessGame.stop();
    }

    @Test
    public void battleNeedsLevel30OrAPrestigeAndStartsADuelOncePerHour() {
        startNew();
        HeadlessGame.run(() -> {
            ChallengePanel locked = openChallenge();
            assertEquals("Level 30 required", text(field(locked, "buttonLabel")));
            tap(field(locked, "button"));
            assertTrue(IdlePac.game.getScreen() instanceof GameScreen);
            // Setting and clearing the prestige keeps the level check below independent of it,
            // since owned prestiges persist until restart resets them.
            Prestige.AI_PERFRORMANCE_4_SAMURAI.setOwned(true);
            assertTrue(ChallengeHelper.challengeAvailable());
            Prestige.AI_PERFRORMANCE_4_SAMURAI.setOwned(false);

            // 29 calls to increaseMoneyLevel, one per pass for levels 1 to 29.
            for (int level = 1; level < 30; level++) {
                account().increaseMoneyLevel();
            }
            tap(field(openChallenge(), "button"));
            assertTrue(IdlePac.game.getScreen() instanceof ChallengeScreen);
            // Entering stamps the current time, checked within 5 s.
            assertEquals(System.currentTimeMillis(), account().getTimeEnteredChallenge(), 5000);

            IdlePac.game.setGameScreen();
            ChallengePanel waiting = openChallenge();
            tap(field(waiting, "button"));
            assertTrue(IdlePac.game.getScreen() instanceof GameScreen);
            assertTrue(text(field(waiting, "buttonLabel")).startsWith("Next battle in "));
            // A full hour after entering, it opens again.
            account().setEnteredChallenge(System.currentTimeMillis() - 3590000);
            assertFalse(ChallengeHelper.challengeAvailable());
            account().setEnteredChallenge(System.currentTimeMillis() - 3600000);
            assertTrue(ChallengeHelper.challengeAvailable());
        });
    }

    @Test
    public void duelRoundIsWonOnAtLeastTheEnemysScoreAndALossOffersFiveMinutesAWin() {
        startNew();
        double rate = HeadlessGame.call(() -> {
            // Giving N2 level 3 makes the earning rate below nonzero. The rate is read before any
            // duel frames run.
            pacman(PacmanType.N2).setLevel(3);
            IdlePac.game.setBattleGameScreen();
            // Only my dot is left: I eat it at the next check and clear the field.
            leaveDotsUnder(Pacman::isMe);
            return Earnings.calculateRates(logic()).getTotalEarningRate();
        });
        HeadlessGame.advance(0.3f, STEP);
        HeadlessGame.run(() -> {
            ChallengeScreen duel = duel();
            // After about 0.3 s the duel has moved to round 2 with one victory and three
            // creatures.
            assertEquals(2, (int) field(duel, "round"));
            assertEquals(1, (int) field(duel, "victories"));
            assertEquals(3, ((Array<?>) field(field(duel, "pacmanService"), "pacmans")).size);
            assertTrue(events().contains("challenge_passed round=1"));
            // The next round waits for a touch.
            AiMovement ai = field(duel, "aiMovement");
            assertTrue(ai.isPaused());
            // A touch-down on the stage root is what resumes the paused AI for round 2.
            touch(duel.getStage().getRoot(), InputEvent.Type.touchDown);
            assertFalse(ai.isPaused());
            // Now only the enemies' dots remain, so they finish the field and round 2 is lost.
            leaveDotsUnder(p -> !p.isMe());
        });
        HeadlessGame.advance(0.3f, STEP);
        HeadlessGame.run(() -> {
            Actor reward = field(field(duel(), "battleHeader"), "rewardButton");
            assertTrue(reward.isVisible());
            assertNotNull(find(reward, a -> "Reward x1".equals(text(a))));
            assertTrue(events().contains("challenge_finished round=2"));
            double money = account().getMoney();
            tap(reward);
            // With one victory the reward is 300 s of the earning rate, five minutes' worth.
            assertEquals(300 * rate, account().getMoney() - money, 1e-6);
        });
    }

    @Test
    public void rewardWithNoWinIsHalfAndPaidAsShownOrGivenUpAfterAConfirm() {
        startNew();
        double rate = HeadlessGame.call(() -> {
            pacman(PacmanType.N2).setLevel(3);
            IdlePac.game.setBattleGameScreen();
            // Only enemy dots are left, so round 1 is lost and no victory is counted.
            leaveDotsUnder(p -> !p.isMe());
            return Earnings.calculateRates(logic()).getTotalEarningRate();
        });
        HeadlessGame.advance(0.3f, STEP);
        HeadlessGame.run(() -> {
            Actor reward = field(field(duel(), "battleHeader"), "rewardButton");
            String shown = text(field(reward, "collectAmountText"));
            double money = account().getMoney();
            tap(reward);
            assertTrue(IdlePac.game.getScreen() instanceof GameScreen);
            // With no win the reward is 150 × rate, half of the 300 s a single win gives, and the
            // shown text matches the formatted gain.
            assertEquals(150 * rate, account().getMoney() - money, 1e-6);
            assertEquals(shown, Currency.formatMoney(account().getMoney() - money));

            // Back, then NO stays; back, then YES leaves with nothing.
            money = account().getMoney();
            IdlePac.game.setBattleGameScreen();
            tap(field(field(duel(), "battleHeader"), "backButton"));
            tap(button(find(duel().getStage().getRoot(), a -> a instanceof ConfirmExitDialog), "NO"));
            assertTrue(IdlePac.game.getScreen() instanceof ChallengeScreen);
            tap(field(field(duel(), "battleHeader"), "backButton"));
            // Takes the root's last child, where the second back tap's dialog is expected, rather
            // than the first ConfirmExitDialog that find would return.
            Actor dialog = duel().getStage().getRoot().getChildren().peek();
            tap(button(dialog, "YES"));
            assertTrue(IdlePac.game.getScreen() instanceof GameScreen);
            // Leaving through YES pays nothing: money is unchanged since the new duel opened.
            assertEquals(money, account().getMoney(), 0);
        });
    }

    @Test
    public void powerUpCardPlaysAVideoThenDoublesOthersIncomeForFourHours() {
        startNew();
        // Fetched in its own call so the later lambdas can capture it; income is measured before
        // the video pays.
        Pacman n2 = HeadlessGame.call(() -> pacman(PacmanType.N2));
        double income = HeadlessGame.call(() -> {
            n2.setLevel(3);
            tap(boostButton(BoostType.revenue_booster));
            // While the video runs, every boost card is disabled, not just the one tapped.
            for (BoostButton button : ((GameScreen) IdlePac.game.getScreen()).getFooter().getBoostButtons()) {
                assertFalse(button.isEnabled());
            }
            return n2.getCurrentIncome();
        });
        HeadlessGame.advance(0.2f, STEP);
        HeadlessGame.run(() -> {
            // The boost gets 4 h (14400 s) within 1 s, and N2's income is then exactly double its
            // pre-boost value.
            assertEquals(4 * 3600, boosts().getTime(BoostType.revenue_booster), 1);
            assertEquals(2 * income, n2.getCurrentIncome(), 1e-9);
            assertTrue(events().contains("boost_taken revenue_booster"));
        });
        // The cards come back once the next video is loaded.
        HeadlessGame.advance(2.1f, STEP);
        HeadlessGame.run(() -> assertTrue(boostButton(BoostType.speed_booster).isEnabled()));
    }

    @Test
    public void chestEatenByMeGivesItsBoostTwoOrThreeTimesOverForAVideo() {
        startNew();
        HeadlessGame.run(() -> {
            DotsLogic dots = field(IdlePac.game.getScreen(), "dotsLogic");
            // The loop keeps the last CHEST dot it meets; with none, chest stays null and the next
            // step throws.
            dots.placeChest();
            Dot chest = null;
            for (Dot dot : dots.dots) {
                chest = dot.getType() == Dot.DotType.CHEST ? dot : chest;
            }
            // Moving my creature onto the chest lets it be eaten in the frames that follow.
            logic().me().setPosition(chest.getX(), chest.getY());
        });
        HeadlessGame.advance(0.2f, STEP);
        BoostType type = HeadlessGame.call(() -> {
            ChestBoostButton button = (ChestBoostButton) find(stage(), a -> a instanceof ChestBoostButton);
            assertTrue(button.isEnabled());
            tap(button);
            return button.getBoostType();
        });
        // The video pays, then closes: the popup goes.
        HeadlessGame.advance(0.1f, STEP);
        HeadlessGame.advance(1, STEP);
        HeadlessGame.run(() -> {
            // Expected time is type time × 2 for revenue_booster and × 3 for the other types,
            // within 2 s.
            int times = type == BoostType.revenue_booster ? 2 : 3;
            assertEquals(type.getTime() * times, boosts().getTime(type), 2);
            assertTrue(events().contains("chest_collected"));
            assertNull(find(stage(), a -> a instanceof ContentPopup));
        });
    }

    @Test
    public void awayEarningsAreDoubledThenTimesOneAndAHalfByVideosAndCollected() {
        // Seven thousand two hundred seconds away, with no boost state written.
        double rate = awayFor(7200, null, 0);
        double base = HeadlessGame.call(() -> {
            AwayScreen away = away();
            // The tolerance of rate × 3 allows about 3 s of drift between the timestamps and the
            // start.
            assertEquals(rate * 7200, earned(away), rate * 3);
            CollectButton twice = collect(away, CollectButton.Type.DOUBLE);
            assertTrue(twice.isEnabled());
            tap(twice);
            // base is taken at tap time, before the video pays, so the later checks compare
            // against the undoubled sum.
            return earned(away);
        });
        HeadlessGame.advance(0.2f, STEP);
        HeadlessGame.run(() -> {
            assertEquals(2 * base, earned(away()), 1e-6);
            tap(collect(away(), CollectButton.Type.TRIPLE));
        });
        HeadlessGame.advance(0.2f, STEP);
        HeadlessGame.run(() -> {
            // TRIPLE gives 3 × base, not 3 × the doubled amount.
            assertEquals(3 * base, earned(away()), 1e-6);
            double money = account().getMoney();
            tap(collect(away(), CollectButton.Type.NORMAL));
            // NORMAL credits the shown total, 3 × base, to the account.
            assertEquals(money + 3 * base, account().getMoney(), 1e-6);
        });
    }

    @Test
    public void coinRewardIsPaidAtOnceAfterAnOpenAwayPopupIsCredited() {
        awayFor(600, null, 0);
        HeadlessGame.run(() -> {
            double money = account().getMoney();
            double awayTotal = earned(away());
            CoinsRewardedAdWatchedEvent.dispatch(IdlePac.game.getEventManager(), 1000);
            // The 1000-coin reward is paid at once, and the open away total is credited along with
            // it.
            assertEquals(money + awayTotal + 1000, account().getMoney(), 1e-6);
            // A second reward over the first one's popup pays only itself.
            CoinsRewardedAdWatchedEvent.dispatch(IdlePac.game.getEventManager(), 500);
            assertEquals(money + awayTotal + 1500, account().getMoney(), 1e-6);
            // The reward's own popup is the root's last child; collecting from it adds nothing
            // more, since the 500 was already paid.
            AwayScreen reward = (AwayScreen) stage().getChildren().peek();
            assertNotNull(find(reward, a -> "Your Reward".equals(text(a))));
            tap(collect(reward, CollectButton.Type.NORMAL));
            assertEquals(money + awayTotal + 1500, account().getMoney(), 1e-6);
        });
        HeadlessGame.advance(1, STEP);
        // One second later no AwayScreen is left on the stage.
        HeadlessGame.run(() -> assertNull(find(stage(), a -> a instanceof AwayScreen)));
    }

    @Test
    public void adForCoinsPaysWhatItShowsThenWaits() {
        startNew();
        HeadlessGame.run(() -> {
            WatchAdButton watch = watchAd();
            assertEquals("Get $550", text(field(watch, "label")));
            assertTrue(watch.isEnabled());
            tap(watch);
            assertFalse(watch.isEnabled());
        });
        HeadlessGame.advance(0.2f, STEP);
        HeadlessGame.run(() -> {
            // A new user's money is exactly the 550 shown, so the starting money is taken to be
            // zero.
            assertEquals(550, account().getMoney(), 1e-9);
            assertTrue(events().contains("cash_rewarded_collected"));
            assertFalse(watchAd().isEnabled());
        });
        // Back 14.5 minutes after the ad, the button waits out the rest, then offers one again.
        HeadlessGame.stop();
        // Written while the game is stopped, so the restart reads it. 870000 ms is 14.5 min ago;
        // the 31 s advance covers the remaining 30 s of a 15-minute wait (900000 − 870000 ms).
        Gdx.app.getPreferences("watch_ad_btn").putLong("time", System.currentTimeMillis() - 870000).flush();
        HeadlessGame.restart();
        HeadlessGame.run(() -> assertFalse(watchAd().isEnabled()));
        HeadlessGame.advance(31, STEP);
        HeadlessGame.run(() -> assertTrue(watchAd().isEnabled()));
    }

    // - - - the rules the jobs rest on - - -

    @Test
    public void awayTimeUnderABoostThatRanOutCountsDoubleAndOffersCome15MinutesAway() {
        // 200 s of revenue boost were left when the game closed 600 s ago.
        double rate = awayFor(600, "{self_booster:0,revenue_booster:200,speed_booster:0}", 0);
        // Only 200 of the 600 s were boosted: rate × 400 + 2 × rate × 200 = rate × 800. At 600 s
        // away, no DOUBLE offer is made.
        HeadlessGame.run(() -> {
            assertEquals(rate * 400 + 2 * rate * 200, earned(away()), rate * 3);
            assertNull(find(away(), a -> a instanceof CollectButton
                    && ((CollectButton) a).getType() == CollectButton.Type.DOUBLE));
        });
        // The boost outlasted the time away: the incomes carry it, all of it counts double.
        double boosted = awayFor(600, "{self_booster:0,revenue_booster:3600,speed_booster:0}", 0);
        HeadlessGame.run(() -> {
            // Six hundred of 3600 s used leaves the boost active after the restart.
            assertTrue(boosts().isActive(BoostType.revenue_booster));
            assertEquals(2 * boosted * 600, earned(away()), boosted * 6);
        });
        // Saved 100 s before the last play with 700 s left, it ran out while away: no more than
        // the time away counts double.
        double ranOut = awayFor(600, "{self_booster:0,revenue_booster:700,speed_booster:0}", 100);
        // Saved 100 s before lastPlay with 700 s left gives 600 s at close, equal to the time
        // away, so every second away counts double.
        HeadlessGame.run(() -> assertEquals(2 * ranOut * 600, earned(away()), ranOut * 6));
    }

    @Test
    public void boostsLastTheirTimeAddUpTickDownToZeroAndRunOnWhileClosed() {
        startNew();
        HeadlessGame.run(() -> {
            // A separate BoostService, so the game's own boosts are left alone.
            BoostService boosts = new BoostService();
            boosts.continueBoost(BoostType.speed_booster);
            boosts.continueBoost(BoostType.speed_booster, 3);
            // The two continue calls together total 720 s.
            assertEquals(720, boosts.getTime(BoostType.speed_booster), 0);
            boosts.setDeltaTime(1);
            boosts.run();
            assertEquals(719, boosts.getTime(BoostType.speed_booster), 0);
            boosts.setDeltaTime(1000);
            boosts.run();
            // A 1000 s tick stops at zero rather than going negative, and the boost is then
            // inactive.
            assertEquals(0, boosts.getTime(BoostType.speed_booster), 0);
            assertFalse(boosts.isActive(BoostType.speed_booster));

            boosts.continueBoost(BoostType.self_booster);
            boosts.save();
            Preferences prefs = account().prefs();
            // Moving the save time back 100000 ms acts like 100 s spent closed, so 320 means 100 s
            // less than the time saved.
            prefs.putLong("boost.save.time", prefs.getLong("boost.save.time") - 100000);
            boosts.restore();
            assertEquals(320, boosts.getTime(BoostType.self_booster), 0);
        });
    }

    // - - - helpers - - -

    /**
     * A new user with a working creature comes back after the given seconds, with the boost state
     * saved then, or the given seconds earlier, if given. Returns the idle earning rate.
     */
    private static double awayFor(long seconds, String boostState, long savedEarlier) {
        // startNew, then N2 at level 3 so there is an earning rate, read before the game stops.
        startNew();
        double rate = HeadlessGame.call(() -> {
            pacman(PacmanType.N2).setLevel(3);
            account().addMoney(1);
            return Earnings.calculateRates(logic()).getTotalEarningRate();
        });
        HeadlessGame.stop();
        // then is the fake close time, seconds × 1000 ms in the past; the boost save time sits
        // savedEarlier seconds before it.
        long then = System.currentTimeMillis() - seconds * 1000;
        Preferences prefs = Gdx.app.getPreferences("idle-pac").putLong("lastPlay", then);
        if (boostState != null) {
            prefs.putString("boost.state", boostState).putLong("boost.save.time", then - savedEarlier * 1000);
        }
        // Flushed before restart so the new start reads lastPlay and the boost state.
        prefs.flush();
        HeadlessGame.restart();
        return rate;
    }

    private static BoostService boosts() {
        return IdlePac.game.boostService();
    }

    private static List<String> events() {
        return HeadlessGame.logged("GameEvents");
    }

    private static ChallengeScreen duel() {
        // Throws ClassCastException unless a challenge screen is current.
        return (ChallengeScreen) IdlePac.game.getScreen();
    }

    /** Opens the Info screen from the header and returns its challenge panel. */
    private static ChallengePanel openChallenge() {
        tap(find(stage(), a -> a instanceof PrestigeButton));
        // The Info screen opened by the tap is the stage root's last child.
        return (ChallengePanel) find(stage().getChildren().peek(), a -> a instanceof ChallengePanel);
    }

    /** Eats every dot of the duel but those under the creatures chosen. */
    private static void leaveDotsUnder(Predicate<Pacman> chosen) {
        DotsLogic dots = field(duel(), "dotsLogic");
        for (Dot dot : dots.dots) {
            // Every dot is eaten first; then only the dots in the chosen creatures' cells are
            // restored.
            dot.setEaten(true);
        }
        for (Object pacman : (Array<?>) field(field(duel(), "pacmanService"), "pacmans")) {
            Pacman p = (Pacman) pacman;
            if (chosen.test(p)) {
                dots.getDot(IntersectionService.getColumn(p), IntersectionService.getRow(p)).setEaten(false);
            }
        }
    }

    private static BoostButton boostButton(BoostType type) {
        return (BoostButton) find(stage(), a -> a instanceof BoostButton && ((BoostButton) a).getBoostType() == type);
    }

    private static WatchAdButton watchAd() {
        return (WatchAdButton) find(stage(), a -> a instanceof WatchAdButton);
    }

    private static AwayScreen away() {
        return (AwayScreen) find(stage(), a -> a instanceof AwayScreen);
    }

    private static double earned(AwayScreen away) {
        return field(away, "earnedTotal");
    }

    private static CollectButton collect(AwayScreen popup, CollectButton.Type type) {
        return (CollectButton) find(popup, a -> a instanceof CollectButton && ((CollectButton) a).getType() == type);
    }

    private static Actor button(Actor dialog, String word) {
        // Excludes the dialog itself, which also contains the word and would otherwise match
        // first, since find tests the root before its children.
        return find(dialog, a -> a instanceof Group && !(a instanceof ConfirmExitDialog)
                && find(a, l -> word.equals(text(l))) != null);
    }

    private static String text(Object actor) {
        // Non-Labels give null, so the predicates can test any actor.
        return actor instanceof Label ? ((Label) actor).getText().toString() : null;
    }

    /** A tap on the centre of the actor, or of the first one under it that takes clicks. */
    private static void tap(Actor actor) {
        // Unlike HeadlessGame.click, the events go to the first actor, depth first, that has a
        // ClickListener. If none has one, target is null and touch throws.
        Actor target = find(actor, a -> {
            for (EventListener listener : a.getListeners()) {
                if (listener instanceof ClickListener) {
                    return true;
                }
            }
            return false;
        });
        touch(target, InputEvent.Type.touchDown);
        touch(target, InputEvent.Type.touchUp);
    }
}
