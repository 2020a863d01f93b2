/*
 * Mutable description of a balancer plan: ids, names, pricing codes, default category values,
 * price, discount, reward strings and validity. The getters come first and the setters follow the
 * fields. Every field carries @Expose and uses its own name as its JSON key.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.annotations.Expose;

public class BalancerPlanDto {

    public String getBalanceId() {
        return balanceId;
    }

    /**
     * Returns Object even though the field is a String, so callers need a cast to use it as text.
     * setDefaultAttributeName still accepts only a String.
     */
    public Object getDefaultAttributeName() {
        return defaultAttributeName;
    }

    /**
     * Boxed Long, so it is null when never set or absent from the JSON, and unboxing it then
     * throws NullPointerException.
     */
    public Long getDefaultCategoryType() {
        return defaultCategoryType;
    }

    public Long getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Double rather than double, so an unset discount or price reads as null, not 0.0.
     */
    public Double getDiscount() {
        return discount;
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

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    /**
     * Points and ruby are carried as strings here, so any arithmetic needs parsing by the caller.
     */
    public String getPoints() {
        return points;
    }

    public Double getPrice() {
        return price;
    }

    public String getRuby() {
        return ruby;
    }

    public String getValidity() {
        return validity;
    }

    @Expose
    private String balanceId;
    @Expose
    private String defaultAttributeName;
    @Expose
    private Long defaultCategoryType;
    @Expose
    private Long defaultValue;
    @Expose
    private String description;
    @Expose
    private Double discount;
    @Expose
    private String materialCode;
    @Expose
    private String ocsPlanName;
    @Expose
    private String ocsPricePlanCode;
    @Expose
    private String planId;
    @Expose
    private String planName;
    @Expose
    private String points;
    @Expose
    private Double price;
    @Expose
    private String ruby;
    @Expose
    private String validity;

    public void setBalanceId(String balanceId) {
        this.balanceId = balanceId;
    }

    public void setDefaultAttributeName(String defaultAttributeName) {
        this.defaultAttributeName = defaultAttributeName;
    }

    public void setDefaultCategoryType(Long defaultCategoryType) {
        this.defaultCategoryType = defaultCategoryType;
    }

    public void setDefaultValue(Long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;

    }

    public void setDiscount(Double discount) {
        this.discount = discount;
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

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setRuby(String ruby) {
        this.ruby = ruby;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }


}
