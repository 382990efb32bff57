/*
 * Drives the game headlessly through HeadlessGame to check its side systems: each test starts or
 * restarts a game, acts on the game screen's stage with clicks and key presses inside
 * HeadlessGame.run, and then checks account values, which actors are on the stage, and lines
 * logged under tags such as GameEvents, CloudServices and Notifications. Stopping and restarting
 * between steps shows what the prefs keep, and some tests read or rewrite the XML prefs files
 * under the home folder's .prefs-idlepac-test directory while the game is closed. The helpers at
 * the end turn the Notifications log into the last reminder of each type, count retention events
 * and find actors by class.
 */
package lv.yarr.idlepac.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.AfterClass;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lv.yarr.idlepac.game.NotificationHandler.Type;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.helper.VibrationHelper;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlay;
import lv.yarr.idlepac.game.screens.AwayScreen;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.PrestigeScreen;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;
import lv.yarr.idlepac.game.screens.elements.LeaderboardButton;
import lv.yarr.idlepac.game.screens.elements.PrestigeButton;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.screens.elements.menu.ConnectFacebookButton;
import lv.yarr.idlepac.game.screens.elements.menu.SoundButton;
import lv.yarr.idlepac.game.screens.elements.menu.VibroButton;
import lv.yarr.idlepac.game.services.AccountService;
import lv.yarr.idlepac.game.services.Earnings;
import lv.yarr.idlepac.game.services.Settings;

import static lv.yarr.idlepac.game.HeadlessGame.account;
import static lv.yarr.idlepac.game.HeadlessGame.field;
import static lv.yarr.idlepac.game.HeadlessGame.click;
import static lv.yarr.idlepac.game.HeadlessGame.key;
import static lv.yarr.idlepac.game.HeadlessGame.logic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Facebook, sound and vibration, leaderboard, reminders, Back, saving, background systems and
 * debug keys; then the rules they rest on.
 */
public class SystemJobsTest {
    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000, used to back-date the first launch time in the
     * saved prefs.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Runs once after all tests; most tests end with their game still running, so the game left by
     * the last one is stopped here.
     */
    @AfterClass
    public static void close() {
        HeadlessGame.stop();
    }

    @Test
    public void facebookConnectPaysOnceAndItsButtonIsGoneAfterRestart() {
        HeadlessGame.start();
        // Read before the click, so the check below shows that the connect itself raised the
        // money.
        final double before = HeadlessGame.call(() -> account().getMoney());
        HeadlessGame.run(() -> click(find(ConnectFacebookButton.class)));
        HeadlessGame.run(() -> {
            assertNotNull(find(AwayScreen.class));
            assertTrue(account().getMoney() > before);
            assertNull(find(ConnectFacebookButton.class));
            assertTrue(HeadlessGame.logged("GameEvents").contains("facebook_connect"));
        });
        // After a restart the button is still gone, so the connected state is kept in what is
        // saved, not only on the stage.
        HeadlessGame.restart();
        HeadlessGame.run(() -> assertNull(find(ConnectFacebookButton.class)));
    }

    @Test
    public void soundAndVibrationTogglesAreKeptOverARestart() {
        HeadlessGame.start();
        HeadlessGame.run(() -> {
            // Both toggles are expected to start on, so one click on each turns it off.
            click(find(SoundButton.class));
            click(find(VibroButton.class));
            assertFalse(IdlePac.game.sounds().isSoundEnabled());
            assertFalse(VibrationHelper.isVibrationEnabled());
        });
        HeadlessGame.restart();
        HeadlessGame.run(() -> {
            Settings settings = IdlePac.game.getSettings();
            // The restarted game reads both settings back as off, and the sound manager follows
            // the saved value.
            assertFalse(settings.isSoundEnabled() || settings.isVibrationEnabled());
            assertFalse(IdlePac.game.sounds().isSoundEnabled());
            // One click turns sound on again in both the settings and the sound manager.
            click(find(SoundButton.class));
            assertTrue(settings.isSoundEnabled() && IdlePac.game.sounds().isSoundEnabled());
        });
    }

    @Test
    public void leaderboardShowsAndANewBestMoneyIsSubmitted() {
        HeadlessGame.start();
        HeadlessGame.run(() -> {
            // Indices 1 to 3 get level 1 and the game is restarted, so the stage checked below is
            // built from these levels; index 0 is left as it was.
            for (int i = 1; i < 4; i++) {
                logic().getPacmans().get(i).setLevel(1);
            }
        });
        HeadlessGame.restart();
        HeadlessGame.run(() -> {
            click(find(LeaderboardButton.class));
            assertTrue(HeadlessGame.logged("CloudServices").contains("Signed in"));
            // The 5000 goes in as uncollected earnings; the collect button moves it into money,
            // which is then logged as the new best score.
            account().earned(5000);
            click(find(HeaderCollectButton.class));
            // Truncated to a whole number, the form the logged score line uses.
            long money = (long) account().getMoney();
            assertTrue(HeadlessGame.logged("CloudServices").contains("Score " + money + " submitted to MONEY, best " + money));
        });
    }

