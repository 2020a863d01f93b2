/*
 * Holds a promotional plan: price before and after discount, coupon, coins, rubby, validity, timer
 * text and a list of PlanNewModel details. All state lives in fields, each reached through its own
 * accessor pair. Nothing here computes a value or checks one field against another.
 */
package com.ixnelin.switchmobile.model.ServicePlan;

import com.ixnelin.switchmobile.model.PlanNewModel;

import java.io.Serializable;
import java.util.List;

public class PromoModel implements Serializable {
    private String benifits;
    private String coins;
    private String coupon;
    private String description;
    /**
     * The discount, id and servicePlanTypeId fields are primitives, so they default to false and
     * 0. The String and list fields default to null.
     */
    private boolean discount;
    private long id;
    private List<PlanNewModel> planDetails;
    private String planName;
    private String price;
    /**
     * Nothing here ties this value to price or to the discount flag. A caller must keep the three
     * consistent itself.
     */
    private String priceAfterDiscount;
    /**
     * The timer is stored as free text, not as a number or a time type, so any countdown logic
     * must parse it.
     */
    private String promoTimer;
    private String rubby;
    private long servicePlanTypeId;
    private String validity;

    public String getBenifits() {
        return benifits;
    }

    public String getCoins() {
        return coins;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public List<PlanNewModel> getPlanDetails() {
        return planDetails;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public String getPromoTimer() {
        return promoTimer;
    }

    public String getRubby() {
        return rubby;
    }

    public long getServicePlanTypeId() {
        return servicePlanTypeId;
    }

    public String getValidity() {
        return validity;
    }

    /**
     * The getter for the primitive boolean uses the "is" prefix, while the other getters use
     * "get".
     */
    public boolean isDiscount() {
        return discount;
    }

    public void setBenifits(String benifits) {
        this.benifits = benifits;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * This stores the given list reference as is, without a copy, so the caller and this object
     * share one list.
     */
    public void setPlanDetails(List<PlanNewModel> planDetails) {
        this.planDetails = planDetails;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAfterDiscount(String priceAfterDiscount) {
        this.priceAfterDiscount = priceAfterDiscount;
    }

    public void setPromoTimer(String promoTimer) {
        this.promoTimer = promoTimer;
    }

    public void setRubby(String rubby) {
        this.rubby = rubby;
    }

    public void setServicePlanTypeId(long servicePlanTypeId) {
        this.servicePlanTypeId = servicePlanTypeId;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

}
