/*
 * Pins down how Utils converts loosely typed values: null, blank or unparsable text gives zero,
 * surrounding spaces are ignored, decimal text loses its fraction as an int, and decimalFormat
 * gives two decimals with "0.00" for bad input.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;

import com.draradex.android.elvms.driver.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void nullBlankAndBadTextConvertToZero() {
        assertEquals(0, Utils.toInt(null));
        assertEquals(0, Utils.toInt(" "));
        assertEquals(0, Utils.toInt("abc"));
        assertEquals(12, Utils.toInt(" 12 "));
        assertEquals(3, Utils.toInt("3.7"));
        assertEquals(-1, Utils.toInt(-1));
        assertEquals(1749513000000L, Utils.toLong("1749513000000"));
        assertEquals(0L, Utils.toLong(""));
        assertEquals(0, Utils.toDouble(null), 0);
        assertEquals(0, Utils.toDouble("1,5"), 0);
        assertEquals(0, Utils.toDouble("NaN"), 0);
        assertEquals(2.5, Utils.toDouble(" 2.5 "), 0);
        assertEquals(1.01, Utils.toDouble2(1.005), 0);
        assertEquals(0.3, Utils.toDouble2(0.1 * 3), 0);
        assertEquals("0.00", Utils.decimalFormat(null));
        assertEquals("0.00", Utils.decimalFormat("abc"));
        assertEquals("12.35", Utils.decimalFormat("12.345"));
        assertEquals("7.00", Utils.decimalFormat(7));
    }
}
