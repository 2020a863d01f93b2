/*
 * Describes one service bundle by name and type, with three separate PlanDto lists for call, data
 * and extra plans, each mapped through Gson from a JSON key of the same name. Each list stays null
 * when its key is absent, so code walking all three must check each one; the extra list holds
 * PlanDto entries, not ExtraPlanDto.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServicePlanDto {

    @Expose
    @SerializedName("callPlanDto")
    private List<PlanDto> callPlanDto;
    @Expose
    @SerializedName("dataPlanDto")
    private List<PlanDto> dataPlanDto;
    @Expose
    @SerializedName("extraPlanDto")
    private List<PlanDto> extraPlanDto;
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private String type;



    public List<PlanDto> getCallPlanDto() {
        return callPlanDto;
    }

    public List<PlanDto> getDataPlanDto() {
        return dataPlanDto;
    }

    public List<PlanDto> getExtraPlanDto() {
        return extraPlanDto;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setCallPlanDto(List<PlanDto> callPlanDto) {
        this.callPlanDto = callPlanDto;
    }

    public void setDataPlanDto(List<PlanDto> dataPlanDto) {
        this.dataPlanDto = dataPlanDto;
    }

    public void setExtraPlanDto(List<PlanDto> extraPlanDto) {
        this.extraPlanDto = extraPlanDto;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
