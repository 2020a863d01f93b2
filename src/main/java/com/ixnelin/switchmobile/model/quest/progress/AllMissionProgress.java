/*
 * Serializable holder for one category of mission progress: a category name and id, plus the
 * UserMissionsModel rows in that category. ProgressDashBoardModel keeps a list of these, so each
 * instance is one category group of the dashboard.
 */
package com.ixnelin.switchmobile.model.quest.progress;

import java.io.Serializable;
import java.util.List;

public class AllMissionProgress implements Serializable {
    private String categoryName;
    private Integer categoryId;
    private List<UserMissionsModel> userMissions;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<UserMissionsModel> getUserMissions() {
        return userMissions;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setUserMissions(List<UserMissionsModel> userMissions) {
        this.userMissions = userMissions;
    }
}
