/*
 * One selectable validity option with an id, a days-of-validity label and a selected flag.
 */
package com.ixnelin.switchmobile.model;

public class ValidityPlan {
    private String daysOfValidity;
    private int id;
    /**
     * The field is named isSelected, so its getter is isSelected() and its setter setSelected();
     * daysOfValidity is a String and must be parsed before any arithmetic.
     */
    private boolean isSelected;

    public ValidityPlan(int id, String daysOfValidity, boolean isSelected) {
        this.id = id;
        this.daysOfValidity = daysOfValidity;
        this.isSelected = isSelected;
    }

    public String getDaysOfValidity() {
        return daysOfValidity;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDaysOfValidity(String daysOfValidity) {
        this.daysOfValidity = daysOfValidity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
