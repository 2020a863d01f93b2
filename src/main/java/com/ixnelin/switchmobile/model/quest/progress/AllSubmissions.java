/*
 * Serializable holder describing one mission: its id, name, images, description, reward counts, a
 * started flag, a valid-time string, a MessageListModel message and the Challenge whose SubMission
 * list carries the step-by-step state. Every field is a boxed type or reference, so each getter
 * returns null until its setter has run, and callers must null-check before unboxing points, ruby
 * or started.
 */
package com.ixnelin.switchmobile.model.quest.progress;

import com.ixnelin.switchmobile.model.game.MessageListModel;

import java.io.Serializable;

public class AllSubmissions implements Serializable {

    /**
     * The Challenge holds the title and the SubMission steps for this mission.
     */
    private Challenge challenge;
    private Integer missionId;
    private String missionName;
    private String badgeImageUrl;
    private String image;
    private String description;
    private MessageListModel message;
    private Integer points;
    private Integer ruby;
    /**
     * Boxed, so it has three states: true, false, or null when never set.
     */
    private Boolean started;

    public Challenge getChallenge() {
        return challenge;
    }

    public String getValidTime() {
        return validTime;
    }

    /**
     * Kept as text and never parsed here, so any rules for its format live with the code that
     * fills or reads it.
     */
    private String validTime;

    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public Integer getMissionId() {
        return missionId;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getRuby() {
        return ruby;
    }

    public MessageListModel getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }
    public String getMissionName() {
        return missionName;

    }

    public Boolean getStarted() {
        return started;
    }

    public void setBadgeImageUrl(String badgeImageUrl) {
        this.badgeImageUrl = badgeImageUrl;
    }

    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(MessageListModel message) {
        this.message = message;
    }

    public void setMissionId(Integer missionId) {
        this.missionId = missionId;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setRuby(Integer ruby) {
        this.ruby = ruby;
    }

    public void setStarted(Boolean started) {
        this.started = started;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
