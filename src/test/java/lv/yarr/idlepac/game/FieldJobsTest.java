package lv.yarr.idlepac.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import org.junit.AfterClass;
import org.junit.Test;

import java.util.List;
import java.util.function.Predicate;

import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;
import lv.yarr.idlepac.game.services.DotsLogic;

import static lv.yarr.idlepac.game.HeadlessGame.account;
import static lv.yarr.idlepac.game.HeadlessGame.click;
import static lv.yarr.idlepac.game.HeadlessGame.field;
import static lv.yarr.idlepac.game.HeadlessGame.key;
import static lv.yarr.idlepac.game.HeadlessGame.me;
import static lv.yarr.idlepac.game.HeadlessGame.stage;
import static lv.yarr.idlepac.game.HeadlessGame.logic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * On the campaign field: steer, earn on the field, clear a screen, collect earnings with the
 * header button and level up; then the rules they rest on.
 */
public class FieldJobsTest {
    private static final float T = HeadlessGame.WIDTH / 15f;
    private static final float STEP = 1 / 60f;

    @AfterClass
    public static void close() {
        HeadlessGame.stop();
    }

    @Test
    public void keysAndFlingsSteerMyCreature() {
        startWith(1);
        HeadlessGame.run(() -> key(Input.Keys.D));
        HeadlessGame.advance(0.3f, STEP);
        HeadlessGame.run(() -> {
            assertTrue(me().goingRight() && me().getX() > 7 * T);
            // The larger axis wins: mostly up, a little left. The turn waits for the next tile.
            fling(-100, 600);
        });
        HeadlessGame.advance(0.5f, STEP);
        HeadlessGame.run(() -> {
            assertTrue(me().goingUp() && me().getY() > 7 * T);
            key(Input.Keys.S);
            // A reverse turn is taken at once.
            assertTrue(me().goingDown());
            key(Input.Keys.A);
        });
        HeadlessGame.advance(0.5f, STEP);
        HeadlessGame.run(() -> {
            assertTrue(me().goingLeft());
            key(Input.Keys.W);
        });
        HeadlessGame.advance(0.5f, STEP);
        HeadlessGame.run(() -> assertTrue(me().goingUp()));
    }

    @Test
    public void dotsPowerUpsAndFallingLinesPayOnTheField() throws InterruptedException {
        // Five creatures on the field, none retired and me small: a new line falls 2 s after the
        // bottom row is eaten.
        startWith(5);
        final int top = HeadlessGame.call(() -> dots().getRows() - 1);
        HeadlessGame.run(() -> {
            stillField();
            me().setPosition(2 * T, 2 * T);
            dot(2, 2).setEaten(false);
        });
        HeadlessGame.advance(0.3f, STEP);
        HeadlessGame.run(() -> {
            assertTrue(dot(2, 2).isEaten());
            assertEquals(me().getCurrentIncome(), account().getEarned(), 1e-9);
            placeUnderMe(Dot.DotType.SPEED_POWERUP);
        });
        HeadlessGame.advance(0.8f, STEP);
        HeadlessGame.run(() -> {
            // Power-ups pay nothing; speed makes me big, and no one else.
            assertEquals(me().getCurrentIncome(), account().getEarned(), 1e-9);
            assertTrue(me().isBoostEnabled() && me().isBig());
            assertFalse(pacman(2).isBoostEnabled());
            // The early-game placer may put a super power-up on an eaten cell.
            dots().placeSomeBooster(true);
            Dot superPowerUp = find(d -> d.getType() == Dot.DotType.SUPER_POWERUP);
            me().setPosition(superPowerUp.getX(), superPowerUp.getY());
        });
        HeadlessGame.advance(0.3f, STEP);
        HeadlessGame.run(() -> {
            // Super boosts every creature on the field.
            for (Pacman pacman : logic().getPacmans()) {
                assertEquals(logic().isEnabled(pacman), pacman.isBoostEnabled());
            }
            eatAllBut(0, top - 1);
        });

        // The bottom row is eaten: the field moves down a row and a new line comes in on top.
        HeadlessGame.waitFor(() -> !dot(0, top).isEaten());
        HeadlessGame.run(() -> {
            assertFalse(dot(0, top - 2).isEaten() || dot(0, top).isEaten());
            eatAllBut(0, 5);
            // Me is two tiles big now: a line that still falls keeps the power-up under me.
            Dot freeze = dot(Math.round(me().getX() / T), Math.round(me().getY() / T) + 1);
            freeze.setFreezePowerup();
            freeze.setEaten(false);
        });
        HeadlessGame.advance(0.3f, STEP);
        HeadlessGame.run(() -> {
            assertEquals(0, count(d -> !d.isEaten() && d.getType() != Dot.DotType.FROZEN_DOT));
            assertTrue(count(d -> !d.isEaten()) > 0);
            eatAllBut(0, top - 1);
        });
        // While frozen, no line falls, in the real time that the line's timer counts.
        Thread.sleep(3500);
        HeadlessGame.run(() -> {
            assertFalse(dot(0, top - 1).isEaten());
            assertEquals(1, count(d -> !d.isEaten()));
        });
    }

