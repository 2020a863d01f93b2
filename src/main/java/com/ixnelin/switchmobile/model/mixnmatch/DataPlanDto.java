/*
 * Mutable description of one data plan: attribute list, default category values, description,
 * pricing codes, id, price, discount, reward strings and validity. Its fields match CallPlanDto's
 * except that it has no planId, so id is its only numeric identifier. Each field has @Expose and a
 * @SerializedName equal to its name, which keeps the JSON keys fixed if the Java names change.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataPlanDto {


    public List<AttributesDto> getAttributesDto() {
        return attributesDto;
    }

    public String getDefaultAttributeName() {
        return defaultAttributeName;
    }

    /**
     * defaultCategoryType and defaultValue are primitive ints, so an absent key leaves 0, which
     * cannot be told apart from an explicit 0.
     */
    public int getDefaultCategoryType() {
        return defaultCategoryType;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Whole-number discount. When read with Gson, a fractional JSON value for this field or for
     * price fails with JsonSyntaxException instead of being rounded.
     */
    public int getDiscount() {
        return discount;
    }

    public int getId() {
        return id;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getOcsPlanName() {
        return ocsPlanName;
    }

    public String getOcsPricePlanCode() {
        return ocsPricePlanCode;
    }

    public String getPlanName() {
        return planName;
    }

    /**
     * The reward values are strings while price is an int, so callers must parse them before
     * comparing or summing.
     */
    public String getPoints() {
        return points;
    }

    public int getPrice() {
        return price;
    }

    public String getRuby() {
        return ruby;
    }

    public String getValidity() {
        return validity;
    }

    /**
     * Null until set or present in the JSON, so callers iterating it must check for null first.
     */
    @Expose
    @SerializedName("attributesDto")
    private List<AttributesDto> attributesDto;
    @Expose
    @SerializedName("defaultAttributeName")
    private String defaultAttributeName;
    @Expose
    @SerializedName("defaultCategoryType")
    private int defaultCategoryType;
    @Expose
    @SerializedName("defaultValue")
    private int defaultValue;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("discount")
    private int discount;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("materialCode")
    private String materialCode;
    @Expose
    @SerializedName("ocsPlanName")
    private String ocsPlanName;
    @Expose
    @SerializedName("ocsPricePlanCode")
    private String ocsPricePlanCode;
    @Expose
    @SerializedName("planName")
    private String planName;
    @Expose
    @SerializedName("points")
    private String points;
    @Expose
    @SerializedName("price")
    private int price;
    @Expose
    @SerializedName("ruby")
    private String ruby;
    @Expose
    @SerializedName("validity")
    private String validity;

    /**
     * The setters store values as given, with no range or null checks, and the list reference is
     * kept rather than copied.
     */
    public void setAttributesDto(List<AttributesDto> attributesDto) {
        this.attributesDto = attributesDto;
    }

    public void setDefaultAttributeName(String defaultAttributeName) {
        this.defaultAttributeName = defaultAttributeName;
    }

    public void setDefaultCategoryType(int defaultCategoryType) {
        this.defaultCategoryType = defaultCategoryType;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setOcsPlanName(String ocsPlanName) {
        this.ocsPlanName = ocsPlanName;
    }

    public void setOcsPricePlanCode(String ocsPricePlanCode) {
        this.ocsPricePlanCode = ocsPricePlanCode;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRuby(String ruby) {
        this.ruby = ruby;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