    @Test
    public void pauseSchedulesTheBuyDailyAndZombieReminders() {
        HeadlessGame.start();
        HeadlessGame.run(() -> {
            logic().getPacmans().get(1).setLevel(1);
            // Permission is asked before pausing; reminderRules shows that without it no reminder
            // is scheduled.
            IdlePac.game.requestPushPermission();
            account().addMoney(10);
            IdlePac.game.pause();
            double rate = Earnings.calculateRates(logic()).getTotalEarningRate();
            double cost = logic().getNextLockedCharacter().getUpgradeCost();
            EnumMap<Type, Matcher> reminders = reminders();
            // The buy reminder is due after twice the time needed to earn what is missing, within
            // 2 s: with a cost of 110 and a rate of 5 per second, 2 × (110 − 10) / 5 = 40 s.
            assertEquals(2 * (cost - 10) / rate, Long.parseLong(reminders.get(Type.BUY_NEW_CHAR).group(2)), 2);
            // The daily reminder is due in one day, 86400 s, and its text names a full day's
            // earnings at the current rate.
            assertEquals("86400", reminders.get(Type.DAILY).group(2));
            assertTrue(reminders.get(Type.DAILY).group(3).contains(Currency.formatMoney(rate * 86400)));
            // Seven days, 604800 s, within 5 s.
            assertEquals(7 * 86400, Long.parseLong(reminders.get(Type.ZOMBIE).group(2)), 5);
            assertEquals("You have unlocked a new character - Zombie", reminders.get(Type.ZOMBIE).group(3));
            assertFalse(reminders.containsKey(Type.CHALLENGE));
        });
    }

    @Test
    public void escapeClosesThePopupOnTopAndNothingElse() {
        HeadlessGame.start();
        HeadlessGame.run(() -> {
            click(find(PrestigeButton.class));
            assertNotNull(find(PrestigeScreen.class));
            // The key is pressed inside run, but the popup is only expected to be gone after one
            // more 0.1 s frame.
            key(Input.Keys.ESCAPE);
        });
        HeadlessGame.advance(1, 0.1f);
        HeadlessGame.run(() -> {
            assertNull(find(PrestigeScreen.class));
            // A second Escape with no popup open must leave the game screen in place.
            key(Input.Keys.ESCAPE);
            assertTrue(IdlePac.game.getScreen() instanceof GameScreen);
        });
    }

    @Test
    public void pauseSavesCollectedMoneyLevelsAndBoostsAndExitAlsoCreditsUncollected() throws IOException {
        HeadlessGame.start();
        HeadlessGame.run(() -> {
            AccountService account = account();
            // 500 goes into money and 40 into uncollected earnings; the saved money below is 500,
            // so pausing does not save uncollected earnings as money.
            account.addMoney(500);
            account.earned(40);
            logic().getPacmans().get(1).setLevel(2);
            IdlePac.game.boostService().continueBoost(BoostType.speed_booster);
            IdlePac.game.pause();
        });
        Properties saved = prefs("idle-pac");
        assertEquals(500, Double.parseDouble(saved.getProperty("money")), 1e-9);
        assertEquals("2", saved.getProperty("violet-level"));
        // Whitespace is removed so the match does not depend on how the boost state JSON is laid
        // out; it expects 180 stored for speed_booster.
        assertTrue(saved.getProperty("boost.state").replaceAll("\\s", "").contains("speed_booster:{class:java.lang.Floatvalue:180"));
        // lastPlay is saved as wall-clock milliseconds, within 5 s of now.
        assertEquals(System.currentTimeMillis(), Long.parseLong(saved.getProperty("lastPlay")), 5000);

        HeadlessGame.run(() -> {
            IdlePac.game.resume();
            // After resuming, the boost still has more than 170 of its 180 left.
            assertTrue(IdlePac.game.boostService().getTime(BoostType.speed_booster) > 170);
        });
        HeadlessGame.stop();
        // Stopping credits the uncollected 40 as well: 500 + 40 = 540, within 1.
        assertEquals(540, Double.parseDouble(prefs("idle-pac").getProperty("money")), 1);
    }

