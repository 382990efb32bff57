/*
 * Tracks the player's economy and progress (money, uncollected earnings, money level, cleared
 * screens, best scores, prestige and pacman levels, various flags), all stored in libGDX
 * Preferences under "idle-pac". The constructor loads the stored state into fields and onto the
 * game's pacmans and prestiges, then starts a repeating timer that writes it back. Income flows in
 * two steps: earned() accumulates uncollected income and progress toward the current money level,
 * and collectMoney() moves it into money. Increases to money or money level are compared with the
 * stored best values and submitted to the cloud leaderboard when a new best is reached.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.cloud.LeaderboardType;
import lv.yarr.idlepac.game.events.NoAdsPurchasedEvent;

public class AccountService {

    private final PrestigeService prestigeService;
    private final GameLogic gameLogic;
    /**
     * Values put here stay in memory until a flush; persistSuccess and several setters flush.
     */
    private Preferences prefs;

    private double earned;
    private double earnRate;
    private double money;
    private String meName;
    private int screensCleared;
    private int moneyLevel;
    private double moneyLevelEarned;
    private long firstTimeLaunched;
    private long lastTimePlayed;
    private boolean isFirstLaunch;
    private boolean retireIsOn;
    private boolean noAdsPurchased;
    /**
     * Minus one marks the best value as not yet read from preferences; the first increase loads
     * it.
     */
    private double bestMoney = -1;
    private int bestMoneyLevel = -1;

    private final static String KEY_BEST_LEVEL = "best-level";
    private final static String KEY_BEST_MONEY_SCORE = "best-money";

    private final static String KEY_NO_ADS = "no-ads";

    public AccountService(final GameLogic gameLogic, PrestigeService prestigeService) {
        this.prestigeService = prestigeService;
        this.gameLogic = gameLogic;

        // State must be loaded before the timer starts, because the first scheduled persist writes
        // the fields back and would otherwise overwrite stored values with defaults.
        prefs = Gdx.app.getPreferences("idle-pac");
        loadPreviousState(gameLogic);

        // Persist state every 30 seconds
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                persistSuccess();
            }
        }, 0, 30, Integer.MAX_VALUE);
    }

    public double getMoney() {
        return money;
    }

    public void addMoney(double amount) {
        money += amount;
        onMoneyIncreased();
    }

    /**
     * Lazily loads the stored best on first use, then records a new best only when money strictly
     * exceeds it; the leaderboard gets the value truncated to a long.
     */
    private void onMoneyIncreased() {
        if (bestMoney < 0) {
            bestMoney = getBestMoney();
        }

        if (money > bestMoney) {
            bestMoney = money;
            // Stored as a string so the double keeps full precision; it is written to disk on the
            // next flush.
            prefs.putString(KEY_BEST_MONEY_SCORE, String.valueOf(bestMoney));
            IdlePac.game.getCloudServices().submitLeaderboardScore(LeaderboardType.MONEY, (long)bestMoney);
        }
    }

    /**
     * Same pattern as the money best: load lazily, then store and submit only on a strictly higher
     * level.
     */
    private void onMoneyLevelIncreased() {
        if (bestMoneyLevel < 0) {
            bestMoneyLevel = getBestMoneyLevel();
        }

        if (moneyLevel > bestMoneyLevel) {
            bestMoneyLevel = moneyLevel;
            prefs.putInteger(KEY_BEST_LEVEL, bestMoneyLevel);
            IdlePac.game.getCloudServices().submitLeaderboardScore(LeaderboardType.LEVEL, bestMoneyLevel);
        }
    }

    public int getBestMoneyLevel() {
        return prefs.getInteger(KEY_BEST_LEVEL, 0);
    }

    public double getBestMoney() {
        // Parses the string written by onMoneyIncreased; "0" is the default when nothing is
        // stored.
        return Double.valueOf(prefs.getString(KEY_BEST_MONEY_SCORE, "0"));
    }

    public void substractMoney(double amount) {
        money -= amount;
    }

    public int getScreensCleared() {
        return screensCleared;
    }

    public int getMoneyLevel() {
        return moneyLevel;
    }

    public void increaseMoneyLevel() {
        moneyLevel++;
        // Reset so moneyLevelEarned always counts progress within the current level only.
        moneyLevelEarned = 0;
        onMoneyLevelIncreased();
    }

    public void increaseScreensCleared() {
        screensCleared++;
    }

    /**
     * A prestige purchase restarts the economy at level 1 with no money or pending earnings;
     * screens cleared and pacman levels are left untouched here.
     */
    public void prestigePurchased(Prestige prestige) {
        prestige.setOwned(true);
        money = 0;
        earnRate = 0;
        earned = 0;
        moneyLevel = 1;
        moneyLevelEarned = 0;
    }

    private void loadPreviousState(final GameLogic gameLogic) {
        money = Double.valueOf(prefs.getString("money", "0"));
        screensCleared = prefs.getInteger("screens-cleared", 1);
        moneyLevel = prefs.getInteger("money-level", 1);
        meName = prefs.getString("me-name", PacmanType.getStartingPac().getImageName());
        moneyLevelEarned = Double.valueOf(prefs.getString("money-level-earned", "0"));
        firstTimeLaunched = prefs.getLong("first-time-launched-time", System.currentTimeMillis());
        lastTimePlayed = prefs.getLong("lastPlay", System.currentTimeMillis());
        noAdsPurchased = prefs.getBoolean(KEY_NO_ADS, false);
        // Evaluated once at load, so it stays true for the whole first session even after the
        // timer has written "money".
        isFirstLaunch = !prefs.contains("money");

        retireIsOn = prefs.getBoolean("retire-is-on");

        // Only sets ownership to true, never false, so loading cannot clear a prestige already
        // marked owned.
        for (Prestige prestige : prestigeService.getPrestiges()) {
            boolean isEnabled = prefs.getBoolean("prestige-" + prestige.getId(), false);
            if (isEnabled) {
                prestige.setOwned(isEnabled);
            }
        }

        Array<Pacman> pacmans = gameLogic.getPacmans();
        for (int i = 0; i < pacmans.size; i++) {
            Pacman pacman = pacmans.get(i);
            String prefix = pacman.getPacmanType().getImageName();
            // Levels are keyed by image name plus "-level"; the starting pacman defaults to level
            // 1, all others to 0.
            int defaultLevel = pacman.getPacmanType().equals(PacmanType.getStartingPac()) ? 1 : 0;
            int level = prefs.getInteger(prefix + "-level", defaultLevel);
            System.out.println("Init pacman " + prefix + " with level " + level);
            // The pacman whose image name matches the saved "me-name" becomes the player's own
            // pacman.
            if (pacman.getPacmanType().getImageName().equals(meName)) {
                gameLogic.setMe(pacman);
            }
            pacman.setLevel(level);
        }

    }

    /**
     * Feeds both the uncollected pool that collectMoney pays out and the per-level progress
     * counter.
     */
    public void earned(double earning) {
        earned += earning;
        moneyLevelEarned += earning;
    }

    public void pacmanUpgrade(PacmanType pacmanType) {
    }

    public void collectMoney() {
        money += earned;
        earned = 0;
        onMoneyIncreased();
    }

    public void persistSuccess() {
        prefs.putString("money", Double.toString(money));
        prefs.putString("money-level-earned", Double.toString(moneyLevelEarned));
        prefs.putInteger("screens-cleared", screensCleared);
        prefs.putInteger("money-level", moneyLevel);
        prefs.putString("me-name", gameLogic.me().getPacmanType().getImageName());

        prefs.putLong("first-time-launched-time", firstTimeLaunched);

        Array<Pacman> pacmans = gameLogic.getPacmans();
        for (int i = 0; i < pacmans.size; i++) {
            Pacman pacman = pacmans.get(i);
            String prefix = pacman.getPacmanType().getImageName();
            prefs.putInteger(prefix + "-level", pacman.getLevel());
        }

        for (Prestige prestige : prestigeService.getPrestiges()) {
            if (prestige.isOwned()) {
                // Only owned prestiges are written, always as true; keys for unowned prestiges are
                // left unchanged.
                prefs.putBoolean("prestige-" + prestige.getId(), prestige.isOwned());
            }
        }
        prefs.flush();
    }


    public void logLastPlay() {
        lastTimePlayed = System.currentTimeMillis();
        prefs.putLong("lastPlay", lastTimePlayed).flush();
    }

    /**
     * 60*60*24*7 = 604,800 seconds.
     */
    public static final int SEVEN_DAYS_IN_SEC = 60 * 60 * 24 * 7;

    private static final String LOCAL_NOTIFICATION_REQUESTED = "local-notification-requested";
    private static final String LOCAL_NOTIFICATION_REQUESTED_TIMES = "local-notification-requested-times";
    public boolean isPushNotificationsAsked() {
        return prefs.getBoolean(LOCAL_NOTIFICATION_REQUESTED, false);
    }
    public boolean isPushNotificationsAskedTwice() {
        return prefs.getInteger(LOCAL_NOTIFICATION_REQUESTED_TIMES, 0) >= 2;
    }

    public void setPushNotificationsAsked(boolean pushNotificationsAsked) {
        prefs.putBoolean(LOCAL_NOTIFICATION_REQUESTED, pushNotificationsAsked).flush();
        // The counter increments on every call, whatever the argument, so after two calls
        // isPushNotificationsAskedTwice returns true.
        prefs.putInteger(LOCAL_NOTIFICATION_REQUESTED_TIMES, prefs.getInteger(LOCAL_NOTIFICATION_REQUESTED_TIMES, 0) + 1);
    }

    public long getSecondsSinceLastPlay() {
        // Whole seconds, truncated; lastTimePlayed defaults to the load time when no "lastPlay" is
        // stored.
        return (System.currentTimeMillis() - lastTimePlayed) / 1000;
    }

    public boolean enoughMoney(double upgradeCost) {
        return money >= upgradeCost;
    }

    public double getEarned() {
        return earned;
    }

    public void setEnteredChallenge(long timeMillis) {
        prefs.putLong("challengeTime", timeMillis).flush();
    }

    public long getTimeEnteredChallenge() {
        return prefs.getLong("challengeTime", 0);
    }

    public double getMoneyLevelEarned() {
        return moneyLevelEarned;
    }

    public boolean enoughLevel(int level) {
        return moneyLevel >= level;
    }

    public void setRetireIsOn() {
        retireIsOn = true;
        prefs.putBoolean("retire-is-on", true).flush();
    }

    public void setRetireIsOff() {
        retireIsOn = false;
        prefs.putBoolean("retire-is-on", false).flush();
    }

    public boolean isRetireOn() {
        return retireIsOn;
    }

    public boolean customDimensionIsSet() {
        // True once either retire setter has stored the key, whatever its value.
        return prefs.contains("retire-is-on");
    }

    public long getFirstTimeLaunched() {
        return firstTimeLaunched;
    }

    public boolean isPlayed7Days() {
        return getTimeTo7Days() <= 0;
    }

    public long getTimeTo7Days() {
        // Adds 604,800,000 ms to the first launch time; for a launch six days ago this gives
        // 86,400 seconds, and the result goes negative after the seventh day.
        return (firstTimeLaunched + 7 * 24 * 3600 * 1000L - System.currentTimeMillis()) / 1000;
    }

    public Preferences prefs() {
        return prefs;
    }

    public boolean isNoAdsPurchased() {
        return noAdsPurchased;
    }

    public void noAdsPurchased() {
        noAdsPurchased = true;
        prefs.putBoolean(KEY_NO_ADS, true).flush();
        NoAdsPurchasedEvent.dispatch();
    }

    public boolean needToShowLeaderboardButton(){
        // Hidden for the entire first session, and afterwards until more than three pacmans are
        // active.
        return !isFirstLaunch && gameLogic.getNumberOfActivePacmans() > 3;
    }

}
