/*
 * Computes challenge rewards from a fixed total income rate and enforces a one-hour cooldown
 * between challenges, based on the entry time stored through AccountService.
 */
package lv.yarr.idlepac.game.services;

import lv.yarr.idlepac.game.IdlePac;

public class ChallengeService {
    private final double totalRate;

    private static final double VICTORY_MINUTES = 5d;

    public ChallengeService(double totalRate) {
        this.totalRate = totalRate;
    }

    public double getEarningPerVictory(int victories) {
        // The reward equals 5 minutes of income: the total rate (which already counts
        // BOTS_EATS_PER_SECOND) * 300 seconds. It is halved when there are no victories.
        double baseValue = totalRate * 60 * VICTORY_MINUTES;
        if (victories <= 0) {
            baseValue /= 2;
        }
        return baseValue;
    }

    /**
     * The per-victory amount is multiplied by the number of wins; at a rate of 2 per second, three
     * victories pay 600 × 3 = 1800, while zero victories pay the halved 300.
     */
    public void applyReward(int victories) {
        if (victories > 0) {
            IdlePac.game.accountService().addMoney(getEarningPerVictory(victories) * victories);
        } else {
            IdlePac.game.accountService().addMoney(getEarningPerVictory(victories)); // TODO add some loser recognition
        }
    }

    public static boolean oneHourPassedSinceLastPlay() {
        return getTimeToNextBattle() <= 0;
    }

    /**
     * Returns 0 if no challenge was ever entered; otherwise 3600 minus the elapsed seconds, which
     * becomes negative once the hour has passed.
     */
    public static long getTimeToNextBattle() {
        long timeLeft = 0;
        long time = IdlePac.game.accountService().getTimeEnteredChallenge();
        if (time != 0) {
            long secondsPassed = (System.currentTimeMillis() - time) / 1000;
            timeLeft = 3600 - secondsPassed;
        }
        return timeLeft;
    }

    public void setChallengeAttempt() {
        IdlePac.game.accountService().setEnteredChallenge(System.currentTimeMillis());
    }
}