    @Test
    public void retentionAndTimePlayedEventsAndTheBannerFollowingThePrestigePopup() throws IOException {
        // A fresh game is started and stopped so its prefs files exist before they are edited.
        HeadlessGame.startNew();
        HeadlessGame.stop();
        // First launch moved back by 3 days and one minute, so days 1 and 3 have fully passed but
        // day 7 has not.
        editPrefs("idle-pac", "first-time-launched-time", System.currentTimeMillis() - 3 * DAY - 60_000);
        // Stored as "295.0"; the ten frames of 0.5 s below add 5 more, reaching 300, which the
        // event reports as 5 minutes.
        editPrefs("time_played_tracking", "timePlayed", 295f);
        HeadlessGame.restart();
        HeadlessGame.advance(10, 0.5f);
        HeadlessGame.run(() -> {
            List<String> events = HeadlessGame.logged("GameEvents");
            assertTrue(events.contains("user_retention day=1") && events.contains("user_retention day=3"));
            assertFalse(events.contains("user_retention day=7"));
            assertTrue(events.contains("time_played minutes=5"));

            // The banner is hidden while the prestige popup is open and is expected back one frame
            // after the popup's first child is clicked.
            assertTrue(HeadlessGame.bannerShown());
            click(find(PrestigeButton.class));
            assertFalse(HeadlessGame.bannerShown());
            click(find(PrestigeScreen.class).getChildren().first());
        });
        HeadlessGame.advance(1, 0.1f);
        HeadlessGame.run(() -> assertTrue(HeadlessGame.bannerShown()));
    }

    @Test
    public void f1OpensTheGdprOverlayAndF8RestartsOverTheSavedState() {
        HeadlessGame.startNew();
        HeadlessGame.run(() -> {
            // F1 opens the GDPR overlay, and the banner stays hidden while it is up.
            key(Input.Keys.F1);
            assertNotNull(gdprOverlay());
            assertFalse(HeadlessGame.bannerShown());

            // 77 in money and 3 uncollected; after F8 the new screen shows 80 within 1, so the
            // restart credits uncollected earnings.
            account().addMoney(77);
            account().earned(3);
            Object screen = IdlePac.game.getScreen();
            key(Input.Keys.F8);
            assertNotSame(screen, IdlePac.game.getScreen());
            assertEquals(80, account().getMoney(), 1);
        });
    }

    // - - - - - - - - - - the rules the jobs rest on - - - - - - - - - -

    /** No reminder before permission was asked; CHALLENGE at the cooldown left; none for what is affordable or working. */
    @Test
    public void reminderRules() {
        HeadlessGame.start();
        HeadlessGame.run(() -> {
            // Pausing before permission was asked logs no reminder at all, so the reminders read
            // below come only from the second pause.
            IdlePac.game.pause();
            assertTrue(reminders().isEmpty());

            IdlePac.game.requestPushPermission();
            AccountService account = account();
            // The money level is raised to 30 before the reminder checks.
            while (account.getMoneyLevel() < 30) {
                account.increaseMoneyLevel();
            }
            // Challenge entered 600 s ago; the expected 3000 s left means a cooldown of 3600 s in
            // total.
            account.setEnteredChallenge(System.currentTimeMillis() - 600_000);
            // 1e9 makes the next character affordable, so no BUY_NEW_CHAR reminder is expected.
            account.addMoney(1e9);
            // With the DAY7 character already at level 1, no ZOMBIE reminder is expected.
            for (Pacman pacman : logic().getPacmans()) {
                if (pacman.getPacmanType() == PacmanType.DAY7) {
                    pacman.setLevel(1);
                }
            }
            IdlePac.game.pause();
            EnumMap<Type, Matcher> reminders = reminders();
            assertEquals(3000, Long.parseLong(reminders.get(Type.CHALLENGE).group(2)), 5);
            assertTrue(reminders.containsKey(Type.DAILY));
            assertFalse(reminders.containsKey(Type.BUY_NEW_CHAR) || reminders.containsKey(Type.ZOMBIE));
        });
    }

    /** Day N is sent once N full days have passed, and once only, over resumes and restarts. */
    @Test
    public void retentionDayRules() throws IOException {
        HeadlessGame.start();
        HeadlessGame.stop();
        // One minute short of a full day: no retention event after the restart.
        editPrefs("idle-pac", "first-time-launched-time", System.currentTimeMillis() - DAY + 60_000);
        HeadlessGame.restart();
        HeadlessGame.run(() -> assertEquals(0, retentionEvents()));
        HeadlessGame.stop();
        // One minute past a full day: exactly one event, even after a pause and a resume.
        editPrefs("idle-pac", "first-time-launched-time", System.currentTimeMillis() - DAY - 60_000);
        HeadlessGame.restart();
        HeadlessGame.run(() -> {
            IdlePac.game.pause();
            IdlePac.game.resume();
            assertEquals(1, retentionEvents());
        });
        // A further restart over the same saved state sends none.
        HeadlessGame.restart();
        HeadlessGame.run(() -> assertEquals(0, retentionEvents()));
    }

