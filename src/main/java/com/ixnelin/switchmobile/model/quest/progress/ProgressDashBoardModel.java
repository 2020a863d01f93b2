/*
 * Serializable root of the progress dashboard: a category id, name and message, a list of
 * BadgeModel entries and a list of AllMissionProgress groups, each holding UserMissionsModel rows.
 * It has only getters and setters, and both lists are null until set.
 */
package com.ixnelin.switchmobile.model.quest.progress;

import java.io.Serializable;
import java.util.List;

public class ProgressDashBoardModel implements Serializable {

    /**
     * Primitive long, so an unset id reads as 0 rather than null, unlike the Integer categoryId in
     * AllMissionProgress.
     */
    private long categoryId;
    private String categoryName;
    private String message;
    private List<BadgeModel> badgesDtoList;
    private List<AllMissionProgress> progressdashBoardList;

    public List<BadgeModel> getBadgesDtoList() {
        return badgesDtoList;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMessage() {
        return message;
    }

    public List<AllMissionProgress> getProgressdashBoardList() {
        return progressdashBoardList;
    }

    public void setBadgesDtoList(List<BadgeModel> badgesDtoList) {
        this.badgesDtoList = badgesDtoList;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProgressdashBoardList(List<AllMissionProgress> progressdashBoardList) {
        this.progressdashBoardList = progressdashBoardList;
    }
}
