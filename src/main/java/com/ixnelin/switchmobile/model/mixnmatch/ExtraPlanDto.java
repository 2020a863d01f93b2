/*
 * Holds one add-on plan as read from or written to JSON with Gson, pairing catalogue fields such
 * as pricing, codes, validity and an attribute list with a quota the user picked. Each catalogue
 * field carries @Expose and a @SerializedName equal to its own name, so JSON keys match field
 * names and these fields stay included when Gson is set to exclude unexposed fields. selectedQuota
 * is the only field without @Expose, so such a Gson instance neither reads nor writes it, and it
 * is filled through the constructor or its setter. Being Serializable, an instance can also go
 * through Java serialization, which then needs the attribute list's elements to be serializable
 * too.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExtraPlanDto implements Serializable {

    /**
     * Stays null when the JSON has no attributesDto key, so code iterating the attributes must
     * check for null first.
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
    /**
     * The numeric fields here are primitive ints, so a key missing from the JSON reads back as 0
     * and cannot be told apart from an explicit 0.
     */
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
    @SerializedName("imageUrl")
    private String imageUrl;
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
    private int points;
    /**
     * price is a whole int here, while PlanDto keeps price as a Double, so moving a price between
     * the two types needs an explicit conversion.
     */
    @Expose
    @SerializedName("price")
    private int price;
    @Expose
    @SerializedName("ruby")
    private int ruby;
    @Expose
    @SerializedName("validity")
    private int validity;

    /**
     * The quota comes only from the constructor or the setter whenever Gson is limited to exposed
     * fields, so a freshly parsed instance then returns null here.
     */
    public String getSelectedQuota() {
        return selectedQuota;
    }

    public void setSelectedQuota(String selectedQuota) {
        this.selectedQuota = selectedQuota;
    }

    private String selectedQuota;

    /**
     * Fills only the id, name and chosen quota; every other field keeps its default, so new
     * ExtraPlanDto(5, name, quota) has price 0 and attributesDto null. As this is the only
     * constructor, no no-arg constructor exists for code that builds instances generically.
     */
    public ExtraPlanDto(int id, String planName, String selectedQuota) {
        this.id = id;
        this.planName = planName;
        this.selectedQuota = selectedQuota;
    }

    public List<AttributesDto> getAttributesDto() {
        return attributesDto;
    }

    public void setAttributesDto(List<AttributesDto> attributesDto) {
        this.attributesDto = attributesDto;
    }

    public String getDefaultAttributeName() {
        return defaultAttributeName;
    }

    public void setDefaultAttributeName(String defaultAttributeName) {
        this.defaultAttributeName = defaultAttributeName;
    }

    public int getDefaultCategoryType() {
        return defaultCategoryType;
    }

    public void setDefaultCategoryType(int defaultCategoryType) {
        this.defaultCategoryType = defaultCategoryType;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getOcsPlanName() {
        return ocsPlanName;
    }

    public void setOcsPlanName(String ocsPlanName) {
        this.ocsPlanName = ocsPlanName;
    }

    public String getOcsPricePlanCode() {
        return ocsPricePlanCode;
    }

    public void setOcsPricePlanCode(String ocsPricePlanCode) {
        this.ocsPricePlanCode = ocsPricePlanCode;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRuby() {
        return ruby;
    }

    public void setRuby(int ruby) {
        this.ruby = ruby;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

}