    @Test
    public void clearingScreensPlacesBoostersAndEveryFifthAChest() {
        startWith(1);
        for (int clear = 1; clear <= 5; clear++) {
            HeadlessGame.run(() -> {
                me().setPosition(0, 0);
                eatAllBut(0, 0);
            });
            HeadlessGame.advance(0.3f, STEP);
            final int cleared = clear;
            HeadlessGame.run(() -> {
                assertEquals(1 + cleared, account().getScreensCleared());
                assertTrue(events().contains("level_cleared screens=" + (1 + cleared) + " money_level=1"));
                assertEquals(cleared == 5, count(Dot.DotType.CHEST) == 1);
                if (cleared < 5) {
                    assertTrue(count(Dot.DotType.SPEED_POWERUP) > 0);
                }
            });
        }
    }

    @Test
    public void headerButtonCollectsThenLocksForTwoSecondsAndLaterShowsAnAd() {
        startWith(1);
        HeadlessGame.run(() -> {
            account().earned(1996 - account().getMoney() - account().getEarned());
            double money = 1996;
            click(collectButton());

            assertEquals(money, account().getMoney(), 1e-9);
            assertEquals(0, account().getEarned(), 0);
            assertFalse(collectButton().isEnabled());
            // Locked: a second tap collects nothing.
            account().earned(5);
            click(collectButton());
            assertEquals(money, account().getMoney(), 1e-9);
            // No ad on the first collect.
            assertFalse(HeadlessGame.logged("NativeAds").contains("Interstitial shown and dismissed"));
        });
        HeadlessGame.advance(2.1f, 0.05f);
        HeadlessGame.run(() -> {
            assertTrue(collectButton().isEnabled());
            // The header has counted up to the money collected.
            assertTrue(HeadlessGame.find(stage(), a -> a instanceof Label && ((Label) a).getText().toString().equals("$2.00k")) != null);
            // With one decimal shown, the rounding carries into the whole part as well.
            assertEquals("$20.0k", Currency.formatMoney(19960));
            double money = account().getMoney() + account().getEarned();
            click(collectButton());
            assertEquals(money, account().getMoney(), 1e-9);
            assertTrue(HeadlessGame.logged("NativeAds").contains("Interstitial shown and dismissed"));
            assertEquals(2, logged("header_collect"));
        });
    }

    @Test
    public void stageLevelRisesWhenTheBarFills() {
        startWith(1);
        HeadlessGame.run(() -> {
            assertEquals(1, account().getMoneyLevel());
            account().earned(nextProgress() - account().getMoneyLevelEarned());
        });
        HeadlessGame.advance(1.1f, 0.05f);
        HeadlessGame.run(() -> {
            assertEquals(2, account().getMoneyLevel());
            assertEquals(0, account().getMoneyLevelEarned(), 0);
            assertTrue(HeadlessGame.find(stage(), a -> a instanceof Label && ((Label) a).getText().toString().equals("#2")) != null);
            assertTrue(HeadlessGame.logged("CloudServices").contains("Score 2 submitted to LEVEL, best 2"));
        });
    }

    // - - - Rules the jobs rest on - - -

    /** Off the field, a retired creature still earns its income for 3 dots every second. */
    @Test
    public void retiredCreatureEarnsThreeDotsOfIncomeASecond() {
        // Me is the 7th creature: the 1st is more than 5 behind and retires.
        startWith(7);
        double perSecond = HeadlessGame.call(() -> {
            assertTrue(logic().isRetired(pacman(0)));
            assertNull(pacman(0).getParent());
            stillField();
            return pacman(0).getCurrentIncome() * 3;
        });
        HeadlessGame.advance(3, 0.05f);
        HeadlessGame.run(() -> {
            double seconds = account().getEarned() / perSecond;
            assertEquals(Math.rint(seconds), seconds, 1e-6);
            // A tick takes a frame or two more than its second.
            assertTrue(seconds >= 2);
        });
    }

