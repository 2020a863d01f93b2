/*
 * Describes a base plan offer: its prices, validity, coins, coupon and other values as plain
 * strings, plus a list of Plan items that each hold imgUrl and keyFeature strings. The class only
 * stores and returns these values and computes nothing from them. Being Serializable, an offer can
 * go through Java serialization together with its Plan items.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;
import java.util.List;

public class BasePlansModel implements Serializable {
    private String actualPrice;
    private String coins;
    private String coupon;
    private String monthlyFup;
    /**
     * May be null until it is set; getPlanDetails returns this same list object, so changes a
     * caller makes to it show here.
     */
    private List<Plan> planDetails;
    private String planName;
    private String priceAfterDiscount;
    private String rubby;
    private String validity;

/**
 * Non-static inner class: each Plan holds a hidden reference to the BasePlansModel that created
 * it, so serializing a Plan also writes that outer object, and a Plan can only be constructed
 * through an outer instance.
 */
public class Plan implements Serializable {
    private String imgUrl;
    private String keyFeature;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getKeyFeature() {
        return keyFeature;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setKeyFeature(String keyFeature) {
        this.keyFeature = keyFeature;
    }
}

    public String getActualPrice() {
        return actualPrice;
    }

    public String getCoins() {
        return coins;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getMonthlyFup() {
        return monthlyFup;
    }

    public List<Plan> getPlanDetails() {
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

    public String getValidity() {
        return validity;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setMonthlyFup(String monthlyFup) {
        this.monthlyFup = monthlyFup;
    }

    public void setPlanDetails(List<Plan> planDetails) {
        this.planDetails = planDetails;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPriceAfterDiscount(String priceAfterDiscount) {
        this.priceAfterDiscount = priceAfterDiscount;
    }

    public void setRubby(String rubby) {
        this.rubby = rubby;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
