/*
 * Describes one balance plan offer with the same shape as the add-on and roaming plan models:
 * name, description, string prices before and after discount, a discount flag, validity, coupon,
 * coins, rubby, ids and PlanNewModel details. Instances order by id alone through compareTo, so
 * sorting them gives ascending id order.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;
import java.util.List;

public class ServiceBalancePlansModel implements Serializable, Comparable<ServiceBalancePlansModel> {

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
     * Serializing an instance also writes this list and its elements, so PlanNewModel must be
     * serializable as well. The list is null until setPlanDetails is called.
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
    public int compareTo(ServiceBalancePlansModel cashBackModel) {

                // Ids 10 and 4 give 1, ids 4 and 10 give -1, and equal ids give 0. A null argument
                // throws NullPointerException. Sorted sets or maps built on this order treat two
                // plans with the same id as one entry, even if their other fields differ.
                if(this.id==cashBackModel.getId() ){
            return 0;
        }else  if(this.id>cashBackModel.getId()){
            return 1;
        }else
            return -1;

    }
}
