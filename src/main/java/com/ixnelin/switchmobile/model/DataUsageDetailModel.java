/*
 * Wraps a single list of PlanDetailModel entries behind a getter and setter, storing the list
 * reference as given rather than a copy.
 */
package com.ixnelin.switchmobile.model;

import java.util.List;

public class DataUsageDetailModel {

    private List<PlanDetailModel> plandDetails;

    public List<PlanDetailModel> getPlandDetails() {
        return plandDetails;
    }

    public void setPlandDetails(List<PlanDetailModel> plandDetails) {
        this.plandDetails = plandDetails;
    }
}