    /** After the first ad, the next one waits 45 s; with no-ads bought, none shows. */
    @Test
    public void interstitialsWaitFortyFiveSecondsAndNeverShowWithNoAds() {
        startWith(1);
        for (int collect = 0; collect < 5; collect++) {
            if (collect == 4) {
                HeadlessGame.run(() -> account().noAdsPurchased());
                HeadlessGame.advance(45, 0.05f);
            } else if (collect == 3) {
                HeadlessGame.advance(43, 0.05f);
            } else {
                HeadlessGame.advance(2.1f, 0.05f);
            }
            HeadlessGame.run(() -> click(collectButton()));
        }
        // Collects 1 (free) and 2 (an ad), 3 (in the cap), 4 (45 s after the ad), 5 (no-ads).
        assertEquals(2, HeadlessGame.call(() -> logged("ad interstitial view")).intValue());
    }

    /** The next level needs the smaller of 500 x 1.2^level and 5 minutes of all creatures' income. */
    @Test
    public void levelTargetIsGrowthCappedByFiveMinutesOfEarnings() {
        startWith(1);
        HeadlessGame.run(() -> {
            // A new user: 5 minutes of the first creature's income at 3 dots a second.
            assertEquals(me().getCurrentIncome() * 3 * 300, nextProgress(), 1e-6);
            me().setLevel(60);
            account().earned(nextProgress());
        });
        HeadlessGame.advance(1.1f, 0.05f);
        HeadlessGame.run(() -> {
            assertEquals(500 * Math.pow(1.2f, 2), nextProgress(), 1e-6);
            me().setLevel(1);
        });
        // The target is kept over a restart, not worked out again from the creatures.
        HeadlessGame.restart();
        HeadlessGame.run(() -> account().earned(500));
        HeadlessGame.advance(1.1f, 0.05f);
        HeadlessGame.run(() -> {
            assertEquals(2, account().getMoneyLevel());
            assertEquals(500 * Math.pow(1.2f, 2), nextProgress(), 1e-6);
        });
    }

    // - - - helpers - - -

    /**
     * A new user; with more than one creature, the game is restarted with the first n bought, past
     * the first screen so that the early-game booster placer stays off.
     */
    private static void startWith(final int creatures) {
        HeadlessGame.start();
        if (creatures > 1) {
            HeadlessGame.run(() -> {
                account().increaseScreensCleared();
                for (int i = 0; i < creatures; i++) {
                    pacman(i).setLevel(1);
                }
                logic().setMe(pacman(creatures - 1));
            });
            HeadlessGame.restart();
        }
    }

    private static List<String> events() {
        return HeadlessGame.logged("GameEvents");
    }

    private static Pacman pacman(int index) {
        return logic().getPacmans().get(index);
    }

    private static GameScreen screen() {
        return (GameScreen) IdlePac.game.getScreen();
    }

    private static DotsLogic dots() {
        return field(screen(), "dotsLogic");
    }

    private static Dot dot(int x, int y) {
        return dots().getDot(x, y);
    }

    private static double nextProgress() {
        return Double.parseDouble(Gdx.app.getPreferences("level_service").getString("next_progress"));
    }

    private static HeaderCollectButton collectButton() {
        return (HeaderCollectButton) HeadlessGame.find(stage(), a -> a instanceof HeaderCollectButton);
    }

    /**
     * Every creature stands still, all earned money is collected, and every dot is eaten but one in
     * the bottom row, which keeps new lines from falling.
     */
    private static void stillField() {
        for (Pacman pacman : logic().getPacmans()) {
            pacman.pause();
        }
        eatAllBut(0, 0);
        account().collectMoney();
    }

    /** Every dot is eaten but the one at (x, y). */
    private static void eatAllBut(int x, int y) {
        for (Dot dot : dots().dots) {
            dot.setEaten(true);
        }
        dot(x, y).setEaten(false);
    }

    private static void placeUnderMe(Dot.DotType type) {
        Dot dot = dot(Math.round(me().getX() / T), Math.round(me().getY() / T));
        dot.setType(type);
        dot.setEaten(false);
    }

    private static int count(Dot.DotType type) {
        return count(d -> !d.isEaten() && d.getType() == type);
    }

    private static Dot find(Predicate<Dot> matches) {
        for (Dot dot : dots().dots) {
            if (matches.test(dot)) {
                return dot;
            }
        }
        return null;
    }

    private static int count(Predicate<Dot> matches) {
        int count = 0;
        for (Dot dot : dots().dots) {
            if (matches.test(dot)) {
                count++;
            }
        }
        return count;
    }

    private static int logged(String event) {
        int count = 0;
        for (String logged : events()) {
            if (logged.equals(event)) {
                count++;
            }
        }
        return count;
    }

    private static void fling(float velocityX, float velocityY) {
        for (EventListener listener : screen().getStage().getRoot().getListeners()) {
            if (listener instanceof ActorGestureListener) {
                ((ActorGestureListener) listener).fling(new InputEvent(), velocityX, velocityY, 0);
            }
        }
    }
}
