/*
 * Holds data usage for a plan as display strings (percentage, remaining and used data, an
 * unlimited marker, validity date and time) plus an optional nested add-on plan. Nothing is parsed
 * or computed here, so numbers arrive and leave as text.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class DataPlanModel implements Serializable {

    private String percentage;
    private String remainingData;
    /**
     * A String rather than a boolean, so callers compare its text, and it is null when unset.
     */
    private String unlimited;
    private String usedData;
    private String validDate;
    private String validityTime;
    /**
     * Java serialization of this object succeeds only if AddOnPlanModel is Serializable or this
     * field is null.
     */
    private AddOnPlanModel addonplan;

    public AddOnPlanModel getAddonplan() {
        return addonplan;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getRemainingData() {
        return remainingData;
    }

    public String getUnlimited() {
        return unlimited;
    }

    public String getUsedData() {
        return usedData;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public void setAddonplan(AddOnPlanModel addonplan) {
        this.addonplan = addonplan;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setRemainingData(String remainingData) {
        this.remainingData = remainingData;
    }

    public void setUnlimited(String unlimited) {
        this.unlimited = unlimited;
    }

    public void setUsedData(String usedData) {
        this.usedData = usedData;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }
}
