/*
 * Describes one plan entry: identifier, title, description, amount, quantity and plan name. It is
 * used as the element type of ExtraPlanModel's list.
 */
package com.ixnelin.switchmobile.model.ServicePlan;

import java.io.Serializable;

public class MixNMatchPlanModel implements Serializable {

    /**
     * The amount is kept as a String, so any sum over several entries needs parsing first.
     */
    private String basePlanAmount;
    private String basePlanDescription;
    /**
     * The id and quantity are boxed types, so they read null until set, not 0.
     */
    private Long basePlanId;
    private Integer basePlanQuantity;
    private String basePlanTitle;
    private String planName;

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

    public String getPlanName() {
        return planName;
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
}
