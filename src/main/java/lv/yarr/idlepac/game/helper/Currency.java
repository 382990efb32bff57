/*
 * Formats money amounts as short dollar strings for display. formatMoney picks a scale from k up
 * to d by comparing the amount against powers of a thousand, divides it down and hands the result
 * to prettyFormat, which builds up to three digits by hand with its own rounding. Below 1000 it
 * uses String.format, showing fewer decimals as the amount grows. prettyFormat writes into one
 * static buffer that is reset on each call.
 */
package lv.yarr.idlepac.game.helper;

public class Currency {

    /**
     * The eleven scale suffixes formatMoney uses, smallest first: k is 10^3 and d is 10^33.
     */
    public static final String ALL_PREFIXES = "kmbtqQsSond";

    static final String FORMAT_1 = "%.2f";
    static final String FORMAT_2 = "%.1f";
    static final String FORMAT_3 = "%.0f";

    private static StringBuilder tmpStringBuilder = new StringBuilder();

    public static String formatMoney(double price) {
        // Checks run largest first, so each amount takes the biggest suffix it exceeds; from
        // trillions down the bounds are written as 999...9 rather than exact powers of ten.
        if (price > 1000000000000000000000000000000000.0) {
            return prettyFormat(price / 1000000000000000000000000000000000.0, "d");
        } else if (price > 1000000000000000000000000000000.0) {
            return prettyFormat(price / 1000000000000000000000000000000.0, "n");
        } else if (price > 1000000000000000000000000000.0) {
            return prettyFormat(price / 1000000000000000000000000000.0, "o");
        } else if (price > 1000000000000000000000000.0) {
            return prettyFormat(price / 1000000000000000000000000.0, "S");
        } else if (price > 1000000000000000000000.0) {
            return prettyFormat(price / 1000000000000000000000.0, "s");
        } else if (price > 1000000000000000000.0) {
            return prettyFormat(price / 1000000000000000000.0, "Q");
        } else if (price > 999999999999999.0) {
            return prettyFormat(price / 1000000000000000.0, "q");
        } else if (price > 999999999999.0) {
            return prettyFormat(price / 1000000000000.0, "t");
        } else if (price > 999999999.0) {
            return prettyFormat(price / 1000000000.0, "b");
        } else if (price > 999999.0) {
            return prettyFormat(price / 1000000.0, "m");
        } else if (price > 999.0) {
            return prettyFormat(price / 1000.0, "k");
        } else if (price > 99.0) {
            // Below 1000, fewer decimals are shown as the amount grows: 100.51 gives "$101", 10.51
            // gives "$10.5", and 0.01 or any negative amount gets two decimals.
            return "$" + String.format(FORMAT_3, price);
        } else if (price > 9.0) {
            return "$" + String.format(FORMAT_2, price);
        } else {
            return "$" + String.format(FORMAT_1, price);
        }
    }

    private static String prettyFormat(double number, String postfix) {
        String result;
        // number is below 1000 here, so scaling by 1000 keeps its first three fraction digits:
        // 2.09009 gives 2090, making partC 0 (thousandths), partB 9 (hundredths) and partA 0
        // (tenths), which prints "$2.09".
        int intNumber = (int) (number * 1000);
        int floorNumber = (int) Math.floor(number);

        int partC = intNumber % 10;
        int partB = intNumber / 10 % 10;
        int partA = intNumber / 100 %10;

        if (partC >= 5) partB++;
        // A bumped 9 carries on: 1.996 gives "$2.00k", not "$1.910k".
        if (partB == 10) { partB = 0; partA++; }
        if (partA == 10) { partA = 0; floorNumber++; }

        tmpStringBuilder.setLength(0);
        tmpStringBuilder.append("$");
        // Above 100 the fraction is dropped and Math.round rounds half up, so 290.09 with "k"
        // gives "$290k".
        if (number > 100.0) {
            result = tmpStringBuilder.append((int)Math.round(number)).append(postfix).toString();
        } else if (number > 10.0) {
            // Only this branch rounds partA by partB, e.g. 12.36 becomes 12360, B=6 bumps A to 4,
            // giving "$12.4".
            if (partB >= 5) partA++;
            if (partA == 10) { partA = 0; floorNumber++; }
            result = tmpStringBuilder.append(floorNumber).append('.').append(partA).append(postfix).toString();
        } else {
            // Below 10 two decimals are shown, with partB already rounded by partC.
            result = tmpStringBuilder.append(floorNumber).append('.').append(partA).append(partB).append(postfix).toString();
        }

        return result;
    }
}
