/*
 * Mutable data-plan group made of a category, a name and a list of SubPlanModel entries. The
 * setters let code build it directly. getDetails returns the stored list itself, so changes made
 * to it show through.
 */
package com.ixnelin.switchmobile.model.homeDashboard;

import java.util.List;

public class DataPlanDetailsModel {
    private String category;

    private String name;

    private List<SubPlanModel> details;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubPlanModel> getDetails() {
        return details;
    }

    public void setDetails(List<SubPlanModel> details) {
        this.details = details;
    }
}
