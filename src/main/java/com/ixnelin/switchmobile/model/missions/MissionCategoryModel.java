/*
 * Serializable group of missions under one category, holding its id, display name and the list of
 * MissionsModel entries the caller sets.
 */
package com.ixnelin.switchmobile.model.missions;

import java.io.Serializable;
import java.util.List;

public class MissionCategoryModel implements Serializable {

    private int categoryId;

    /**
     * Widens the stored int to long; values are always within int range because setCategoryId only
     * accepts an int.
     */
    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    private String categoryName;
    /**
     * Package-private, so classes in this package can read or replace the list directly without
     * the accessors.
     */
    List<MissionsModel> missionsList ;

    public List<MissionsModel> getMissionsList() {
        return missionsList;
    }

    public void setMissionsList(List<MissionsModel> missionsList) {
        this.missionsList = missionsList;
    }
}
