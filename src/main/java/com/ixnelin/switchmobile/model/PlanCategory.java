/*
 * Describes one plan category: its id, its name, two plan-description strings, an image URL and a
 * selection flag. The constructor sets the first four. The image URL is set only through its
 * setter. The selection flag can be changed either directly through the public field or through
 * setSelected, and both touch the same value. toString leaves out the image URL and the selection
 * flag.
 */
package com.ixnelin.switchmobile.model;

public class PlanCategory {
    private int id;
    private String planName;
    private String categoryWiseDataPlan;
    /**
     * Because the field name itself begins with "get", the accessors become
     * getGetCategoryWiseDataPlanMins and setGetCategoryWiseDataPlanMins.
     */
    private String getCategoryWiseDataPlanMins;
    private String planCategory_ImageUrl;
    /**
     * Public, so code can write it directly without setSelected; it defaults to false.
     */
    public  boolean isSelected;

    /**
     * Leaves planCategory_ImageUrl null and isSelected false.
     */
    public PlanCategory(int id, String planName, String categoryWiseDataPlan, String getCategoryWiseDataPlanMins) {
        this.id = id;
        this.planName = planName;
        this.categoryWiseDataPlan = categoryWiseDataPlan;
        this.getCategoryWiseDataPlanMins = getCategoryWiseDataPlanMins;
    }


    public String getCategoryWiseDataPlan() {
        return categoryWiseDataPlan;
    }

    public String getGetCategoryWiseDataPlanMins() {
        return getCategoryWiseDataPlanMins;
    }

    public int getId() {
        return id;
    }

    public String getPlanCategory_ImageUrl() {
        return planCategory_ImageUrl;
    }

    public String getPlanName() {
        return planName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCategoryWiseDataPlan(String categoryWiseDataPlan) {
        this.categoryWiseDataPlan = categoryWiseDataPlan;
    }

    public void setGetCategoryWiseDataPlanMins(String getCategoryWiseDataPlanMins) {
        this.getCategoryWiseDataPlanMins = getCategoryWiseDataPlanMins;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlanCategory_ImageUrl(String planCategory_ImageUrl) {
        this.planCategory_ImageUrl = planCategory_ImageUrl;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Null strings print as 'null' inside quotes, for example planName='null'.
     */
    @Override
    public String toString() {
        return "PlanCategory{" +
                "id=" + id +
                ", planName='" + planName + '\'' +
                ", categoryWiseDataPlan='" + categoryWiseDataPlan + '\'' +
                ", getCategoryWiseDataPlanMins='" + getCategoryWiseDataPlanMins + '\'' +
                '}';
    }
}
