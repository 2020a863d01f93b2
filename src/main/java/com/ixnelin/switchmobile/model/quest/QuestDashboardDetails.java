/*
 * Holds the summary figures for the quest dashboard: achieved points, avatar identity and level
 * progress, new-game and new-mission flags, a notification text, and point and ruby totals.
 */
package com.ixnelin.switchmobile.model.quest;

public class QuestDashboardDetails {
    /**
     * achievedPoints and avatarLevelPercentage are primitive ints and default to 0.
     */
    private int achievedPoints;
    private int avatarLevelPercentage;
    /**
     * newGame and newMission are boxed Booleans, null rather than false until set;
     * Boolean.TRUE.equals(getNewGame()) tests them without risking a NullPointerException on
     * unboxing.
     */
    private Boolean newGame,newMission;
    /**
     * The avatar level's current and maximum values are Strings, so progress from them needs
     * parsing, e.g. "40" of "200" gives 20 percent; avatarLevelPercentage is stored separately,
     * and nothing in this class keeps it in step with them.
     */
    private String avatarImage,avatarLevelMaxValue, avatarLevelValue,avatarName,avatarUserName,notification,lavelName;
    /**
     * points and ruby are Long here while GamesModel holds amounts of the same names as int, so
     * comparing them needs a null check and a conversion.
     */
    private Long points;
    private Long ruby;


    public int getAchievedPoints() {
        return achievedPoints;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getAvatarLevelMaxValue() {
        return avatarLevelMaxValue;
    }

    public int getAvatarLevelPercentage() {
        return avatarLevelPercentage;
    }

    public String getAvatarLevelValue() {
        return avatarLevelValue;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public String getAvatarUserName() {
        return avatarUserName;
    }

    public String getLavelName() {
        return lavelName;
    }

    public Boolean getNewGame() {
        return newGame;
    }

    public Boolean getNewMission() {
        return newMission;
    }

    public String getNotification() {
        return notification;
    }

    public Long getPoints() {
        return points;
    }

    public Long getRuby() {
        return ruby;
    }

    public void setAchievedPoints(int achievedPoints) {
        this.achievedPoints = achievedPoints;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public void setAvatarLevelMaxValue(String avatarLevelMaxValue) {
        this.avatarLevelMaxValue = avatarLevelMaxValue;
    }

    public void setAvatarLevelPercentage(int avatarLevelPercentage) {
        this.avatarLevelPercentage = avatarLevelPercentage;
    }

    public void setAvatarLevelValue(String avatarLevelValue) {
        this.avatarLevelValue = avatarLevelValue;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public void setAvatarUserName(String avatarUserName) {
        this.avatarUserName = avatarUserName;
    }

    public void setLavelName(String lavelName) {
        this.lavelName = lavelName;
    }

    public void setNewGame(Boolean newGame) {
        this.newGame = newGame;
    }

    public void setNewMission(Boolean newMission) {
        this.newMission = newMission;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public void setRuby(Long ruby) {
        this.ruby = ruby;
    }
}
