/*
 * Groups RankModel entries under a category id and name, and supports Java serialization.
 */
package com.ixnelin.switchmobile.model.game.rankdetails;

import java.io.Serializable;
import java.util.List;

public class RankCategoryModel implements Serializable {
    private String categoryId;
    private String categoryName;
    private List<RankModel> rankData;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * The getter and setter use the name data while the field is rankData, so bean-style tools see
     * a property called data.
     */
    public List<RankModel> getData() {
        return rankData;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setData(List<RankModel> rankData) {
        this.rankData = rankData;
    }
}
