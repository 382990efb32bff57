/*
 * Computes income from the pacmans that PacmanService reports. Each counted pacman contributes
 * BOTS_EATS_PER_SECOND times its current income, and the factory methods turn that sum into a
 * per-second rate, an amount over a number of seconds, or both.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Prestige;

public class Earnings {

    private double totalEarning;
    private double totalEarningRate;

    /**
     * Fills both fields: for example, a rate of 4 over 60 seconds gives 240.
     */
    public static Earnings calculate(PacmanService pacmanService, long seconds) {
        Earnings earnings = calculateRates(pacmanService);
        earnings.totalEarning = earnings.totalEarningRate * seconds;

        return earnings;
    }

    /**
     * Only the rate is set; the total earned stays 0.
     */
    public static Earnings calculateRates(PacmanService pacmanService) {
        Earnings earnings = new Earnings();
        earnings.totalEarningRate = earnings.calculateTotalEarningRate(pacmanService);

        return earnings;
    }

    /**
     * Always counts the player's own pacman, and only the total is set, so getTotalEarningRate
     * returns 0 on this result.
     */
    public static Earnings calculateFull(PacmanService pacmanService, long seconds) {
        Earnings earnings = new Earnings();
        earnings.totalEarning = earnings.calculateTotalEarningRate(pacmanService, true) * seconds;

        return earnings;
    }

    private double calculateTotalEarningRate(PacmanService pacmanService) {
        return calculateTotalEarningRate(pacmanService,  false);
    }

    private double calculateTotalEarningRate(PacmanService pacmanService, boolean includingMeNotIdle) {
        double total = 0d;
        Array<Pacman> pacmans = pacmanService.getPacmans();
        for (int i = 0; i < pacmans.size; i++) {
            Pacman pacman = pacmans.get(i);
            // The player's own pacman only counts when included explicitly or the prestige is owned
            if (pacman.isMe()) {
                if (includingMeNotIdle || Prestige.YOUR_CREATURE.isOwned()) {
                    total += Constants.BOTS_EATS_PER_SECOND * pacman.getCurrentIncome();
                }
            } else if (pacmanService.isWorking(pacman)){
                total += Constants.BOTS_EATS_PER_SECOND * pacman.getCurrentIncome();
            }
        }
        return total;
    }

    public double getTotalEarned() {
        return totalEarning;
    }

    public double getTotalEarningRate() {
        return totalEarningRate;
    }
}
