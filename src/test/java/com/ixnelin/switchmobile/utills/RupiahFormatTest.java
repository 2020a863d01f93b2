/*
 * Pins RupiahFormat's four conversions. Amounts as a double or a numeric string become "Rp " with
 * a dot every three digits, and text that is no number passes through unchanged. Strings are read
 * back to a double, and a double becomes the plain request number.
 */
package com.ixnelin.switchmobile.utills;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checkout, plan and payment screens show amounts through RupiahFormat and send the plain number
 * on to the payment-method request.
 */
public class RupiahFormatTest {

    @Test
    public void amountsAreShownWithPrefixAndDotGrouping() {
        assertEquals("Rp 150.000", RupiahFormat.formatRupiah(150000.0));
        assertEquals("Rp 1.250.000", RupiahFormat.formatRupiahFromString("1250000"));
        assertEquals("Rp 0", RupiahFormat.formatRupiahFromString("0"));
        // 2500.5 shows as Rp 2.501 because the fraction is rounded to a whole rupiah, and here the
        // half goes up.
        assertEquals("Rp 2.501", RupiahFormat.formatRupiah(2500.5));
    }

    @Test
    public void textThatIsNoAmountIsShownAsItIs() {
        assertEquals("AGENT", RupiahFormat.formatRupiahFromString("AGENT"));
    }

    @Test
    public void serverAndDisplayedAmountsAreReadBack() {
        assertEquals(150000.0, RupiahFormat.parseRupiah("150000"), 0.0);
        assertEquals(99500.5, RupiahFormat.parseRupiah("99500.5"), 0.0);
        // Reading back strips the prefix and the dot grouping, so a shown amount returns the
        // number it was made from.
        assertEquals(150000.0, RupiahFormat.parseRupiah("Rp 150.000"), 0.0);
        assertEquals(0.0, RupiahFormat.parseRupiah(null), 0.0);
    }

    @Test
    public void requestAmountIsAPlainNumber() {
        assertEquals("150000", RupiahFormat.formatNumber(150000.0));
        assertEquals("1500.5", RupiahFormat.formatNumber(1500.5));
    }
}
