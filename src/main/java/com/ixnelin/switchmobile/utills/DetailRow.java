package com.ixnelin.switchmobile.utills;

import java.io.Serializable;

/**
 * One line of a payment summary: a label, the amount text beside it, and the colour (an ARGB
 * int) the amount is drawn in.
 */
public class DetailRow implements Serializable {

    private final String label;
    private final String value;
    private final int textColor;

    public DetailRow(String label, String value, int textColor) {
        this.label = label;
        this.value = value;
        this.textColor = textColor;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public int getTextColor() {
        return textColor;
    }
}
