/*
 * Describes a base plan chosen for an order: its amount and text as strings, its id and quantity
 * as boxed numbers, a plan type id, and a plan name with a fixed fallback. It is Serializable, and
 * clone returns a field-by-field copy.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class DataPlanOrderModel implements Serializable, Cloneable {
    private String basePlanAmount;
    private Long basePlanId;
    private Integer basePlanQuantity;
    private String basePlanDescription;
    private String basePlanTitle;
    private long servicePlanTypeId;
    private String planName;

    public DataPlanOrderModel() {
    }

    /**
     * Object.clone copies each field. Every field is a String, a boxed number or a long, all
     * immutable, so the copy can be changed through its setters without touching the original.
     * Implementing Cloneable is what keeps super.clone from throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getBasePlanAmount() {
        return basePlanAmount;
    }

    public String getBasePlanDescription() {
        return basePlanDescription;
    }

    public Long getBasePlanId() {
        return basePlanId;
    }

    public Integer getBasePlanQuantity() {
        return basePlanQuantity;
    }

    public String getBasePlanTitle() {
        return basePlanTitle;
    }

    /**
     * Returns the fixed text "10.000 Prepaid Balance" only when planName is null; any value that
     * has been set is returned as is.
     */
    public String getPlanName() {
        if (planName != null) {
            return planName;
        } else
            return "10.000 Prepaid Balance";
    }

    public long getServicePlanTypeId() {
        return servicePlanTypeId;
    }

    public void setBasePlanAmount(String basePlanAmount) {
        this.basePlanAmount = basePlanAmount;
    }

    public void setBasePlanDescription(String basePlanDescription) {
        this.basePlanDescription = basePlanDescription;
    }

    public void setBasePlanId(Long basePlanId) {
        this.basePlanId = basePlanId;
    }

    public void setBasePlanQuantity(Integer basePlanQuantity) {
        this.basePlanQuantity = basePlanQuantity;
    }

    public void setBasePlanTitle(String basePlanTitle) {
        this.basePlanTitle = basePlanTitle;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setServicePlanTypeId(long servicePlanTypeId) {
        this.servicePlanTypeId = servicePlanTypeId;
    }

    /**
     * Leaves servicePlanTypeId at 0 until setServicePlanTypeId is called.
     */
    public DataPlanOrderModel(String basePlanAmount, Long basePlanId, Integer basePlanQuantity, String basePlanDescription, String basePlanTitle, String planName) {
        this.basePlanAmount = basePlanAmount;
        this.basePlanId = basePlanId;
        this.basePlanQuantity = basePlanQuantity;
        this.basePlanDescription = basePlanDescription;
        this.basePlanTitle = basePlanTitle;
        this.planName = planName;
    }
}
