/*
 * Holds one service plan: prices, a discount flag, validity, descriptive strings, a plan type id,
 * and lists of PlanNewModel details and ServiceAddOnPlansModel add-ons. Instances are Serializable
 * for Java serialization and Comparable, ordered by id alone, so a list of plans can be sorted in
 * ascending id order with Collections.sort.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;
import java.util.List;

public class BasicPlanModelNew implements Serializable, Comparable<BasicPlanModelNew> {

    private String actualPrice;
    /**
     * This is only a flag; the class never compares actualPrice with priceAfterDiscount or derives
     * one from the other.
     */
    private boolean discount;
    /**
     * Primitive long, so a plan whose id was never set holds 0 and sorts before any positive id.
     */
    private long id;
    private String planName;
    private String priceAfterDiscount;
    private String validity;
    private String description;
    private String monthlyFup;
    private String coins;
    private String coupon;
    private String rubby;
    private long servicePlanTypeId;
    private List<PlanNewModel> planDetails;
    private List<ServiceAddOnPlansModel> addOnPlanDetails;

    public BasicPlanModelNew() {
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public List<ServiceAddOnPlansModel> getAddOnPlanDetails() {
        return addOnPlanDetails;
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

    public String getMonthlyFup() {
        return monthlyFup;
    }

    public List<PlanNewModel> getPlanDetails() {
        return planDetails;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPriceAfterDiscount() {
        return priceAfterDiscount;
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

    public boolean isDiscount() {
        return discount;
    }

    public void setActualPrice(String value) {
        this.actualPrice = value;
    }

    public void setAddOnPlanDetails(List<ServiceAddOnPlansModel> value) {
        this.addOnPlanDetails = value;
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

    public void setDiscount(boolean value) {
        this.discount = value;
    }

    public void setId(long value) {
        this.id = value;
    }

    public void setMonthlyFup(String value) {
        this.monthlyFup = value;
    }

    public void setPlanDetails(List<PlanNewModel> value) {
        this.planDetails = value;
    }

    public void setPlanName(String value) {
        this.planName = value;
    }

    public void setPriceAfterDiscount(String value) {
        this.priceAfterDiscount = value;
    }

    public void setRubby(String value) {
        this.rubby = value;
    }

    public void setServicePlanTypeId(long value) {
        this.servicePlanTypeId = value;
    }

    public void setValidity(String value) {
        this.validity = value;
    }

    /**
     * Orders by id alone, ascending: ids 3 and 7 give -1, ids 7 and 3 give 1, and equal ids give 0
     * whatever the other fields hold. Comparing with > instead of subtracting avoids the overflow
     * that casting a long difference to int could cause. Because two different plans that share an
     * id compare as 0, a TreeSet or TreeMap built on this order keeps only one of them.
     */
    @Override
    public int compareTo(BasicPlanModelNew o) {
        if (this.id == o.getId()) {
            return 0;
        } else return this.id > o.getId() ? 1 : -1;
    }

}
