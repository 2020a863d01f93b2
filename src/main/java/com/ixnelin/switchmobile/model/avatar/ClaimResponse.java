/*
 * Holds the points and ruby values with a status text, each as a plain field.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

public class ClaimResponse implements Serializable {

    private Integer points;
    private Integer ruby;
    /**
     * The status is free text, so callers compare strings to find the outcome.
     */
    private String status;

    public Integer getPoints() {
        return points;
    }

    public Integer getRuby() {
        return ruby;
    }

    public String getStatus() {
        return status;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setRuby(Integer ruby) {
        this.ruby = ruby;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
