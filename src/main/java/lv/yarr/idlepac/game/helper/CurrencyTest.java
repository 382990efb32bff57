/*
 * JUnit 3 test pinning formatMoney output across plain dollars, thousands and millions, including
 * how each shown digit is rounded.
 */
package lv.yarr.idlepac.game.helper;

import junit.framework.TestCase;

public class CurrencyTest extends TestCase {

    public void testFormatMoney() throws Exception {
        assertEquals("$0.01", Currency.formatMoney(0.01));
        assertEquals("$0.51", Currency.formatMoney(0.51));
        assertEquals("$1.51", Currency.formatMoney(1.51));
        assertEquals("$10.5", Currency.formatMoney(10.51));
        assertEquals("$101", Currency.formatMoney(100.51));
        // 1090.51 scales to 1.09051, gives digits 0, 9, 0 and prints two decimals; 15090.51 scales
        // to 15.09051, where partB 9 rounds partA up to 1.
        assertEquals("$1.09k", Currency.formatMoney(1090.51));
        assertEquals("$15.1k", Currency.formatMoney(15090.51));
        assertEquals("$290k", Currency.formatMoney(290090.51));

        assertEquals("$2.09m", Currency.formatMoney(2090090.51));
        assertEquals("$3.09m", Currency.formatMoney(3090090.01));

        assertEquals("$30.9m", Currency.formatMoney(30900090.01));
        assertEquals("$309m", Currency.formatMoney(309000090.01));
    }

}
