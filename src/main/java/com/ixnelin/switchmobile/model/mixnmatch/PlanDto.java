package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.r.a;
import com.google.gson.r.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Most numeric fields are boxed (Long, Double, Integer), so an absent value stays null. Unboxing
 * one without a null check throws NullPointerException.
 */
public class PlanDto implements Serializable {
    @a
    private List<AttributesDto> attributesDto;

    @a
    private String defaultAttributeName;
    @a
    private Long defaultCategoryType;
    @a
    private Long defaultValue;

    @a
    private String description;

    /**
     * Discount and price are Double, unlike the int fields in ExtraPlanDto, so they can keep
     * fractional amounts that an int would drop.
     */
    @a
    private Double discount;

    @a
    private Long id;

    /**
     * The only field in this class without the annotation its neighbours carry.
     */
    private String imageUrl;

    @a
    private String materialCode;

    @a
    private String ocsPlanName;

    @a
    private String ocsPricePlanCode;

    @a
    private String planName;

    /**
     * Points and ruby are primitives, so they read as 0 when never set.
     */
    @a
    private int points;
    @a
    private Double price;

    @a
    private int ruby;

    @a
    private Integer validity;

    /**
     * Quantity is kept as a String, so any arithmetic on it needs parsing first.
     */
    @a
    @c_2("quantity")
    private String quantity;

    public String getSelectedQuota() {
        return selectedQuota;
    }

    public void setSelectedQuota(String selectedQuota) {
        this.selectedQuota = selectedQuota;
    }

    @a
    private String selectedQuota;
    /**
     * This int is separate from the Long id above and defaults to 0.
     */
    @a
    private int planId;

    /**
     * Takes planName and selectedQuota from the arguments. Other boxed fields stay null, and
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
