/*
 * Formats a double as fixed-point text with a set number of fractional digits, truncating the
 * fraction after adding a small nudge. One StringBuilder is reused and cleared by every format
 * call.
 */
package com.soldatix.common;

public class NumberFormatter {
    private final int fractionalDigits;
    private final StringBuilder stringBuilder;
    private final float fracMul;

    /**
     * @param fractionalDigits how many digits of the fractional part should be shown
     */
    public NumberFormatter(int fractionalDigits){
        this.fractionalDigits = fractionalDigits;
        stringBuilder = new StringBuilder();
        fracMul = tenPow(fractionalDigits);
    }

    /**
     * Returns 10^pow as a float: a positive pow multiplies by ten, a negative one divides, so
     * tenPow(-6) is about 0.000001.
     */
    private float tenPow(int pow){
        float fm = 1f;
        int i = 0;
        for (; i < pow; i++) {
            fm *= 10f;
        }
        for (; i > pow; i--) {
            fm /= 10f;
        }
        return fm;
    }

    public String format(double value){
        stringBuilder.setLength(0);
        // The sign is written on its own so both parts below come from a non-negative value.
        if (value < 0) {
            stringBuilder.append('-');
            value = -value;
        }
        // Lifts values stored just below a digit: 0.301f widens to 0.30099999904…, plus 0.000001,
        // so with 4 digits the fraction becomes 3010 and the result is "0.3010".
        final double d = value + tenPow(-fractionalDigits - 2);
        final int integral = (int) d;
        // The cast truncates, so digits beyond fractionalDigits are dropped, not rounded.
        final int fractional = (int) ((d-(int)d) * fracMul);
        stringBuilder.append(integral);
        stringBuilder.append(".");
        // Leading zeros of the fractional part
        for (int i = 0; i < fractionalDigits-MathUtilsExt.length(fractional); i++) {
            stringBuilder.append("0");
        }
        stringBuilder.append(fractional);
        return stringBuilder.toString();
    }

    private int integralLength(float number){
        int i = 1;
        while ((int)(number/(int)tenPow(i)) != 0){
            i++;
        }
        return i;
    }

    private int getDigit(float number, int order){
        if (order < 0){
            return (int)(number * Math.pow(10, order) % 10);
        } else {
            long num = Math.round(number * Math.pow(10, order) % 10);
            return (int)(num%10);
        }
    }

    public static void main(String[] args) {
        NumberFormatter numberFormatter = new NumberFormatter(4);
        System.out.println(numberFormatter.format(12325d));
        System.out.println(numberFormatter.format(12324.17956844f));
        System.out.println(numberFormatter.format(16394.969f));
        System.out.println(numberFormatter.format(0.301f));
        System.out.println(numberFormatter.format(65656.592f));
        System.out.println(numberFormatter.format(0d));
    }
}
