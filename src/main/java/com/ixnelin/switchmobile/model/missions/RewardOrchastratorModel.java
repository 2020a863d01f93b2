/*
 * Serializable pair of reward totals, points and ruby, stored as boxed Longs. Both are null until
 * set, and unboxing an unset value throws NullPointerException.
 */
package com.ixnelin.switchmobile.model.missions;

import java.io.Serializable;

public class RewardOrchastratorModel implements Serializable {

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public Long getRuby() {
        return ruby;
    }

    public void setRuby(Long ruby) {
        this.ruby = ruby;
    }

    private Long points;
    private Long ruby;

}
