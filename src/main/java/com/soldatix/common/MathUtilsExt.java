package com.soldatix.common;

public class MathUtilsExt {

    /**
     * @return the number of decimal digits of the number, without its sign; 1 for 0
     */
    public static int length(int number) {
        int length = 1;
        while (number >= 10 || number <= -10) {
            number /= 10;
            length++;
        }
        return length;
    }
}
