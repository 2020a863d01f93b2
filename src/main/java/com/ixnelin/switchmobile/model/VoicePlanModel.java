/*
 * Holds voice-minute usage figures as Strings: a percentage, remaining and used minutes, and a
 * valid-till value, with no parsing or checks. Because it is Serializable, it can be put into a
 * Bundle or an Intent extra.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class VoicePlanModel implements Serializable {
    private String percentage;
    private String remainingMins;
    private String usedMins;
    /**
     * Because every value is a String, a caller that compares or sums minutes must parse them
     * first and handle null or non-numeric values.
     */
    private String validtill;


    public String getPercentage() {
        return percentage;
    }

    public String getRemainingMins() {
        return remainingMins;
    }

    public String getUsedMins() {
        return usedMins;
    }

    public String getValidtill() {
        return validtill;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setRemainingMins(String remainingMins) {
        this.remainingMins = remainingMins;
    }

    public void setUsedMins(String usedMins) {
        this.usedMins = usedMins;
    }

    public void setValidtill(String validtill) {
        this.validtill = validtill;
    }
}
