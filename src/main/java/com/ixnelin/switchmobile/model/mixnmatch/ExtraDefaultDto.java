/*
 * Serializable bundle describing the default extras group: title, subtitle, descriptions, group
 * name, image URL, price, a plan count and the list of extra plans. All fields are @Expose and
 * keyed in JSON by their own names.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ExtraDefaultDto implements Serializable {

    public String getDefaultData() {
        return defaultData;
    }

    public String getDescription() {
        return description;
    }

    public List<PlanDto> getExtraPlanDto() {
        return extraPlanDto;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * numberOfPlans is stored on its own, and nothing here keeps it equal to the size of
     * extraPlanDto, so the two can disagree.
     */
    public int getNumberOfPlans() {
        return numberOfPlans;
    }

    /**
     * Price is a String here, unlike the numeric prices in the plan DTOs, and this class does no
     * numeric parsing of it.
     */
    public String getPrice() {
        return price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSuggestionDescription() {
        return suggestionDescription;
    }

    public String getTitle() {
        return title;
    }

    @Expose
    private String defaultData;
    @Expose
    private String description;
    /**
     * Null until set or supplied in the JSON, rather than an empty list.
     */
    @Expose
    private List<PlanDto> extraPlanDto;
    @Expose
    private String groupName;
    @Expose
    private String imageUrl;
    @Expose
    private int numberOfPlans;
    @Expose
    private String price;
    @Expose
    private String subtitle;
    @Expose
    private String suggestionDescription;
    @Expose
    private String title;

    public void setDefaultData(String defaultData) {
        this.defaultData = defaultData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraPlanDto(List<PlanDto> extraPlanDto) {
        this.extraPlanDto = extraPlanDto;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Accepts any int, including zero or a negative value, without checking it against the plan
     * list.
     */
    public void setNumberOfPlans(int numberOfPlans) {
        this.numberOfPlans = numberOfPlans;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSuggestionDescription(String suggestionDescription) {
        this.suggestionDescription = suggestionDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
