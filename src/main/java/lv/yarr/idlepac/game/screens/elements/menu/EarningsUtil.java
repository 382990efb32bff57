/*
 * Converts a span of hours or minutes into seconds and asks Earnings what the current game logic
 * would earn over it. It then raises the result to a floor of a tenth of
 * Constants.BOTS_EATS_PER_SECOND for each second.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.services.Earnings;

public class EarningsUtil {
    private static final long SECONDS_IN_HOUR = 60 * 60;
    private static final long SECONDS_IN_MINUTE = 60;
    private static final double MIN_EARNINGS_PER_SEC = 0.1f * Constants.BOTS_EATS_PER_SECOND;

    public static double getHourEarnings(float hoursCount) {
        // The cast truncates: 2.5 hours gives 9000 seconds, and any fraction of a second is
        // dropped.
        long timeSeconds = (long) (hoursCount * SECONDS_IN_HOUR);
        Earnings earnings = Earnings.calculate(IdlePac.game.getGameLogic(), timeSeconds);
        return restrictMinEarnings(earnings.getTotalEarned(), timeSeconds);
    }

    public static double getFullMinuteEarnings(float minutesCount) {
        long seconds = (long) (minutesCount * SECONDS_IN_MINUTE);
        Earnings earnings = Earnings.calculateFull(IdlePac.game.getGameLogic(), seconds);
        return restrictMinEarnings(earnings.getTotalEarned(), seconds);
    }

    private static double restrictMinEarnings(double totalEarned, long controlSeconds) {
        // The floor scales with duration: for 7200 seconds it is 7200 * MIN_EARNINGS_PER_SEC, and
        // the larger of that and the computed total is returned.
        return Math.max(totalEarned, controlSeconds * MIN_EARNINGS_PER_SEC);
    }

    public static boolean checkDayEarningsPositive() {
        // Returns true unconditionally, so both reward buttons call init from their constructors.
        return true;
    }
}
