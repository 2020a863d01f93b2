/*
 * Serializable row for one mission inside an AllMissionProgress group: id, name, image,
 * description, rewards, sub-mission counts, a completion percentage and a list of
 * UserSubmissionModel entries. Unlike the sibling models, the numbers are primitives, so unset
 * values read as 0, not null. The percentage is stored rather than computed from the counts, so
 * whoever fills the object must keep it consistent with subMissionCount and completedSubmission.
 */
package com.ixnelin.switchmobile.model.quest.progress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserMissionsModel implements Serializable {

    private long missionId;
    private String missionName;
    private String imageUrl;
    private String description;
    private int subMissionCount;
    private int completedSubmission;
    /**
     * Nothing here derives this value: 1 completed of 4 reads as 25 only if the filler stored 25.
     */
    private int submissionComPletePercentage;
    private int points;
    private int ruby;
    /**
     * Starts as an empty ArrayList, so a fresh object returns an empty list rather than null;
     * setUserSubmission can still replace it with null.
     */
    private List<UserSubmissionModel> userSubmission = new ArrayList<>();

    public int getCompletedSubmission() {
        return completedSubmission;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getMissionId() {
        return missionId;
    }

    public String getMissionName() {
        return missionName;
    }

    public int getPoints() {
        return points;
    }

    public int getRuby() {
        return ruby;
    }

    public int getSubMissionCount() {
        return subMissionCount;
    }

    public int getSubmissionComPletePercentage() {
        return submissionComPletePercentage;
    }

    public List<UserSubmissionModel> getUserSubmission() {
        return userSubmission;
    }

    public void setCompletedSubmission(int completedSubmission) {
        this.completedSubmission = completedSubmission;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRuby(int ruby) {
        this.ruby = ruby;
    }

    public void setSubMissionCount(int subMissionCount) {
        this.subMissionCount = subMissionCount;
    }

    public void setSubmissionComPletePercentage(int submissionComPletePercentage) {
        this.submissionComPletePercentage = submissionComPletePercentage;
    }

    public void setUserSubmission(List<UserSubmissionModel> userSubmission) {
        this.userSubmission = userSubmission;
    }

}
