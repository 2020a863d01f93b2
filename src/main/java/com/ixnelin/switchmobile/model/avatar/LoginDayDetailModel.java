/*
 * Describes one day in a login mission: a day label, points, and current, enabled and missed
 * flags.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

public class LoginDayDetailModel implements Serializable {
    /**
     * All three flags are boxed Booleans that read null until set.
     */
    private Boolean currentDay;
    /**
     * The day is text, not a date or a number, so ordering relies on the list order, not on this
     * value.
     */
    private String day;
    private Boolean enabled;
    private Boolean missed;
    private Integer points;

    public Boolean getCurrentDay() {
        return currentDay;
    }

    public String getDay() {
        return day;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getMissed() {
        return missed;
    }

    public Integer getPoints() {
        return points;
    }

    public void setCurrentDay(Boolean currentDay) {
        this.currentDay = currentDay;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setMissed(Boolean missed) {
        this.missed = missed;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }
}
