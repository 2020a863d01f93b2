/*
 * Carries three display strings for a plan: days left, description and name. Each is null after
 * the no-arg constructor until its setter runs. daysLeft is kept as text, not as a number.
 */
package com.ixnelin.switchmobile.model;

public class PlanDetailModel {
    private String daysLeft,description,planName;


    public PlanDetailModel() {
    }

    public String getDaysLeft() {
        return daysLeft;
    }

    public String getDescription() {
        return description;
    }

    public String getPlanName() {
        return planName;
    }

    public void setDaysLeft(String daysLeft) {
        this.daysLeft = daysLeft;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

}
