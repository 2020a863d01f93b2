/*
 * Groups the MissionModel entries of one mission category under its numeric id and name.
 */
package com.ixnelin.switchmobile.model.quest;

import java.util.List;

public class Missions {

    /**
     * categoryId is a primitive long, so an unset id reads as 0 rather than null.
     */
    private long categoryId;
    private String categoryName;
    private List<MissionModel> missions;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<MissionModel> getMissions() {
        return missions;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setMissions(List<MissionModel> missions) {
        this.missions = missions;
    }
}
