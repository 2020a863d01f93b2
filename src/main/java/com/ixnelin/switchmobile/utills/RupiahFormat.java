package com.ixnelin.switchmobile.utills;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Rupiah amounts as the screens show them: "Rp " followed by whole rupiah grouped with dots,
 * for example 150000 gives "Rp 150.000". Fractions of a rupiah are rounded half up.
 */
public class RupiahFormat {

    private static final String PREFIX = "Rp ";

    private static DecimalFormat displayFormat() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return format;
    }

    /**
     * A null amount is shown as "Rp 0".
     */
    public static String formatRupiah(Double amount) {
        double value = amount == null ? 0d : amount;
        return PREFIX + displayFormat().format(value);
    }

    /**
     * For amounts the server sends as text. Text that is not a plain number (for example a
     * referral type) is returned as it is, without the prefix.
     */
    public static String formatRupiahFromString(String amount) {
        if (amount == null || amount.trim().isEmpty()) {
            return formatRupiah(0d);
        }
        try {
            return formatRupiah(Double.parseDouble(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * Reads a plain server amount ("150000", "150000.0") or a displayed one ("Rp 150.000"). Null,
     * blank or unreadable text counts as 0.
     */
    public static Double parseRupiah(String amount) {
        if (amount == null) {
            return 0d;
        }
        String text = amount.trim();
        try {
            if (text.startsWith("Rp")) {
                // Displayed form: dots group thousands, a comma would start the fraction.
                text = text.substring(2).trim().replace(".", "").replace(',', '.');
            }
            if (text.isEmpty()) {
                return 0d;
            }
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * The amount as a plain number for a request path: no prefix, no grouping, no trailing
     * zeros, for example 150000.0 gives "150000" and 1500.5 gives "1500.5". Null gives "0".
     */
    public static String formatNumber(Double amount) {
        if (amount == null) {
            return "0";
        }
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }
}
