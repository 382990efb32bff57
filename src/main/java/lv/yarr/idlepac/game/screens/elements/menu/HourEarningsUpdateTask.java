/*
 * A Runnable that computes earnings for a fixed number of hours, rounds them to two leading
 * digits, remembers that sum and passes its formatted text to the subclass's refreshLabel.
 * MenuButton.addUpdateRunnable runs it once right away and then periodically. Buttons read
 * getLastShownSum on click so they reward exactly what was shown.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import lv.yarr.idlepac.game.helper.Currency;

public abstract class HourEarningsUpdateTask implements Runnable {
    private final float hours;
    private double lastShownSum;

    public HourEarningsUpdateTask(float hours) {
        this.hours = hours;
    }

    @Override
    public void run() {
        lastShownSum = EarningsUtil.getHourEarnings(hours);
        lastShownSum = roundUpSmart(lastShownSum);
        // The first character of the formatted money string is dropped; subclasses add their own
        // "$" prefix in refreshLabel.
        String labelStr = Currency.formatMoney(lastShownSum).substring(1);
        refreshLabel(labelStr);
    }

    /**
     * Keeps the leading digit and moves the second digit to 0, 5 or up into the leading digit,
     * dropping the rest: 3742 gives 4000, 3200 gives 3500, 3512 gives 3500, and 9800 carries to
     * 10000.
     */
    private double roundUpSmart(double number) {
        int cyphers = 1;
        double check = 10;
        // Counts the digits of the integer part; for values under 10, cyphers stays 1 and the
        // second digit read is the tenths.
        while (check <= number) {
            check *= 10;
            cyphers++;
        }
        int mantissa = getDigit(number, cyphers - 1);
        int lesserMan = getDigit(number, cyphers - 2);

        // Rounding
        if (lesserMan > 0 && lesserMan < 5) lesserMan = 5;
        else if (lesserMan > 5) {
            lesserMan = 0;
            mantissa += 1;
        }

        // If rounding carried the leading digit to 10, move to the next order of magnitude.
        if (mantissa == 10) {
            mantissa = 1;
            cyphers += 1;
        }

        return mantissa * Math.pow(10, cyphers-1) + lesserMan * Math.pow(10, cyphers-2);
    }

    public double getLastShownSum() {
        return lastShownSum;
    }

    private int getDigit(double number, int position) {
        // Takes the integer part of number / 10^position modulo 10: for 3742 at position 2 that is
        // 37.42 % 10, so 7.
        return (int) (number / Math.pow(10, position) % 10);
    }

    protected abstract void refreshLabel(String newLabelValue);
}
