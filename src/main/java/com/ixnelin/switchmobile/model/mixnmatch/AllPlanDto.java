/*
 * Groups a full plan listing: one balancer plan, the call and data plan lists, and the
 * extra-default bundle. Each is null until set.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AllPlanDto {

    public PlanDto getBalancerPlanDto() {
        return balancerPlanDto;
    }

    public void setBalancerPlanDto(PlanDto balancerPlanDto) {
        this.balancerPlanDto = balancerPlanDto;
    }

    public List<PlanDto> getCallPlansDto() {
        return callPlansDto;
    }

    public void setCallPlansDto(List<PlanDto> callPlansDto) {
        this.callPlansDto = callPlansDto;
    }

    public List<PlanDto> getDataPlansDto() {
        return dataPlansDto;
    }

    public void setDataPlansDto(List<PlanDto> dataPlansDto) {
        this.dataPlansDto = dataPlansDto;
    }

    public ExtraDefaultDto getExtraDefaultDto() {
        return extraDefaultDto;
    }

    public void setExtraDefaultDto(ExtraDefaultDto extraDefaultDto) {
        this.extraDefaultDto = extraDefaultDto;
    }
    @Expose
    private PlanDto balancerPlanDto;
    @Expose
    private List<PlanDto> callPlansDto;
    @Expose
    private List<PlanDto> dataPlansDto;
    @Expose
    private ExtraDefaultDto extraDefaultDto;
}
