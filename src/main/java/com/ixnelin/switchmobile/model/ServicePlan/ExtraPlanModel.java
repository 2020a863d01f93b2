/*
 * Groups a description and a total amount with a list of MixNMatchPlanModel entries. The same
 * entry type is used for the mix-and-match plans.
 */
package com.ixnelin.switchmobile.model.ServicePlan;

import java.io.Serializable;
import java.util.List;

public class ExtraPlanModel implements Serializable {

    private String description;
    /**
     * The setter stores the caller's list reference, so later changes to that list show up here.
     */
    private List<MixNMatchPlanModel> extraPlanList;
    /**
     * The amount is stored as text, so a caller must parse it before doing any arithmetic.
     */
    private String extraPlanTotalAmount;

    public String getDescription() {
        return description;
    }

    public List<MixNMatchPlanModel> getExtraPlanList() {
        return extraPlanList;
    }

    public String getExtraPlanTotalAmount() {
        return extraPlanTotalAmount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraPlanList(List<MixNMatchPlanModel> extraPlanList) {
        this.extraPlanList = extraPlanList;
    }

    public void setExtraPlanTotalAmount(String extraPlanTotalAmount) {
        this.extraPlanTotalAmount = extraPlanTotalAmount;
    }
}
