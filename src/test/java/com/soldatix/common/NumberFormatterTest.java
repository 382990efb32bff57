/*
 * Captures what NumberFormatter.main prints and compares it line by line, then checks format with
 * two and four fractional digits.
 */
package com.soldatix.common;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

/**
 * NumberFormatter's main prints its examples, each with 4 fractional digits, truncated.
 */
public class NumberFormatterTest {

    @Test
    public void mainPrintsTheExamplesWithFourDigitsAndOtherCountsPadToTheirOwn() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The finally block restores System.out even if main throws, so later tests print to the
        // console again.
        System.setOut(new PrintStream(printed, true));
        try {
            NumberFormatter.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String n = System.lineSeparator();
        assertEquals("12325.0000" + n + "12324.1796" + n + "16394.9687" + n + "0.3010" + n + "65656.5937" + n + "0.0000" + n,
                printed.toString());
        // With 2 digits 7.05 prints as "7.05", and a negative value keeps its sign and is padded
        // to 4 digits.
        assertEquals("7.05", new NumberFormatter(2).format(7.05));
        assertEquals("-0.2500", new NumberFormatter(4).format(-0.25));
    }
}
