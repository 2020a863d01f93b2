/*
 * Serializable description of one mission: id, name, description, image, reward amounts, progress
 * flags, validity and an attached challenge message. Most fields are read and written through
 * plain accessors, with no checks.
 */
package com.ixnelin.switchmobile.model.missions;

import java.io.Serializable;
import java.util.List;

public class MissionsModel implements Serializable {

    private String description;
    private long missionId;
    private String image;
    /**
     * Primitive ints default to 0, so an unset points, scale or ruby value reads as zero rather
     * than as missing.
     */
    private int points;
    /**
     * Boxed Booleans are null until set. Using getClaimed or getStarted directly in a condition
     * unboxes the value and throws NullPointerException when it is null, so compare with
     * Boolean.TRUE.equals when the flag may be unset.
     */
    private Boolean claimed;
    private Boolean started;
    /**
     * Kept as a plain string; nothing here parses or checks its format.
     */
    private String validTime;
    private int scale;
    private int ruby;

    public MessageModel getChallenge() {
        return challenge;
    }

    public void setChallenge(MessageModel challenge) {
        this.challenge = challenge;
    }

    private MessageModel challenge ;
    /**
     * Package-private, with no accessors in this class, so only code in the same package reaches
     * this list.
     */
    List<MessageModel> messageList;
    private String missionName;


    public Boolean getClaimed() {
        return claimed;
    }

    public void setClaimed(Boolean claimed) {
        this.claimed = claimed;
    }

    public Boolean getStarted() {
        return started;
    }

    public void setStarted(Boolean started) {
        this.started = started;
    }
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }


    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public int getRuby() {
        return ruby;
    }

    public void setRuby(int ruby) {
        this.ruby = ruby;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }


    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