    /** Back leaves the away popup open; the GDPR overlay credits it once, however often it opens. */
    @Test
    public void awayPopupOutlivesBackAndIsCreditedOnce() throws InterruptedException {
        HeadlessGame.startNew();
        HeadlessGame.run(() -> {
            // A character at level 1 gives earnings to collect while away.
            logic().getPacmans().get(1).setLevel(1);
            IdlePac.game.pause();
        });
        // Over a second passes between pause and resume, so the away time is at least one second.
        Thread.sleep(1100);
        HeadlessGame.run(() -> IdlePac.game.resume());
        // Escape is pressed with the away popup open; after a frame it is still there.
        HeadlessGame.run(() -> key(Input.Keys.ESCAPE));
        HeadlessGame.advance(1, 0.1f);
        HeadlessGame.run(() -> {
            assertNotNull(find(AwayScreen.class));
            double money = account().getMoney();
            // Opening the GDPR overlay credits the away earnings.
            key(Input.Keys.F1);
            double credited = account().getMoney();
            assertTrue(credited > money);
            // The overlay is hidden and opened again; the money must not change a second time.
            IdlePac.game.getOverlays().hideGdpr(gdprOverlay());
            key(Input.Keys.F1);
            assertEquals(credited, account().getMoney(), 1e-9);
        });
        // Once credited, the away popup is gone after one frame.
        HeadlessGame.advance(1, 0.1f);
        HeadlessGame.run(() -> assertNull(find(AwayScreen.class)));
    }

    // - - - - - - - - - - helpers - - - - - - - - - -

    /**
     * The reminders logged since the start, the last of each type; groups 2 and 3 are its delay in
     * seconds and its text.
     */
    private static EnumMap<Type, Matcher> reminders() {
        EnumMap<Type, Matcher> reminders = new EnumMap<>(Type.class);
        for (String line : HeadlessGame.logged("Notifications")) {
            // Group 1 is the type name, passed to Type.valueOf, which throws for a name not in
            // Type; the delay in group 2 may be negative.
            Matcher reminder = Pattern.compile("Reminder (\\w+) in (-?\\d+) s: (.*)").matcher(line);
            if (reminder.matches()) {
                // A later line of the same type replaces the earlier one in the map.
                reminders.put(Type.valueOf(reminder.group(1)), reminder);
            }
        }
        return reminders;
    }

    private static int retentionEvents() {
        int count = 0;
        for (String event : HeadlessGame.logged("GameEvents")) {
            // Counts every user_retention line, whatever its day.
            count += event.startsWith("user_retention") ? 1 : 0;
        }
        return count;
    }

    private static GdprOverlay gdprOverlay() {
        // Reads the overlays' field named gdprOverlay through HeadlessGame.field.
        return field(IdlePac.game.getOverlays(), "gdprOverlay");
    }

    private static File prefsFile(String name) {
        // One file per prefs name, in .prefs-idlepac-test under the user's home folder.
        return new File(System.getProperty("user.home"), ".prefs-idlepac-test/" + name);
    }

    private static Properties prefs(String name) throws IOException {
        Properties properties = new Properties();
        File file = prefsFile(name);
        // A missing file gives empty properties, so getProperty returns null for every key.
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                properties.loadFromXML(in);
            }
        }
        return properties;
    }

    /** Sets one saved value while the game is closed, as the desktop's prefs file holds it. */
    private static void editPrefs(String name, String key, Object value) throws IOException {
        // Loads every value first so the rewrite keeps those not being set; the value is stored
        // through String.valueOf, so 295f becomes "295.0".
        Properties properties = prefs(name);
        properties.setProperty(key, String.valueOf(value));
        try (FileOutputStream out = new FileOutputStream(prefsFile(name))) {
            properties.storeToXML(out, null);
        }
    }

    /** The first actor of the type on the game screen's stage, depth first, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends Actor> T find(Class<T> type) {
        // The cast holds as long as HeadlessGame.find returns an actor that passed
        // type::isInstance.
        return (T) HeadlessGame.find(HeadlessGame.stage(), type::isInstance);
    }
}
