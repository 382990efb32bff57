/*
 * Small shared helpers: picking a random element from varargs, comparing doubles within a fixed
 * tolerance, and formatting a count of seconds as hours, minutes and seconds in a reused buffer.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.math.MathUtils;

public class Util {

    private static final StringBuilder stringBuilder = new StringBuilder();

    public static String randomItem(String ... strs) {
        // MathUtils.random(int) includes its upper bound, so length - 1 keeps the index inside the
        // array.
        int index = MathUtils.random(strs.length - 1);
        return strs[index];
    }

    public static Integer randomInt(Integer ... values) {
        int index = MathUtils.random(values.length - 1);
        return values[index];
    }

    public static boolean almostEqual(double x1, double x2) {
        // The tolerance is an absolute 10, not a relative one: 100 and 109 count as equal, while
        // 100 and 110 do not.
        return Math.abs(x1 - x2) < 10;
    }

    public static String formatTime(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds - hours * 3600) / 60;
        int seconds = (totalSeconds - hours * 3600 - minutes * 60);

        // Negative input leaves hours and minutes at 0 through truncating division, and seconds is
        // clamped to 0 here, so -30 yields an empty string.
        hours = MathUtils.clamp(hours, 0, Integer.MAX_VALUE);
        minutes = MathUtils.clamp(minutes, 0, Integer.MAX_VALUE);
        seconds = MathUtils.clamp(seconds, 0, Integer.MAX_VALUE);

        stringBuilder.setLength(0);
        // Zero parts are skipped and each part keeps a trailing space: 3725 gives "1h 2m 5s " and
        // 3600 gives "1h ".
        if (hours > 0) stringBuilder.append(hours).append("h ");
        if (minutes > 0) stringBuilder.append(minutes).append("m ");
        if (seconds > 0) stringBuilder.append(seconds).append("s ");

        return stringBuilder.toString();
    }

}
