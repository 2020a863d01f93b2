/*
 * Serializable top-level container for the missions screen. It bundles per-category details, every
 * mission grouped by category, and the reward totals.
 */
package com.ixnelin.switchmobile.model.missions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MissionDashBoardModel implements Serializable {

    /**
     * Both lists start as empty ArrayLists, so their getters return a non-null list until a setter
     * replaces it, possibly with null.
     */
    private List<CategoryOrchastratorModel> categoryDetails =new ArrayList<>();
    private List<MissionCategoryModel> allMissions = new ArrayList<>();
    /**
     * Has no initial value, so getTotalRewards returns null until setTotalRewards is called.
     */
    private RewardOrchastratorModel totalRewards;

    public List<MissionCategoryModel> getAllMissions() {
        return allMissions;
    }

    public void setAllMissions(List<MissionCategoryModel> allMissions) {
        this.allMissions = allMissions;
    }


    public List<CategoryOrchastratorModel> getCategoryDetails() {
        return categoryDetails;
    }

    public void setCategoryDetails(List<CategoryOrchastratorModel> categoryDetails) {
        this.categoryDetails = categoryDetails;
    }

    public RewardOrchastratorModel getTotalRewards() {
        return totalRewards;
    }

    public void setTotalRewards(RewardOrchastratorModel totalRewards) {
        this.totalRewards = totalRewards;
    }
}
