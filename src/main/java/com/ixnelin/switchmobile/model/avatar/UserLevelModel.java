/*
 * Holds one user's level state as a serializable set of nullable values: the level number and
 * name, a completion percentage, point counts and a ruby balance. Every field is a boxed type with
 * a plain getter and setter, so any value may be null until it is set, and callers must check
 * before unboxing.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

public class UserLevelModel implements Serializable {

    private Integer avatarLevelPercentage;
    private String levelName;
    /**
     * Stored as Long, while pointsEarned and totalLevelPoints are Integer, so arithmetic that
     * mixes them widens to long.
     */
    private Long points;
    private Integer pointsEarned;
    private Long ruby;
    private Integer totalLevelPoints;
    private Integer userLevel;

    public Integer getAvatarLevelPercentage() {
        return avatarLevelPercentage;
    }

    public String getLevelName() {
        return levelName;
    }

    public Long getPoints() {
        return points;
    }

    public Integer getPointsEarned() {
        return pointsEarned;
    }

    public Long getRuby() {
        return ruby;
    }

    public Integer getTotalLevelPoints() {
        return totalLevelPoints;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public void setAvatarLevelPercentage(Integer avatarLevelPercentage) {
        this.avatarLevelPercentage = avatarLevelPercentage;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public void setPointsEarned(Integer pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public void setRuby(Long ruby) {
        this.ruby = ruby;
    }

    public void setTotalLevelPoints(Integer totalLevelPoints) {
        this.totalLevelPoints = totalLevelPoints;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }
}
