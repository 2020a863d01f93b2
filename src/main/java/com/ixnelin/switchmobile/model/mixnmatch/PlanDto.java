/*
 * Holds one plan entry of the mix-and-match catalogue as exchanged through Gson, together with the
 * quota, quantity and plan id attached to it. Unlike ExtraPlanDto it uses boxed Long, Double and
 * Integer for several numbers, so those fields are null rather than 0 when their JSON key is
 * absent. Most fields carry @Expose without @SerializedName, so their JSON keys are the field
 * names under Gson's default naming. imageUrl alone lacks @Expose and is skipped whenever Gson is
 * limited to exposed fields.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanDto implements Serializable {
    @Expose
    private List<AttributesDto> attributesDto;

    @Expose
    private String defaultAttributeName;
    @Expose
    private Long defaultCategoryType;
    @Expose
    private Long defaultValue;

    @Expose
    private String description;

    /**
     * discount and price are Double, so unboxing either into a double throws NullPointerException
     * when the key was missing.
     */
    @Expose
    private Double discount;

    @Expose
    private Long id;

    private String imageUrl;

    @Expose
    private String materialCode;

    @Expose
    private String ocsPlanName;

    @Expose
    private String ocsPricePlanCode;

    @Expose
    private String planName;

    /**
     * points and ruby are primitive ints, so unlike the boxed numbers around them a missing key
     * yields 0.
     */
    @Expose
    private int points;
    @Expose
    private Double price;

    @Expose
    private int ruby;

    @Expose
    private Integer validity;

    /**
     * quantity is text rather than a number, so any arithmetic on it needs parsing first, e.g. "2"
     * to 2.
     */
    @Expose
    @SerializedName("quantity")
    private String quantity;

    public String getSelectedQuota() {
        return selectedQuota;
    }

    public void setSelectedQuota(String selectedQuota) {
        this.selectedQuota = selectedQuota;
    }

    @Expose
    private String selectedQuota;
    /**
     * planId is a primitive int kept apart from the Long id; a missing key leaves planId at 0
     * while id stays null.
     */
    @Expose
    private int planId;

    /**
     * Sets planName and selectedQuota; the boxed numbers such as price and validity stay null, and
     * points, ruby and planId stay 0.
     */
    public PlanDto(String planName, String selectedQuota) {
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

    public Long getDefaultCategoryType() {
        return defaultCategoryType;
    }

    public void setDefaultCategoryType(Long defaultCategoryType) {
        this.defaultCategoryType = defaultCategoryType;
    }

    public Long getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getRuby() {
        return ruby;
    }

    public void setRuby(int ruby) {
        this.ruby = ruby;
    }

    public Integer getValidity() {
        return validity;
    }

    public void setValidity(Integer validity) {
        this.validity = validity;
    }
}
