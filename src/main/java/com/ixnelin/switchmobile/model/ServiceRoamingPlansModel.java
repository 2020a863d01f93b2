/*
 * Describes one roaming plan offer with the same fields as the add-on and balance plan models:
 * name, description, string prices, a discount flag, validity, coupon, coins, rubby, ids and
 * PlanNewModel details. compareTo orders instances by id only, so sorting them gives ascending id
 * order.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;
import java.util.List;

public class ServiceRoamingPlansModel implements Serializable, Comparable<ServiceRoamingPlansModel> {
    private String description;
    private String coupon;
    private String coins;
    private String planName;
    private long servicePlanTypeId;
    private boolean discount;
    private String price;
    private String priceAfterDiscount;
    private long id;
    private String rubby;
    private String validity;
    /**
     * Null until setPlanDetails runs. Java serialization of an instance writes this list and its
     * elements, so PlanNewModel must be serializable.
     */
    private List<PlanNewModel> planDetails;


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

    public void setRubby(String rubby) {
        this.rubby = rubby;
    }

    public void setServicePlanTypeId(long servicePlanTypeId) {
        this.servicePlanTypeId = servicePlanTypeId;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    @Override
    public int compareTo(ServiceRoamingPlansModel obj) {

                // Ids 5 and 9 give -1, ids 9 and 5 give 1, and equal ids give 0. Passing null
                // throws NullPointerException. Because only id is compared, a TreeSet built on
                // this order drops a second plan that has an id already present.
                if(this.id== obj.getId() ){
            return 0;
        }else  if(this.id> obj.getId()){
            return 1;
        }else
            return -1;

    }
}
