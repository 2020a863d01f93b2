/*
 * Carries one add-on plan's validity, remaining data, used data and percentage as plain strings
 * through getters and setters, with no checks or derived values; being Serializable, the whole
 * object can go through Java serialization.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class AddOnPlanModel implements Serializable {
    private String validity;
    private String remainingData;
    private String usedData;
    /**
     * Stored as text, so callers must parse it before doing any arithmetic with it.
     */
    private String percentage;

    public String getPercentage() {
        return percentage;
    }

    public String getRemainingData() {
        return remainingData;
    }

    public String getUsedData() {
        return usedData;
    }

    public String getValidity() {
        return validity;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setRemainingData(String remainingData) {
        this.remainingData = remainingData;
    }

    public void setUsedData(String usedData) {
        this.usedData = usedData;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
