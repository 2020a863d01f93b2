package com.ixnelin.switchmobile.utills;

/**
 * Splits long numbers (MDN, virtual account, voucher codes) into groups for reading.
 */
public class TextChunker {

    /**
     * Puts separator after every size characters, never at the end: ("081234567890", "-", 4)
     * gives "0812-3456-7890". Null gives "", and a size below 1 returns the text unchanged.
     */
    public static String insertSeparatorEvery(String text, String separator, int size) {
        if (text == null) {
            return "";
        }
        if (size < 1 || separator == null) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length() + text.length() / size * separator.length());
        for (int i = 0; i < text.length(); i += size) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(text, i, Math.min(text.length(), i + size));
        }
        return builder.toString();
    }
}
