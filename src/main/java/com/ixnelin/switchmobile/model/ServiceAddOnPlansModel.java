/*
 * Describes one add-on plan offer: name, description, prices before and after discount, a discount
 * flag, validity, coupon, coins, rubby, ids and a list of PlanNewModel detail entries. Prices and
 * validity stay as supplied strings. compareTo orders instances by id alone, so sorting a list of
 * them puts it in ascending id order.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;
import java.util.List;

public class ServiceAddOnPlansModel implements Serializable, Comparable<ServiceAddOnPlansModel> {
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
     * Unlike id and servicePlanTypeId, this is a boxed Long, so it is null when unset, and
     * unboxing it to a long in that state throws NullPointerException.
     */
    private Long basePLaneId;
    /**
     * Java serialization of an instance also writes this list and its elements, so PlanNewModel
     * must be serializable for that to succeed.
     */
    private List<PlanNewModel> planDetails;

    public Long getBasePLaneId() {
        return basePLaneId;
    }

    public void setBasePLaneId(Long basePLaneId) {
        this.basePLaneId = basePLaneId;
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
    public int compareTo(ServiceAddOnPlansModel obj) {

                // For ids 3 against 7 this returns -1, for 7 against 3 it returns 1, and equal ids
                // give 0. A null argument throws NullPointerException at obj.getId(). equals is
                // not overridden, so a TreeSet or TreeMap using this order keeps only one of two
                // distinct plans that share an id.
                if(this.id== obj.getId() ){
            return 0;
        }else  if(this.id> obj.getId()){
            return 1;
        }else
            return -1;

    }
}
